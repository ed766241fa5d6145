/*
 * Runs the registration-completion screen: a one-page pager holds a Step1Fragment, and the bottom
 * button validates that fragment and, if it passes, posts the collected profile to the server.
 * Data flows from the launching intent's "tel" extra and the shared Info singleton into
 * initRequest. A successful response is saved through DataSaver, status is set, and onBackPressed
 * closes the screen with RESULT_OK. Any other exit closes with RESULT_CANCELED. Every exit path
 * cancels requests tagged "req3". The fragment must be registered through setF1CheckerListiner
 * before the button is tapped.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.fragment.Step1Fragment;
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
import java.util.Map;

import org.json.JSONObject;

public class CompleteActivity extends AppCompatActivity {

    /**
     * Keeps the activity as a Context for the dialogs, fonts and the Volley singleton.
     */
    Context ctx = this;

    MyPager pager;
    ScreenSlidePagerAdapter adapter;
    boolean back = false;
    /**
     * Launching intent; its "tel" extra is read here in onCreate and read again when the request
     * parameters are built.
     */
    Intent recieve;
    Dialog dialogBack;
    TextView tab;
    Button next;
    Step1Fragment f1CheckerListiner;
    /**
     * Spinner shown while the registration request is in flight; it is closed by the response
     * handler, the error handler or onDestroy.
     */
    SpotsDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete);

        recieve = getIntent();
        // Info is shared state that initRequest and the response handler read later, so it is
        // reset first and the mobile number is stored only after the reset.
        Info.getInstance().clear();
        Info.getInstance().mobile = recieve.getStringExtra("tel");

        alertDialog = new SpotsDialog(ctx, R.style.Custom3);
        // Not cancelable, so the back key cannot hide the spinner while a request is pending.
        alertDialog.setCancelable(false);

        tab = findViewById(R.id.tab);
        tab.setText(G.language.getText().getProfile_info());
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));


        // This local button shadows the boolean field back for the rest of onCreate.
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed so it gets the same request
                // cancel and result code as the system back key.
                onBackPressed();
            }
        });

        pager = findViewById(R.id.pager);
        adapter = new CompleteActivity.ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);


        next = findViewById(R.id.next);
        next.setText("تکمیل ثبت نام");
        next.setTextSize(12);
        next.setTextColor(Color.parseColor("#ffffff"));
        next.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter reports one page, so page 0 is the only page this check can see.
                if (pager.getCurrentItem() == 0) {
                    // check1 returns a code: 2 and 3 show the missing-name and missing-family
                    // prompts, 9 starts the request, and any other value does nothing; the
                    // fragment must already be registered here.
                    int ck = f1CheckerListiner.check1();
                    switch (ck) {
                        case 2:
                            popupMsg(G.language.getText().getReg_enter_name());
                            break;
                        case 3:
                            popupMsg(G.language.getText().getReg_enter_family());
                            break;
                        case 9:
                            //save
                            requset();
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
                // When a page is selected, the button label switches to the localized send text.
                next.setText(G.language.getText().getContact_form_send());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {

        // status becomes true only after a response carrying a valid id, so it picks RESULT_OK
        // over RESULT_CANCELED; both branches cancel "req3" so no late response reaches a finished
        // screen.
        if (status) {
            if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            }
            setResult(RESULT_OK);
            super.onBackPressed();

        } else {
            if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            }
            setResult(RESULT_CANCELED);
            super.onBackPressed();

        }

    }

    /**
     * A screen destroyed without onBackPressed, as on rotation, cancels "req3" too, so a late
     * response cannot show dialogs on it, and closes the spinner that response would have closed.
     */
    @Override
    protected void onDestroy() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
        }
        alertDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Supplies the pager's single page, a new Step1Fragment at position 0.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Step1Fragment();
                default:
                    break;
            }
            // Any position other than 0 yields null, which only works because getCount limits the
            // pager to one page.
            return null;
        }


        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * The next button's handler calls check1() on whatever fragment is stored here.
     */
    public void setF1CheckerListiner(Step1Fragment f1CheckerListiner) {
        this.f1CheckerListiner = f1CheckerListiner;
    }


    /**
     * Checks connectivity before showing the spinner; with no network it shows the no-network
     * popup instead, whose retry button calls back into this method.
     */
    public void requset() {
        if (G.checkNetwork()) {
            alertDialog.show();
            initRequest();
        } else {
            alertDialog.dismiss();
            showNoNetwork();
        }
    }

    //request
    boolean status = false;

    private void initRequest() {

        // A new helper is made per request; parserComplete fills its id and msg, which onResponse
        // then reads.
        final WebServiceHelper webServiceHelper = new WebServiceHelper(ctx);

        Map<String, String> params = new HashMap<>();
        // The empty map is replaced by parameters built from Info and the same "tel" extra.
        params = Info.getInstance().getParamsToInsert(recieve.getStringExtra("tel"));

        {
            // Sends the parameters as a JSON object body in a POST to the UserRegister endpoint.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/UserRegister.php", new JSONObject(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    webServiceHelper.parserComplete(response.toString());
                    G.showToast(response.toString());
                    // An id of -1 marks a rejected registration, and the server's msg is shown
                    // instead of saving anything.
                    if (webServiceHelper.id != -1) {
                        DataSaver.getInstance().putString("user_id", "" + webServiceHelper.id);
                        DataSaver.getInstance().putString("name", Info.getInstance().name);
                        DataSaver.getInstance().putString("family", Info.getInstance().family);
                        DataSaver.getInstance().putString("mobile", Info.getInstance().mobile);
                        DataSaver.getInstance().putString("email", Info.getInstance().email);
                        DataSaver.getInstance().putString("tell",Info.getInstance().tell);
                        // Commit runs after all six puts, so the stored profile is written as one
                        // unit.
                        DataSaver.getInstance().commit();
                        // Set before onBackPressed so the screen closes with RESULT_OK.
                        status = true;
                        onBackPressed();
                    } else {
                        popupMsg(webServiceHelper.msg);
                    }
                    // Dismissal runs after both branches, including after onBackPressed has
                    // already started finishing the screen.
                    alertDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    G.showToast(error.getMessage());
                    alertDialog.dismiss();
                    showNoNetwork();
                }
            });

            // This tag must match the one passed to cancelAll in onBackPressed and onDestroy.
            // Otherwise leaving the screen will not cancel the request.
            req.setTag("req3");
            req.setShouldCache(false);
            // Uses a 20000 ms timeout and 0 retries, so a slow registration POST is not sent a
            // second time; after 20 s the error listener runs and shows the no-network popup.
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue is the same one whose cancelAll("req3") is called on exit.
            VolleyLoader.getInstance(this).addToRequestQueue(req);
        }


    }


    //PopupNoNetwork
    public void showNoNetwork() {

        // Builds a non-cancelable dialog: exit only closes it, and retry closes it and runs
        // requset again, which rechecks the network and may show this popup again.
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);

        TextView content = view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit = view.findViewById(R.id.exit);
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

        Button retry = view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismiss comes first, so a repeated failure opens a fresh dialog rather than
                // stacking on this one.
                requset();
            }
        });

    }

    //popupBack
    public void popupBack() {
        // Builds a non-cancelable warning asking whether to abandon registration; confirming
        // closes through onBackPressed, and the other button only closes the dialog.
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_back, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        dialogBack = builder.create();
        dialogBack.show();
        dialogBack.setCancelable(false);


        TextView title = view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText("هشدار");

        TextView content = view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(16);
        content.setText("ثبت نام شما تکمیل نشده است \n آیا میخواهید ثبت نام خود را لغو نمایید ؟");

        Button register_again = view.findViewById(R.id.register);
        register_again.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register_again.setText("لغو ثبت نام");
        register_again.setTextSize(14);
        register_again.setTextColor(Color.parseColor("#ffffff"));
        register_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless a registration has already succeeded, status is still false here, so
                // onBackPressed ends the screen with RESULT_CANCELED.
                back = true;
                dialogBack.dismiss();
                onBackPressed();
            }
        });

        Button cansle = view.findViewById(R.id.cancel);
        cansle.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cansle.setText("بیخیال");
        cansle.setTextSize(14);
        cansle.setTextColor(Color.parseColor("#212121"));
        cansle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back = false;
                dialogBack.dismiss();
            }
        });


    }


    //popupMsg
    public void popupMsg(String msg) {

        // Shows msg in a non-cancelable dialog; the close icon and the acknowledge button both
        // just dismiss it.
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.popup_msg, null);

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView content = view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);

        Button register_again = view.findViewById(R.id.register);
        register_again.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register_again.setText("متوجه شدم");
        register_again.setTextSize(14);
        register_again.setTextColor(Color.parseColor("#ffffff"));
        register_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button cansle = view.findViewById(R.id.cancel);
        cansle.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cansle.setText("کپی کن");
        cansle.setTextSize(14);
        cansle.setTextColor(Color.parseColor("#212121"));
        cansle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


}
