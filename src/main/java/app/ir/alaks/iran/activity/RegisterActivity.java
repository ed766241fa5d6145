/*
 * Collects a mobile number, checks only that it is 11 characters long, and posts it to the
 * server's registration endpoint through the shared Volley queue while a spinner is shown. On an
 * "ok" or "send_ago" reply it opens VerifyActivity for a result with request code 1. When that
 * returns RESULT_OK, onActivityResult clears the login flag and passes name, family and mobile
 * from the Info singleton back to the caller. The login field decides what onBackPressed reports
 * to the caller. Request failures open a dialog whose retry button runs requsetRegister again; a
 * "registered_ago" reply or a wrong-length number opens a message popup.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Info;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Context for every dialog, font lookup and Volley call here.
     */
    Context ctx = this;
    EditText mobile;
    /**
     * Spinner shown while the register request is in flight; both the success and error callbacks
     * dismiss it.
     */
    SpotsDialog alertDialog;
    /**
     * Stays true until verification comes back with RESULT_OK; onBackPressed only writes its own
     * "login=true" result while this is true.
     */
    boolean login = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in initRequestRegister; any other
        // code or result leaves the flag and result unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Must be cleared before onBackPressed below, or that method would replace this result
            // with a login=true one.
            login = false;
            Intent intent = new Intent();
            intent.putExtra("login", false);
            // Name and family are joined with two spaces, read from the Info singleton at this
            // moment.
            intent.putExtra("nameAndFamily", Info.getInstance().name + "  " + Info.getInstance().family);
            intent.putExtra("mobile", Info.getInstance().mobile);
            setResult(RESULT_OK, intent);
            // Closes the screen through the same path as the back button, which also cancels any
            // pending "req1" request.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Drops any still-queued requests under these six tags from the shared queue before the
        // screen is built; the null check skips this when the queue does not exist.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }

        alertDialog = new SpotsDialog(ctx, R.style.Custom3);
        // Not cancellable by the user, so only the request callbacks or the offline branch close
        // it.
        alertDialog.setCancelable(false);

        TextView tab = (TextView) findViewById(R.id.tab);
        tab.setText(G.language.getText().getRegister());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mobile = (EditText) findViewById(R.id.mobile);
        mobile.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        mobile.setTextSize(14);
        mobile.setHint(G.language.getText().getReg_mobile() + " [09XX-XXXXXXX] ");

        Button register = (Button) findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setText(G.language.getText().getRegister());
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any 11-character text passes: "09123456789" is
                // sent, while "9123456789" (10 characters) shows the correct-mobile popup.
                if (mobile.getText().length() != 11) {
                    popupMsg(G.language.getText().getCorrect_mobile());
                } else {
                    requsetRegister();
                }
            }
        });

    }

    public void requsetRegister() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before either the spinner or the no-network dialog appears.
        imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);

        // When offline no request is sent and the no-network dialog is shown instead.
        if (G.checkNetwork()) {
            alertDialog.show();
            initRequestRegister();
        } else {
            alertDialog.dismiss();
            showNoNetwork();
        }
    }

    private void initRequestRegister() {
        final WebServiceHelper helper = new WebServiceHelper(ctx);
        String url = G.BASE_URL + "/api/v1/UserRegister.php";
        // The map becomes the JSON body: action "CheckMobile", the saved "lang" preference (empty
        // string if unset) and the typed number as-is.
        Map<String, String> params = new HashMap<>();
        params.put("action", "CheckMobile");
        params.put("lang", DataSaver.getInstance().getString("lang", ""));
        params.put("tel", mobile.getText().toString());
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(
                        Request.Method.POST,
                        url,
                        new JSONObject(params),
                        response -> {
                            // parserRegister fills helper.msg, which the branches below read; any
                            // value other than the three checked closes the spinner and shows
                            // nothing.
                            helper.parserRegister(response);
                            alertDialog.dismiss();
                            if (helper.msg.equals("ok") || helper.msg.equals("send_ago")) {
                                Intent intent = new Intent(ctx, VerifyActivity.class);
                                // Hands the typed number and the server's status string to
                                // VerifyActivity; its result comes back to onActivityResult with
                                // request code 1.
                                intent.putExtra("tel", mobile.getText().toString());
                                intent.putExtra("status", helper.msg);
                                startActivityForResult(intent, 1);
                            } else if (helper.msg.equals("registered_ago")) {
                                popupMsg(G.language.getText().getRegister_ago());
                            }
                        },
                        error -> {
                            // Every Volley error, including a timeout after 20 seconds, is
                            // reported with the same no-network dialog.
                            alertDialog.dismiss();
                            showNoNetwork();
                        });
        // Responses are not cached, so each tap reaches the server.
        jsonObjectRequest.setShouldCache(false);
        // 20-second timeout with zero retries, so a single POST is made per attempt.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The "req1" tag lets onCreate and onBackPressed cancel this request.
        jsonObjectRequest.setTag("req1");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjectRequest);

    }

    public void showNoNetwork() {
        // Inflated without a parent; the builder attaches the view to the dialog.
        View views = LayoutInflater.from(ctx).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(views);
        final Dialog dialog = builder.create();
        dialog.show();
        // Set after show, so the user can only leave through the two buttons below.
        dialog.setCancelable(false);

        TextView tab = (TextView) views.findViewById(R.id.title);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        tab.setTextColor(Color.parseColor("#424242"));
        tab.setText(G.language.getText().getContact_form_message());
        tab.setTextSize(14);

        TextView content = (TextView) views.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit = (Button) views.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button retry = (Button) views.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry repeats the whole flow, including the network check and the spinner.
                requsetRegister();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Cancelling "req1" before leaving means a late register response does not run its
        // callback and start VerifyActivity.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
        }
        // While login is still true the caller gets RESULT_OK with login=true even though no
        // number was verified; after verification the result set in onActivityResult is kept.
        if (login) {
            Intent intent = new Intent();
            intent.putExtra("login", true);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else super.onBackPressed();
    }

    /**
     * Shows the given text in a fixed-title popup that only its buttons can close; both the close
     * icon and the confirm button dismiss it.
     */
    public void popupMsg(String message) {
        View views = LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(views);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView tab = (TextView) views.findViewById(R.id.title);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        tab.setTextColor(Color.parseColor("#FFA000"));
        tab.setTextSize(18);
        tab.setText(G.language.getText().getContact_form_message());

        ImageButton close = (ImageButton) views.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView) views.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(message);


        Button confirm = (Button) views.findViewById(R.id.register);
        confirm.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        confirm.setText("بازگشت");
        confirm.setTextSize(14);
        confirm.setTextColor(Color.parseColor("#ffffff"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button cancel = (Button) views.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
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
