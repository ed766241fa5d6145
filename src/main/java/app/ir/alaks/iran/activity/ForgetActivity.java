/*
 * Runs a password-reset screen. The user types a mobile number, and a tap on the reset button
 * checks that it is 11 characters long, hides the keyboard, checks the network and posts a
 * reset_password action to the UserRegister endpoint through the Volley queue. WebServiceHelper
 * parses the reply, and its msg field decides which localized message popupMsg shows. On success
 * the exit flag is set, so closing that popup leaves the screen. A missing network, or any Volley
 * error, opens showNoNetwork, whose retry button runs the same path again. Requests carry the tag
 * req6 so that onBackPressed and onDestroy can cancel them.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

public class ForgetActivity extends AppCompatActivity {
    /**
     * Read twice: by the length check in the click listener and by initRequest as the mobile
     * parameter.
     */
    EditText mobile;
    /**
     * One spinner is created in onCreate and reused by every request. It is shown in requset and
     * dismissed by either Volley callback or by onDestroy.
     */
    SpotsDialog alertDialog;
    /**
     * This activity itself; showNoNetwork casts it back to AppCompatActivity to call
     * onBackPressed.
     */
    Context ctx=this;
    Button state1,state2;
    int type=0;
    /**
     * Set only when the reply's msg is ok. popupMsg's close button reads it to decide whether to
     * leave the screen after the message.
     */
    boolean exit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        TextView tab=findViewById(R.id.tab);
        tab.setText(G.language.getText().getReturn_pass());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));

        ImageButton back=findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        TextView des=findViewById(R.id.des);
        des.setText(G.language.getText().getText_forget());
        des.setTextColor(Color.parseColor("#212121"));
        des.setTextSize(13);
        des.setTypeface(FontChanger.getTypeFace(ctx,"sans"));


        mobile=findViewById(R.id.mobile);
        mobile.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        mobile.setTextSize(14);
        mobile.setHint(G.language.getText().getReg_mobile()+" [09XX-XXXXXXX] ");


        final Button forget=findViewById(R.id.forget);
        forget.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        forget.setTextSize(14);
        forget.setTextColor(Color.parseColor("#ffffff"));
        forget.setText(G.language.getText().getReturn_pass());
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length of the text is checked here. A 10-character entry shows the
                // correct_mobile message, and any 11-character entry goes on to requset.
                if(mobile.getText().length()!=11) {
                    popupMsg(G.language.getText().getCorrect_mobile());
                }else {
                    requset();
                }

            }
        });


        // setCancelable(false) stops the back key from closing the spinner while a request runs,
        // so the user waits for a callback to dismiss it.
        alertDialog=new SpotsDialog(ctx, R.style.Custom3);
        alertDialog.setCancelable(false);

    }

    public void requset() {
        // The keyboard is hidden first so it does not cover the spinner or the popup that follows.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
        // Without a network no request is built at all; the no-network popup appears instead.
        if(G.checkNetwork()) {
            alertDialog.show();
            initRequest();
        }else{
            alertDialog.dismiss();
            showNoNetwork();
        }



    }


    private void initRequest() {

      // A new helper per request. parserForget fills its msg field inside the response callback,
      // which reads it right after.
      WebServiceHelper webServiceHelper=new WebServiceHelper(ctx);
        Map<String,String> parameter=new HashMap<String,String>();
        parameter.put("action", "reset_password");
        parameter.put("mobile", mobile.getText().toString());


        // The body is the parameter map as JSON, with action set to reset_password and mobile set
        // to the typed text.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,G.BASE_URL + "/api/v1/UserRegister.php", new JSONObject(parameter),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        webServiceHelper.parserForget(response.toString());
                        // The spinner is dismissed before any popup opens so it does not stay on
                        // top of the message.
                        alertDialog.dismiss();
                        // Four outcomes: ok shows the new-password message and sets exit; notexist
                        // asks for a correct mobile; emptypassword asks to register again;
                        // anything else shows the generic error.
                        if(webServiceHelper.msg.equals("ok")) {
                            exit=true;
                            popupMsg(G.language.getText().getNew_pass());

                        }
                        else if(webServiceHelper.msg.equals("notexist")) {
                            popupMsg(G.language.getText().getCorrect_mobile());

                        }
                        else if(webServiceHelper.msg.equals("emptypassword")) {
                            popupMsg(G.language.getText().getRegister_again());
                        }
                        else{
                            popupMsg(G.language.getText().getErrore());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, a timeout included, is reported to the user as the
                // no-network popup.
                alertDialog.dismiss();
                showNoNetwork();
            }
        });

        request.setShouldCache(false);
        // 20000 ms timeout with zero retries: one attempt, after which the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Tag used to cancel the request
        String tag_json_obj = "req6";

        // HistoryActivity tags its requests req6 as well; cancelAll with this tag drops every
        // queued request that carries it.
        request.setTag(tag_json_obj);

        // Adding request to request queue
        VolleyLoader.getInstance(ctx).addToRequestQueue(request);

    }

    /**
     * Builds a non-cancelable popup with cancel and retry buttons. The local alertDialog hides the
     * spinner field, so the button listeners close only this popup.
     */
    public void showNoNetwork(){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        final View subView = inflater.inflate(R.layout.popup_no_network, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(subView);
        final Dialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        TextView title=subView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);


        TextView content=subView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        final Button exit=(Button) subView.findViewById(R.id.exit);

        exit.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen through onBackPressed, which also cancels pending req6
                // requests.
                alertDialog.dismiss();
                ((AppCompatActivity) ctx).onBackPressed();
            }
        });

        final Button retry=(Button) subView.findViewById(R.id.retry);

        retry.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry closes this popup and calls requset again. That call checks the network
                // once more and can reopen this same popup.
                alertDialog.dismiss();
                requset();
            }
        });
    }
    /**
     * Cancelling by tag before leaving keeps a late reply from being delivered to the callbacks of
     * a closed screen.
     */
    @Override public void onBackPressed () {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }

        super.onBackPressed();

    }
    @Override protected void onDestroy () {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        // The spinner is dismissed here so it does not outlive the activity's window.
        alertDialog.dismiss();

        super.onDestroy();

    }
    /**
     * Shows msg in a non-cancelable dialog with a fixed title. Only its buttons close it, and the
     * local alertDialog hides the spinner field.
     */
    public void popupMsg(String msg) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        final View subView = inflater.inflate(R.layout.popup_msg, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(subView);
        final Dialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        TextView title=subView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());
        ImageButton close=(ImageButton)subView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // exit is true only after an ok reply, so only then does closing the message also
                // leave the screen.
                if(exit)
                    onBackPressed();
            }
        });


        TextView content=subView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);

        final Button register=(Button) subView.findViewById(R.id.register);

        register.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        register.setText("بازگشت");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        // This button only dismisses the dialog and does not read exit, so the screen stays open
        // even after a successful reset.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        Button cancel=subView.findViewById(R.id.cancel);

        cancel.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }
}
