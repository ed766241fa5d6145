/*
 * Shows a login screen that checks a mobile number and password locally, posts them as JSON to the
 * server's user endpoint through the shared Volley queue, and returns the outcome to the calling
 * activity as a result Intent. onCreate styles the views with localized text from G.language and
 * wires up the buttons. The login button validates the input, then requset hides the keyboard and
 * either shows the progress dialog and calls initRequest or shows the no-network popup. The
 * response listener parses the reply with WebServiceHelper and, on success, returns RESULT_OK with
 * the user's name and mobile. The "register" extra tells the caller which button closed the
 * screen. The login request is tagged "req1", so onBackPressed can cancel it while it is in
 * flight.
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
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the context for dialogs, fonts and the shared request queue.
     */
    Context ctx = this;
    EditText mobile, password;
    /**
     * Progress dialog shown while the login request is pending. It is made non-cancelable in
     * onCreate, so only the listeners in initRequest or the offline branch of requset dismiss it.
     */
    SpotsDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Drops any requests still queued under the tags req1 to req6 before this screen starts
        // its own. The null check skips this when getRequestQueue returns null.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        TextView tab = (TextView) findViewById(R.id.tab);
        tab.setText(G.language.getText().getEnter_btn());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));

        alertDialog = new SpotsDialog(ctx, R.style.Custom3);
        alertDialog.setCancelable(false);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mobile = (EditText) findViewById(R.id.mobile);
        mobile.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        mobile.setTextSize(14);
        mobile.setHint(G.language.getText().getReg_mobile() + " [09XX-XXXXXXX] ");

        password = (EditText) findViewById(R.id.password);
        password.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        password.setTextSize(14);
        password.setHint(G.language.getText().getPassword());

        Button login = (Button) findViewById(R.id.login);
        login.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        login.setTextSize(14);
        login.setTextColor(Color.parseColor("#ffffff"));
        login.setText(G.language.getText().getEnter_btn());
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only lengths are checked: any 11 characters pass for the mobile, matching the
                // 11-digit 09XX-XXXXXXX hint, and any non-empty password passes.
                if (mobile.getText().length() != 11) {
                    popupMsg(G.language.getText().getReg_enter_username());
                } else if (password.getText().length() == 0) {
                    popupMsg(G.language.getText().getReg_enter_pass());
                } else {
                    requset();
                }
            }
        });

        Button forget = (Button) findViewById(R.id.forget);
        forget.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        forget.setTextSize(13);
        forget.setTextColor(Color.parseColor("#FFA000"));
        forget.setText(G.language.getText().getForget_pass());
        forget.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(ctx, ForgetActivity.class);
                startActivity(i);
            }
        });

        Button register = (Button) findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setTextSize(13);
        register.setTextColor(Color.parseColor("#212121"));
        register.setText(G.language.getText().getRegister());
        register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Returns RESULT_OK with register=true and no user data, so the caller can tell
                // this apart from a successful login, which sends register=false.
                Intent data = new Intent();
                data.putExtra("register", true);
                setResult(RESULT_OK, data);
                onBackPressed();
            }
        });
    }

    /**
     * Shared entry point for the login button and the retry button in showNoNetwork. The network
     * is checked again on each call, so a retry while still offline just shows the popup again.
     */
    public void requset() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        if (G.checkNetwork()) {
            alertDialog.show();
            initRequest();
        } else {
            alertDialog.dismiss();
            showNoNetwork();
        }
    }

    private void initRequest() {
        final WebServiceHelper helper = new WebServiceHelper(ctx);

        // The body is a JSON object with the keys action, username and password. For example, a
        // mobile of 09121234567 gives {"action":"login","username":"09121234567","password":...}.
        String url = G.BASE_URL + "/api/v1/UserRegister.php";
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("action", "login");
        postParam.put("username", mobile.getText().toString());
        postParam.put("password", password.getText().toString());

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(postParam),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The login flag and the name, family and mobile fields read below are
                        // taken from helper after parserLogin runs on the raw response text. The
                        // progress dialog is dismissed before branching, so it closes on both
                        // outcomes.
                        helper.parserLogin(response.toString());
                        alertDialog.dismiss();
                        if (helper.login) {
                            Intent data = new Intent();
                            // Name and family are joined with two spaces, so "Name" and "Family"
                            // give "Name  Family".
                            data.putExtra("nameAndFamily", helper.name + "  " + helper.family);
                            data.putExtra("mobile", helper.mobile);
                            data.putExtra("register", false);
                            setResult(RESULT_OK, data);
                            // The result is set before onBackPressed, which also cancels req1 and
                            // then finishes, so the caller receives this Intent.
                            onBackPressed();
                        } else {
                            popupMsg(G.language.getText().getIncorect_login());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether a timeout, an HTTP error or an unparsable body, is
                // reported with the no-network popup, whose retry button runs requset again.
                alertDialog.dismiss();
                showNoNetwork();
            }
        });
        // Caching is off, so every login attempt reaches the server instead of reusing an earlier
        // reply.
        req.setShouldCache(false);
        // 20 second timeout, no retries
        req.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This tag matches the cancelAll calls in onCreate and onBackPressed.
        req.setTag("req1");
        VolleyLoader.getInstance(ctx).getRequestQueue().add(req);
    }

    /**
     * Builds a non-cancelable popup. Its local alertDialog is a separate dialog from the progress
     * field of the same name. Exit only closes the popup; retry closes it and calls requset.
     */
    public void showNoNetwork() {
        LayoutInflater li = LayoutInflater.from(ctx);
        final View dialogView = li.inflate(R.layout.popup_no_network, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogView);
        final Dialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.setCancelable(false);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);

        TextView text = (TextView) dialogView.findViewById(R.id.content);
        text.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        text.setTextColor(Color.parseColor("#424242"));
        text.setText(G.language.getText().getErrore());
        text.setTextSize(14);

        Button exit = (Button) dialogView.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Button retry = (Button) dialogView.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
                requset();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancelling req1 before finishing stops Volley from delivering a late login reply to the
        // listeners of a finished activity.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
        }
        super.onBackPressed();
    }

    /**
     * Single-message popup used for validation errors and failed logins. The title is a fixed
     * localized string, and the content is the text passed in. It is non-cancelable, so it closes
     * only through the close button or the register button.
     */
    public void popupMsg(String text) {
        LayoutInflater li = LayoutInflater.from(ctx);
        final View dialogView = li.inflate(R.layout.popup_msg, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogView);
        final Dialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.setCancelable(false);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close = (ImageButton) dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        TextView content = (TextView) dialogView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(text);

        // This button only dismisses the popup; its label is fixed text rather than coming from
        // G.language.
        Button register = (Button) dialogView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
    }
}
