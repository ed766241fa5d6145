/*
 * Shows the signed-in user's email, mobile and full name, read from DataSaver and passed through
 * WebServiceHelper formatters, and offers two actions. Edit opens EditActivity with request code
 * 1. When it returns RESULT_OK, onActivityResult refreshes this screen and MainActivity's static
 * views from the Info singleton, then confirms with popupMsg. Logout wipes DataSaver and sets the
 * logout flag, and onBackPressed turns that flag into a RESULT_OK result carrying a "logout"
 * extra. Every other exit reports RESULT_CANCELED.
 */
package app.ir.alaks.iran.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.MainActivity;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Info;
import app.ir.alaks.iran.util.VolleyLoader;

import dmax.dialog.SpotsDialog;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Set to this in the constructor so listeners and dialogs can use the activity as their
     * context.
     */
    Context ctx;
    ProgressDialog dialog;
    TextView email;
    TextView mobile;
    TextView nameAndFamily;
    ImageView profile;
    Button income;
    Button outcome;

    public ProfileActivity() {
        ctx=this;
        dialog=null;
    }

    /**
     * Only the logout button sets this; onBackPressed reads it to choose which result to return to
     * the caller.
     */
    boolean logout=false;
    SpotsDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Built as non-cancelable, so the back key cannot dismiss it while it is shown.
        alertDialog=new SpotsDialog(ctx,R.style.Custom3);
        alertDialog.setCancelable(false);

        TextView tab=(TextView)findViewById(R.id.tab);
        tab.setText(G.language.getText().getProfile_info());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));

        email=(TextView)findViewById(R.id.email);
        email.setTextColor(Color.parseColor("#212121"));
        email.setTextSize(14);
        email.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        // A missing "email" entry falls back to an empty string, which is still passed through
        // chngeEmail before display.
        email.setText(WebServiceHelper.chngeEmail(DataSaver.getInstance().getString("email","")));

        mobile=(TextView)findViewById(R.id.mobile);
        mobile.setTextColor(Color.parseColor("#212121"));
        mobile.setTextSize(14);
        mobile.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        mobile.setText(WebServiceHelper.dotMobile(DataSaver.getInstance().getString("mobile","")));

        nameAndFamily=(TextView)findViewById(R.id.nameAndFamily);
        nameAndFamily.setTextColor(Color.parseColor("#212121"));
        nameAndFamily.setTextSize(14);
        nameAndFamily.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        nameAndFamily.setText(DataSaver.getInstance().getString("name","")+" "+DataSaver.getInstance().getString("family",""));

        ImageButton back=(ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button editProfile=(Button)findViewById(R.id.editProfile);
        editProfile.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        editProfile.setTextSize(12);
        editProfile.setTextColor(Color.parseColor("#212121"));
        editProfile.setText(G.language.getText().getUser_edit_info());
        // The stored mobile goes out under the "tel" extra, and request code 1 must match the
        // check in onActivityResult.
        editProfile.setOnClickListener(view -> {
            Intent intent = new Intent(ctx, EditActivity.class);
            intent.putExtra("tel", DataSaver.getInstance().getString("mobile",""));
            startActivityForResult(intent, 1);
        });

        // This local Button shares its name with the boolean field, which is why the click handler
        // below qualifies the field with ProfileActivity.this.
        Button logout=(Button)findViewById(R.id.logout);
        logout.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        logout.setTextSize(12);
        logout.setTextColor(Color.parseColor("#212121"));
        logout.setText(G.language.getText().getExit());
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeAll only stages the deletion; commit writes it, so a logged-out user's
                // data is gone before the screen closes.
                DataSaver.getInstance().removeAll();
                DataSaver.getInstance().commit();
                ProfileActivity.this.logout=true;
                // Going through onBackPressed reuses its request cancelling and the result that
                // carries the logout flag.
                ProfileActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen changes anything; a cancelled edit leaves
        // the fields as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // After an edit the values come from Info rather than DataSaver, so Info must already
            // hold the edited data when the result arrives.
            nameAndFamily.setText(Info.getInstance().name+"  "+Info.getInstance().family);
            mobile.setText(WebServiceHelper.dotMobile(Info.getInstance().mobile));
            email.setText(WebServiceHelper.chngeEmail(Info.getInstance().email));
            // MainActivity's views are static fields set from here directly, so this relies on
            // MainActivity having created them earlier.
            MainActivity.nameAndFamily.setText(Info.getInstance().name+"  "+Info.getInstance().family);
            MainActivity.mobile.setText(WebServiceHelper.dotMobile(Info.getInstance().mobile));
            popupMsg(G.language.getText().getEdit_success());
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling every "req1" request on the shared Volley queue means no response for it is
        // delivered after this screen closes.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
        }


        Intent intent=new Intent();

        // When logout was pressed the caller gets RESULT_OK plus logout=true; any other back press
        // returns RESULT_CANCELED with no data.
        if(logout==true){
            intent.putExtra("logout",true);
            setResult(Activity.RESULT_OK,intent);
            super.onBackPressed();
        }else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Inflates popup_msg into a dialog, shows it, then fills the inflated view, so the texts are
     * set on a dialog that is already visible. The close button and the register button both
     * dismiss it.
     */
    public void popupMsg(String msg){


        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);


        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        // Setting this after show still takes effect, so neither the back key nor an outside tap
        // can close the popup; only its buttons can.
        dialog.setCancelable(false);


        {
            TextView title = (TextView) promptView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#03ae9b"));
            title.setTextSize(18);
            title.setText(G.language.getText().getContact_form_message());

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
            content.setTextSize(14);
            content.setText(msg);

            Button register = (Button) promptView.findViewById(R.id.register);
            register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            register.setText("متوجه شدم");
            register.setTextSize(14);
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
            cancel.setTextSize(14);
            cancel.setTextColor(Color.parseColor("#212121"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }




}
