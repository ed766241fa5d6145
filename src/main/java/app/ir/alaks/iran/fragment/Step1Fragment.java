/*
 * Collects name, family, tell, password and a repeated password on the first step of a form, and
 * checks them when the host activity asks. On attach the fragment registers itself with
 * CompleteActivity as its F1Checker, and the activity then drives validation by calling check1.
 * onCreateView builds the five fields, styles them, and sets their hints from G.language. check1
 * reads those fields, so it needs the view to exist first. Valid input is copied into the shared
 * Info instance, and a failed password rule shows a modal popup through popupMsg.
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
import app.ir.alaks.iran.activity.CompleteActivity;
import app.ir.alaks.iran.inteface.F1Checker;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Info;

import dmax.dialog.SpotsDialog;

@SuppressLint("ValidFragment")
public class Step1Fragment extends Fragment implements F1Checker {


    /**
     * Retaining the instance keeps the fragment across configuration changes. Its views are built
     * anew on the new activity, and the saved view state gives the typed text back.
     */
    public Step1Fragment() {
        setRetainInstance(true);
    }

    /**
     * Root of the inflated form. It is null before the first onCreateView and again after
     * onDestroyView, and that null is what makes onCreateView inflate anew.
     */
    View roottView;
    SpotsDialog alertDialog;
    /**
     * The five input fields are assigned only inside onCreateView, so calling check1 before the
     * view exists would dereference null fields.
     */
    EditText name;
    EditText family;
    EditText tell;
    EditText password;
    EditText rePassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated once per view. onDestroyView drops it, so a configuration change
        // builds a fresh form on the new activity.
        if (roottView == null) {
            roottView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_step1, container, false);
            alertDialog = new SpotsDialog(getActivity(), R.style.Custom3);
            alertDialog.setCancelable(false);
            TextView title = roottView.findViewById(R.id.title);
            title.setText("مرحله 1");
            title.setTextSize(14);
            title.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            title.setTextColor(Color.parseColor("#FF6D00"));
            name = roottView.findViewById(R.id.name);
            name.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            name.setTextSize(14);
            name.setHint(G.language.getText().getReg_name());
            name.setTextColor(Color.parseColor("#424242"));
            family = roottView.findViewById(R.id.family);
            family.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            family.setTextSize(14);
            family.setHint(G.language.getText().getReg_family());
            family.setTextColor(Color.parseColor("#424242"));
            tell = roottView.findViewById(R.id.tell);
            tell.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            tell.setTextSize(14);
            tell.setHint(G.language.getText().getReg_tell());
            tell.setTextColor(Color.parseColor("#424242"));
            password = roottView.findViewById(R.id.password);
            password.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            password.setTextSize(14);
            password.setHint(G.language.getText().getReg_pass());
            password.setTextColor(Color.parseColor("#424242"));
            rePassword = roottView.findViewById(R.id.rePassword);
            rePassword.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
            rePassword.setTextSize(14);
            rePassword.setHint(G.language.getText().getReg_re_pass());
            rePassword.setTextColor(Color.parseColor("#424242"));
        }
        return roottView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        roottView = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host other than CompleteActivity. Registering
        // here is what lets the activity call check1 on this fragment.
        CompleteActivity activity = (CompleteActivity) context;
        activity.setF1CheckerListiner(this);


    }

    @Override
    public int check1() {
        // The keyboard is closed before any check runs, so it is hidden on every return path,
        // including the early ones.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(family.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(tell.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(rePassword.getWindowToken(), 0);
        // Checks run in a fixed order and stop at the first failure. An empty name returns 2 and
        // an empty family returns 3, both without a popup, which leaves reporting to the caller.
        // The tell field is never checked.
        if (name.getText().toString().length() == 0)
            return 2;
        if (family.getText().toString().length() == 0)
            return 3;
        // Each password rule shows a popup and returns -1. Example: "abc123" with the repeat
        // "abc124" passes both length checks at 6 characters but fails the equality check, so the
        // mismatch message is shown. "abc12" fails here whatever the repeat holds.
        if (password.getText().toString().length() < 6) {
            popupMsg(G.language.getText().getReg_lenght_pass());
            return -1;
        }
        if (rePassword.getText().toString().length() < 6) {
            popupMsg(G.language.getText().getReg_lenght_pass());
            return -1;
        }
        if (!password.getText().toString().equals(rePassword.getText().toString())) {
            popupMsg(G.language.getText().getReg_notcorrect_repass());
            return -1;
        }
        // Values reach the shared Info instance only on success, where getParamsToInsert and
        // getParamsToEdit later read them. The return value 9 tells the caller the step passed.
        Info.getInstance().name = name.getText().toString();
        Info.getInstance().family = family.getText().toString();
        Info.getInstance().tell = tell.getText().toString();
        Info.getInstance().password = password.getText().toString();
        return 9;
    }

    /**
     * Shows a non-cancelable modal dialog with m as its body under a fixed title from G.language.
     * Back press and outside touches don't close it; only the close and register buttons dismiss
     * it.
     */
    public void popupMsg(String m) {
        // The layout is inflated with no parent because the dialog window hosts it once setView
        // attaches it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(dialogView);
        final Dialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        // Finding views on dialogView after show() works because dialogView is the inflated layout
        // itself, not something looked up through the dialog window.
        TextView title = dialogView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());
        ImageButton close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        TextView content = dialogView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(m);
        Button register = dialogView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Button cancel = dialogView.findViewById(R.id.cancel);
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
