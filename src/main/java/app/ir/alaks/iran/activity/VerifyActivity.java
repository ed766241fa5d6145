/*
 * Drives the step where a user enters a four-character code sent to a phone number. The "tel" and
 * "status" extras come from the launching Intent, and the status picks the help text and whether
 * the resend button shows. Verify and resend each follow one chain: a public requset method hides
 * the keyboard and checks the network, a private initRequest method posts JSON to the UserRegister
 * endpoint, and the Volley callbacks close the spinner and show a message popup or a no-network
 * dialog whose retry calls the requset method again. A correct code opens CompleteActivity for a
 * result, and its answer closes this screen with a matching result.
 */
package app.ir.alaks.iran.activity;

import android.app.Activity;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyActivity extends AppCompatActivity {

    /**
     * Holds the typed code. It is read for the length check, sent as the "code" parameter, and its
     * window token is used to hide the keyboard before each request.
     */
    EditText code ;
    Context ctx =this;
    /**
     * One spinner shared by both requests. It is shown before a request is queued and dismissed in
     * each response and error callback, and again in onDestroy.
     */
    SpotsDialog alertDialog;
    /**
     * Launching Intent, kept so the "tel" extra can be read again on every request and passed on
     * to CompleteActivity. Its "status" extra is read once in onCreate.
     */
    Intent recieve;
    /**
     * Runs when CompleteActivity, started with request code 1, returns. Only request code 1 with
     * RESULT_OK passes RESULT_OK back. Any other pair, such as the user backing out of
     * CompleteActivity, yields RESULT_CANCELED. Either way the screen then closes through
     * onBackPressed, which also cancels any pending "req2" request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
        else{
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        recieve= getIntent();

        // Not cancellable, so back or an outside tap cannot hide the spinner while a request runs.
        // Only the callbacks or onDestroy close it.
        alertDialog=new SpotsDialog(ctx,R.style.Custom3);
        alertDialog.setCancelable(false);

        TextView tab =(TextView)findViewById(R.id.tab);
        tab.setText(G.language.getText().getRegister());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));

        TextView des =(TextView)findViewById(R.id.des);
        des.setTextColor(Color.parseColor("#212121"));
        des.setTextSize(13);
        des.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        // This text stays only when the status extra matches neither case of the switch below,
        // since both cases replace it.
        des.setText(G.language.getText().getContact_form_send());

        ImageButton back =(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        code=(EditText)findViewById(R.id.code);
        code.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        code.setTextSize(14);
        code.setHint(G.language.getText().getEnter_code());

        Button verify =(Button)findViewById(R.id.verify);
        verify.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        verify.setTextSize(14);
        verify.setTextColor(Color.parseColor("#ffffff"));
        verify.setText(G.language.getText().getContact_form_send());
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length must be exactly four. For example, three or five characters show the
                // correct-code message and make no network call.
                if(code.getText().length()==4){
                    requsetVerify();
                }
                else
                    popupMsg(G.language.getText().getCorrect_code());
            }
        });

        Button resend =(Button)findViewById(R.id.resend);
        // For "ok" the resend button is hidden, and for "send_ago" it stays visible. Any other
        // status keeps the default text set above and a visible resend button.
        switch (recieve.getStringExtra("status")){
            case "ok":
                des.setText(G.language.getText().getSend_pm());
                resend.setVisibility(View.GONE);
                break;
            case "send_ago":
                des.setText("کد تایید قبلا برای شما ارسال شده است. کد تایید را وارد کنید");

                break;
        }

        resend.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        resend.setTextSize(13);
        resend.setTextColor(Color.parseColor("#FFA000"));
        resend.setText("ارسال دوباره کد فعال سازی");
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requsetReSend();
            }
        });

    }
    /**
     * Starts a verification attempt, called from the verify button and from the retry of
     * showNoNetworkVerify. It queues the request only when G.checkNetwork() is true. Otherwise it
     * goes straight to the no-network dialog without contacting the server.
     */
    public void requsetVerify() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
        if (G.checkNetwork()){
            alertDialog.show();
            initRequestVerify();
        }else {
            alertDialog.dismiss();
            showNoNetworkVerify();
        }
    }
    /**
     * Posts action, code and tel as a JSON body. A new WebServiceHelper is made for each request,
     * and the listener reads helper.msg only after parserVerify has processed the response.
     */
    private void initRequestVerify() {

        final WebServiceHelper helper = new WebServiceHelper(ctx);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","check_resive_code");
        params.put("code", code.getText().toString());
        params.put("tel", recieve.getStringExtra("tel"));

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/UserRegister.php", new JSONObject(params),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        helper.parserVerify(response);
                        alertDialog.dismiss();
                        // Only a msg of "ok" counts as success. Any other msg from an otherwise
                        // good reply is shown as a wrong code.
                        switch (helper.msg){
                            case "ok":
                                // The same phone number is handed on, and request code 1 is what
                                // onActivityResult checks before passing RESULT_OK back.
                                Intent i =new Intent(ctx,CompleteActivity.class);
                                i.putExtra("tel",recieve.getStringExtra("tel"));
                                startActivityForResult(i,1);
                                break;
                            default:
                                popupMsg(G.language.getText().getCorrect_code());
                                break;


                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, a timeout included, ends in the no-network dialog, whose
                // retry repeats the whole verify path.
                alertDialog.dismiss();
                showNoNetworkVerify();
            }
        });
        // The request bypasses Volley's cache, so each attempt reaches the server instead of
        // reusing an earlier reply.
        jsObjRequest.setShouldCache(false);
        // A 20000 ms timeout with zero retries means one attempt per tap. A server that stays
        // silent for 20 seconds reaches the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This tag is what onBackPressed and onDestroy cancel. Both requests share "req2", so
        // leaving the screen cancels whichever one is pending.
        jsObjRequest.setTag("req2");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsObjRequest);
    }
    /**
     * Builds a new non-cancellable dialog from popup_no_network on each call. Cancel only closes
     * it. Retry closes it and calls requsetVerify, which shows a fresh copy if the network is
     * still down.
     */
    public void showNoNetworkVerify() {
        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog alertNo = builder.create();
        alertNo.show();
        alertNo.setCancelable(false);

        TextView title =(TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);

        TextView content =(TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit =(Button)view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertNo.dismiss();
            }
        });
        Button retry =(Button)view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertNo.dismiss();

                requsetVerify();
            }
        });
    }
    /**
     * Same flow as requsetVerify, but it asks the server to send the code again. It is reached
     * from the resend button and from the retry of showNoNetworkReSend.
     */
    public void requsetReSend(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
        if (G.checkNetwork()){
            alertDialog.show();
            initRequestReSend();
        }else {
            alertDialog.dismiss();
            showNoNetworkReSend();
        }
    }
    /**
     * Posts only action and tel, so the typed code is not sent. Both outcomes end in a popupMsg,
     * and the user stays on this screen to type the new code.
     */
    private void initRequestReSend() {

        final WebServiceHelper helper = new WebServiceHelper(ctx);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","send_code_again");
        params.put("tel", recieve.getStringExtra("tel"));

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/UserRegister.php", new JSONObject(params),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        helper.parserResend(response);
                        alertDialog.dismiss();
                        // As with verify, only msg "ok" shows the success text, and every other
                        // msg shows the failure text.
                        switch (helper.msg){
                            case "ok":
                                popupMsg("کد فعال سازی ارسال شد");
                                break;
                            default:
                                popupMsg("خطا در ارسال کد فعال سازی");
                                break;


                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                showNoNetworkReSend();
            }
        });
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setTag("req2");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsObjRequest);
    }
    /**
     * Works like showNoNetworkVerify, except that retry calls requsetReSend, so each dialog
     * repeats the request that failed.
     */
    public void showNoNetworkReSend() {
        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog alertNo = builder.create();
        alertNo.show();
        alertNo.setCancelable(false);

        TextView title =(TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);

        TextView content =(TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit =(Button)view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertNo.dismiss();
            }
        });
        Button retry =(Button)view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertNo.dismiss();

                requsetReSend();
            }
        });
    }
    /**
     * Cancels queued or running "req2" requests before leaving, so Volley delivers no late
     * response to a closed screen. onActivityResult also comes through here.
     */
    @Override
    public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
        }
        super.onBackPressed();
    }
    // A screen destroyed without onBackPressed, as on rotation, cancels "req2" too and closes the
    // spinner that the callbacks would have closed.
    @Override
    protected void onDestroy() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
        }
        alertDialog.dismiss();
        super.onDestroy();
    }
    /**
     * Shows msg in a non-cancellable dialog built from popup_msg. The close icon and the register
     * button both just dismiss it.
     */
    public void popupMsg(String msg) {
        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.popup_msg, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog alertNo = builder.create();
        alertNo.show();
        alertNo.setCancelable(false);

        TextView title =(TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close = (ImageButton) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertNo.dismiss();
            }
        });

        TextView content =(TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);

        Button register =(Button) view.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertNo.dismiss();
            }
        });
        Button cancel =(Button) view.findViewById(R.id.cancel);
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
