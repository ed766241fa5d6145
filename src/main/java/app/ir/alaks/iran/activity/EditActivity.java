/*
 * Runs the profile-edit screen. A one-page pager holds the form fragment, and the save button asks
 * that fragment to validate before it posts the edited profile to the server. Profile values pass
 * through the shared Info singleton: onCreate seeds it with the mobile number from the intent and
 * the saved email, and getParamsToEdit turns it into the request body. A server reply of "ok"
 * copies those values into DataSaver, sets status and finishes through onBackPressed with
 * RESULT_OK, while leaving before such a reply finishes with RESULT_CANCELED. The save request is
 * tagged "req6" so that back navigation and onDestroy can cancel it, and a failure or missing
 * connectivity opens a retry dialog.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.fragment.Step1EditFragment;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Info;
import app.ir.alaks.iran.util.MyPager;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class EditActivity extends AppCompatActivity {

    ScreenSlidePagerAdapter adapter;
    MyPager pager;
    Button next;
    /**
     * Holds the dialog built by popupBack, and that dialog's button listeners dismiss it through
     * this field.
     */
    Dialog dialogBack;

    Context ctx = this;
    boolean back = false;
    Intent recieve;
    /**
     * The form page that validates input. It is registered through setF1CheckerListiner and must
     * be set before the save button is pressed, because the click handler calls check1 on it
     * directly.
     */
    Step1EditFragment f1CheckerListiner;
    /**
     * Blocking progress spinner shown while a save request is in flight. It is closed by the
     * request callbacks, by the offline branch of requset, or by onDestroy.
     */
    SpotsDialog alertDialog;
    TextView tab;
    /**
     * True only after the server answered a save with "ok". onBackPressed reads it to choose
     * RESULT_OK over RESULT_CANCELED.
     */
    boolean status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        //Receive the mobile number from the starting intent
        recieve = getIntent();
        // The mobile number is not edited on this screen. It comes from the "tel" extra and is
        // stored with the profile after a successful save, and a missing extra leaves it null.
        Info.getInstance().mobile = recieve.getStringExtra("tel");
        // No field edits the email, so the saved one is sent and kept.
        Info.getInstance().email = DataSaver.getInstance().getString("email", "");

        //init Dialog
        alertDialog = new SpotsDialog(ctx, R.style.Custom3);
        // Made non-cancelable so the back key cannot close the spinner while the request runs.
        alertDialog.setCancelable(false);

        tab = (TextView) findViewById(R.id.tab);
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14.0f);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setText(G.language.getText().getUser_edit_info());

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The single-page pager hosts the form fragment, which the adapter creates through the
        // support fragment manager.
        pager = (MyPager) findViewById(R.id.pager);
        adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        next = (Button) findViewById(R.id.next);
        next.setText(G.language.getText().getSave());
        next.setTextSize(12.0f);
        next.setTextColor(Color.parseColor("#ffffff"));
        next.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check1 returns a code. 2 and 3 mean the name or family field is empty and open a
                // message, 9 means the form is valid and starts a save, and any other code,
                // including 1, does nothing here.
                if (pager.getCurrentItem() == 0) {

                    // This local status holds the validation code and shadows the status field
                    // that records a successful save.
                    int status = f1CheckerListiner.check1();

                    switch (status) {

                        case 1:
                            break;

                        case 2:

                            popupMsg("لطفا فیلد نام را پر نمایید");
                            break;
                        case 3:
                            popupMsg("لطفا فیلد نام خانوادگی را پر نمایید");
                            break;

                        case 9:
                            // An empty password is passed here. Only showCurrentPassword passes
                            // typed text to requset.
                            requset("");
                            break;

                    }
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Replaces the localized save label set in onCreate with a fixed label whenever a
                // page is selected.
                next.setText("بروز رسانی");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (status) {
            // Cancel the in-flight save, which is tagged "req6", so its callbacks do not run
            // against a finished screen. The result is RESULT_OK only after a save the server
            // answered with "ok".
            if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
            }

            setResult(RESULT_OK);
            super.onBackPressed();

        } else {

            // Same cancellation as above. The result here is RESULT_CANCELED, so the caller
            // should not treat the profile as changed.
            if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
            }

            setResult(RESULT_CANCELED);
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed without onBackPressed, as on rotation: the same cancel, and the spinner that
        // the callbacks would have dismissed is closed here.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        alertDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Supplies the single form page. A getCount of 1 means getItem is asked only for position 0,
     * and FragmentPagerAdapter calls it only when the fragment manager does not already hold that
     * fragment.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Step1EditFragment();

            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Registers the form page that the save button validates, and a later call replaces the
     * earlier one.
     */
    public void setF1CheckerListiner(Step1EditFragment f1CheckerListiner) {
        this.f1CheckerListiner = f1CheckerListiner;
    }

    /**
     * The network check runs first. Online, the spinner goes up and the request is queued.
     * Offline, no request is made, the spinner is closed, and the no-network dialog offers a retry
     * that calls this method again.
     */
    public void requset(final String pass) {
        if (G.checkNetwork()) {
            alertDialog.show();

            initRequest(pass);

        } else {
            alertDialog.dismiss();
            showNoNetwork();
        }
    }


    //Send the edited profile and store it on success
    private void initRequest(final String pass) {

        final WebServiceHelper webServiceHelper = new WebServiceHelper(ctx);

        String url = G.BASE_URL + "/api/v1/UserRegister.php";
        // The JSON body is built from the Info singleton plus the password argument, and the save
        // button sends an empty pass.
        HashMap<String, String> map = Info.getInstance().getParamsToEdit(pass);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // parserEdit fills webServiceHelper.msg from the reply. Only the exact string "ok"
                // counts as success, and any other value shows an error popup and leaves status
                // false.
                webServiceHelper.parserEdit(response.toString());

                if (webServiceHelper.msg.equals("ok")) {
                    // The values are copied from Info into persistent storage under the keys name,
                    // family, mobile, email and tell, and commit then writes them together.
                    DataSaver.getInstance().putString("name", Info.getInstance().name);
                    DataSaver.getInstance().putString("family", Info.getInstance().family);
                    DataSaver.getInstance().putString("mobile", Info.getInstance().mobile);
                    DataSaver.getInstance().putString("email", Info.getInstance().email);

                    DataSaver.getInstance().putString("tell", Info.getInstance().tell);

                    DataSaver.getInstance().commit();

                    // status must be set before onBackPressed so that the activity finishes with
                    // RESULT_OK.
                    status = true;
                    onBackPressed();
                } else {
                    popupMsg("خطا در ارسال اطلاعات");
                    status = false;
                }
                // Runs after both branches, so on success the activity is already finishing when
                // the spinner closes.
                alertDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including a timeout or an error status from the server,
                // shows the no-network dialog with its retry.
                alertDialog.dismiss();
                showNoNetwork();
            }
        });

        // Caching is off, so a save reply is never served from Volley's cache.
        request.setShouldCache(false);
        // A 20000 ms timeout with 0 retries means a single attempt. A POST that takes longer than
        // 20 seconds goes straight to onErrorResponse instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This tag must match the one passed to cancelAll in onBackPressed and onDestroy.
        request.setTag("req6");

        VolleyLoader.getInstance(ctx).addToRequestQueue(request);
    }

    /**
     * Builds the retry dialog shown when there is no connection or the request fails. A new dialog
     * is built on each call, so repeated failures each open their own.
     */
    public void showNoNetwork() {


        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);

        final Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        // setCancelable after show still takes effect, so the back key and outside taps cannot
        // close the dialog. Only the exit and retry buttons close it.
        dialog.setCancelable(false);

        TextView title = (TextView) promptView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14.0f);

        TextView content = (TextView) promptView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14.0f);

        Button exit = (Button) promptView.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14.0f);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#007c64"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button retry = (Button) promptView.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14.0f);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#007c64"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Retry resends with an empty password, whatever password the failed attempt
                // carried.
                requset("");
            }
        });
    }

    /**
     * Asks for the current password and sends it with the save. The typed text goes through
     * requset unchanged, so an empty field sends an empty password.
     */
    public void showCurrentPassword() {


        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_current_password, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);

        final Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) promptView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText("برای بروزرسانی رمز عبور فعلی را وارد نمایید");
        title.setTextSize(14.0f);

        final EditText password = (EditText) promptView.findViewById(R.id.password);
        password.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        password.setTextColor(Color.parseColor("#424242"));
        password.setHint("رمز عبور فعلی ");
        password.setTextSize(14.0f);

        Button exit = (Button) promptView.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14.0f);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#007c64"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden through the password field's window token before dismiss
                // removes that field's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        Button retry = (Button) promptView.findViewById(R.id.edit);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setText(G.language.getText().getSave());
        retry.setTextSize(14.0f);
        retry.setTextColor(Color.parseColor("#007c64"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

                dialog.dismiss();
                requset(password.getText().toString());
            }
        });
    }

    /**
     * Confirms leaving the edit screen. The dialog is kept in dialogBack so the two button
     * listeners can close it.
     */
    public void popupBack() {

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_back, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);

        dialogBack = alertDialogBuilder.create();
        dialogBack.show();
        dialogBack.setCancelable(false);

        TextView title = (TextView) promptView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18.0f);
        title.setText("هشدار");

        TextView content = (TextView) promptView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(16.0f);
        content.setText(" آیا میخواهید از صفحه ویرایش خارج شوید ؟");

        Button register = (Button) promptView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("لغو ویرایش");
        register.setTextSize(14.0f);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving goes through onBackPressed, so the result still depends on status and is
                // RESULT_OK only if a save has already succeeded.
                back = true;
                dialogBack.dismiss();
                onBackPressed();
            }
        });

        Button cancel = (Button) promptView.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cancel.setText("بیخیال");
        cancel.setTextSize(14.0f);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Staying only closes the dialog and leaves any running request untouched.
                back = false;
                dialogBack.dismiss();
            }
        });
    }

    /**
     * Message dialog used for validation and server errors. The caller's text fills the content
     * view, and the title comes from the localized strings.
     */
    public void popupMsg(String msg) {

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);

        final Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) promptView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18.0f);
        title.setText(G.language.getText().getContact_form_message());

        // The close icon and the main button below both only dismiss the dialog.
        ImageButton close = (ImageButton) promptView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView) promptView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14.0f);
        content.setText(msg);

        Button register = (Button) promptView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14.0f);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button cancel = (Button) promptView.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14.0f);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
