/*
 * Collects name, family name, phone and password fields, prefilled from saved values, and
 * validates them when the hosting EditActivity calls check1 through the F1Checker interface
 * registered in onAttach. Valid input is copied into the shared Info singleton; invalid input
 * yields a code, and password problems also show a dialog built by popupMsg. The fragment instance
 * is retained across configuration changes while its views are rebuilt.
 */
package app.ir.alaks.iran.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.activity.EditActivity;
import app.ir.alaks.iran.inteface.F1Checker;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Info;

import dmax.dialog.SpotsDialog;

@SuppressLint("ValidFragment")
public class Step1EditFragment extends Fragment implements F1Checker {

    /**
     * Input fields assigned in onCreateView and read by check1, so check1 needs the view to have
     * been created first.
     */
    EditText name;
    EditText family;
    EditText tell;
    EditText password;
    EditText rePassword;
    SpotsDialog alertDialog;


    View roottView;

    /**
     * The instance is retained across configuration changes. Its views are built anew on the new
     * activity, and the saved view state gives the entered text back.
     */
    public Step1EditFragment() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built once per view. onDestroyView drops them, so a configuration change
        // builds them on the new activity.
        if (roottView == null) {
            roottView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_step1, container, false);
            alertDialog = new SpotsDialog(getActivity(), R.style.Custom3);
            alertDialog.setCancelable(false);

            TextView title = (TextView) roottView.findViewById(R.id.title);
            title.setText("مرحله 1");
            title.setTextSize(14);
            title.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            title.setTextColor(Color.parseColor("#FF6D00"));

            name = (EditText) roottView.findViewById(R.id.name);
            name.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            name.setTextSize(14);
            name.setHint(G.language.getText().getReg_name());
            name.setTextColor(Color.parseColor("#424242"));
            // Name, family and phone are prefilled from saved values; the two password fields
            // start empty.
            name.setText(DataSaver.getInstance().getString("name",""));

            family = (EditText) roottView.findViewById(R.id.family);
            family.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            family.setTextSize(14);
            family.setHint(G.language.getText().getReg_family());
            family.setTextColor(Color.parseColor("#424242"));
            family.setText(DataSaver.getInstance().getString("family",""));

            tell = (EditText) roottView.findViewById(R.id.tell);
            tell.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            tell.setTextSize(14);
            tell.setHint(G.language.getText().getReg_tell());
            tell.setTextColor(Color.parseColor("#424242"));
            tell.setText(DataSaver.getInstance().getString("tell",""));

            password = (EditText) roottView.findViewById(R.id.password);
            password.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            password.setTextSize(14);
            password.setHint(G.language.getText().getReg_pass() + " [" + G.language.getText().getReg_ekh() + " ]");
            password.setTextColor(Color.parseColor("#424242"));

            rePassword = (EditText) roottView.findViewById(R.id.rePassword);
            rePassword.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            rePassword.setTextSize(14);
            rePassword.setHint(G.language.getText().getReg_re_pass() + " [" + G.language.getText().getReg_ekh() + " ]");
            rePassword.setTextColor(Color.parseColor("#424242"));

        }

        return roottView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        roottView = null;
    }

    /**
     * Registers as the step checker with the host, which must be an EditActivity or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        ((EditActivity) context).setF1CheckerListiner(this);
    }


    /**
     * Returns 2 for an empty name and 3 for an empty family name without a dialog, -1 after
     * showing a dialog for a password problem, and 9 when the input is accepted. The phone is not
     * checked. The soft keyboard is hidden via each field's window token before validating.
     */
    @Override
    public int check1() {

        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(family.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(tell.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(password.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(rePassword.getWindowToken(), 0);

        if (name.getText().toString().length() == 0) {

return 2;
        } else if (family.getText().toString().length() == 0) {

return 3;
        } else if (password.getText().toString().length() != 0 && password.getText().toString().length()<6) {

             popupMsg(G.language.getText().getReg_lenght_pass());
           return -1;

        }else if (rePassword.getText().toString().length() != 0 && rePassword.getText().toString().length()<6) {

            popupMsg(G.language.getText().getReg_lenght_pass());

            return -1;

        }else if (!password.getText().toString().equals(rePassword.getText().toString()) ) {


                popupMsg(G.language.getText().getReg_notcorrect_repass());

            return -1;

        } else {
            // Reached only when every check passes, so Info never receives a rejected set;
            // rePassword itself is not stored.
            Info.getInstance().name=name.getText().toString();
            Info.getInstance().family=family.getText().toString();
            Info.getInstance().tell=tell.getText().toString();
            Info.getInstance().password=password.getText().toString();

        }
        return 9;
    }

    /**
     * Shows a non-cancelable message dialog with the given text; the close icon and the register
     * button both dismiss it, so one of them must be used to leave.
     */
    public void popupMsg(String content) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(dialogView);
        final Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close = (ImageButton) dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        TextView content_msg = (TextView) dialogView.findViewById(R.id.content);
        content_msg.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
        content_msg.setTextColor(Color.parseColor("#424242"));
        content_msg.setTextSize(14);
        content_msg.setText(content);

        Button register = (Button) dialogView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }
}
