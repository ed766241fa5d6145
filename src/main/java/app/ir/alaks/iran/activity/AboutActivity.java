/*
 * Shows a contact form whose name field is filled from stored "name" and "family" values and
 * locked, then posts subject, name, email, message and the stored language to the server as one
 * JSON request. The send button checks that subject, email and message are non-empty, and requset
 * checks connectivity before handing off to init, which queues the request under the tag "req6".
 * The response callback reports success or the generic error through popupMsg, and a network
 * failure opens showNoNetwork, whose retry button calls requset again. Leaving by back or by
 * destruction cancels everything tagged "req6", so no callback reaches a finished screen.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity {
    EditText email, name, subject, message;
    Context ctx = this;
    /**
     * Set only when the server answers "ok". The close icon in popupMsg reads it to leave the
     * screen after a successful send.
     */
    boolean result = false;
    WebServiceHelper webServiceHelper;
    /**
     * alertDialog is the spinner shown while a request is in flight, and each response, error and
     * offline path dismisses it.
     */
    AlertDialog dialog, alertDialog;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Not cancelable, so it stays up until a response, an error or onDestroy dismisses it.
        alertDialog = new SpotsDialog(ctx, (R.style.Custom));
        alertDialog.setCancelable(false);

        TextView tab = (TextView) findViewById(R.id.tab);
        tab.setText(G.language.getText().getContact_form_title());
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

        dialog = new SpotsDialog(ctx, (R.style.Custom));
        dialog.setCancelable(false);

        name = (EditText) findViewById(R.id.name);
        name.setTextColor(Color.parseColor("#424242"));
        name.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        name.setTextSize(14);
        // Each missing value falls back to "-", so with neither stored the field reads "- -". The
        // field is then disabled, and the send check below does not look at it.
        String nameText = DataSaver.getInstance().getString("name", "-") + " " + DataSaver.getInstance().getString("family", "-");
        name.setText(nameText);
        name.setEnabled(false);


        subject = (EditText) findViewById(R.id.subject);
        subject.setTextColor(Color.parseColor("#424242"));
        subject.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        subject.setTextSize(14);
        subject.setHint(G.language.getText().getContact_form_subject());

        email = (EditText) findViewById(R.id.email);
        email.setTextColor(Color.parseColor("#424242"));
        email.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        email.setTextSize(14);
        email.setHint(G.language.getText().getReg_email());

        message = (EditText) findViewById(R.id.message);
        message.setTextColor(Color.parseColor("#424242"));
        message.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        message.setTextSize(14);
        message.setHint(G.language.getText().getContact_form_message());

        Button send = (Button) findViewById(R.id.send);
        send.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        send.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        send.setTextSize(14);
        send.setText(G.language.getText().getContact_form_send());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only message, subject and email are checked, and only for zero length, so a
                // field holding just spaces passes.
                if (message.getText().length() == 0 || subject.getText().length() == 0 || email.getText().length() == 0) {
                    popupMsg(G.language.getText().getError_message());
                } else {
                    requset();
                }
            }
        });


        webServiceHelper = new WebServiceHelper(ctx);

    }

    @Override
    public void onBackPressed() {
        // Cancels every request on the VolleyLoader queue tagged "req6" before finishing, so the
        // contact response can't open a popup on a closing activity. Requests that other screens
        // queue under the same tag are cancelled as well.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        super.onBackPressed();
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

    public void requset() {
        // With a connection, the spinner goes up before init queues the request. Without one, the
        // spinner is dismissed and the exit/retry dialog opens instead, so retrying while still
        // offline just opens another such dialog.
        if (G.checkNetwork()) {
            alertDialog.show();
            init();

        } else {
            alertDialog.dismiss();
            showNoNetwork();
        }
    }

    private void init() {
        // The JSON body carries six string fields, and "ln" falls back to "1" when no language is
        // stored. The name sent is the prefilled text, e.g. "- -" when nothing was saved.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "contact");
        params.put("subject", subject.getText().toString());
        params.put("name", name.getText().toString());
        params.put("email", email.getText().toString());
        params.put("text", message.getText().toString());
        params.put("ln", DataSaver.getInstance().getString("lang", "1"));
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                G.BASE_URL + "/api/v1/contact.php", new JSONObject(params),
                response -> {
                    // The spinner is dismissed first on both the success and the error path, so
                    // the dialog that follows is not left behind it.
                    alertDialog.dismiss();
                    try {
                        // Only msg "ok" counts as success and arms `result`. Any other value, or a
                        // missing "msg" key, shows the generic error.
                        if (response.getString("msg").equals("ok")) {
                            popupMsg(G.language.getText().getSend_message());
                            // result is set after the popup opens but before its close icon can be
                            // tapped, so tapping close on this popup leaves the screen.
                            result = true;
                        } else {
                            popupMsg(G.language.getText().getErrore());
                        }
                    } catch (JSONException e) {
                        popupMsg(G.language.getText().getErrore());
                    }
                }, error -> {
            // Any Volley error, a timeout included, is shown as the no-network dialog rather than
            // as a message popup.
            showNoNetwork();
            alertDialog.dismiss();
        });
        jsonObjRequest.setShouldCache(false);
        // A 20000 ms timeout with 0 retries gives one attempt: if there is no answer after 20 s,
        // the error callback runs and shows the retry dialog.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // onBackPressed and onDestroy cancel by this tag.
        jsonObjRequest.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjRequest);
    }

    /**
     * Non-cancelable, so the user has to pick exit or retry to close it.
     */
    public void showNoNetwork() {
        final Dialog dialog;
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);


        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit = (Button) view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit goes through the activity's onBackPressed, which cancels "req6" and
                // finishes the screen.
                dialog.dismiss();
                ((AppCompatActivity) ctx).onBackPressed();

            }
        });

        Button retry = (Button) view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry reruns the connectivity check and, if online, sends a fresh request built
                // from the current field values.
                requset();

            }
        });
    }


    /**
     * Shows msg in a non-cancelable popup. Only the close icon acts on result, leaving the screen
     * after a successful send, while the bottom button just dismisses the popup.
     */
    public void popupMsg(String msg) {
        final Dialog dialog;
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close = (ImageButton) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result) {
                    onBackPressed();
                }
            }
        });

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);


        Button submit = (Button) view.findViewById(R.id.register);
        submit.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        // Both button labels here are fixed strings, not taken from G.language like the other
        // texts.
        submit.setText("بازگشت");
        submit.setTextSize(14);
        submit.setTextColor(Color.parseColor("#ffffff"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button cancel = (Button) view.findViewById(R.id.cancel);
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
