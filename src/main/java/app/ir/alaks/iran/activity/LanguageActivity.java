/*
 * Lets the user choose the app language from a list fetched from the server, and goes straight to
 * SplashActivity once a choice is stored under "lang". onCreate cancels pending requests tagged
 * req1 to req6, checks for the stored choice, styles the fixed texts and calls requset. requset
 * checks the network and calls init, which sends a Volley request and hands the parsed Language
 * array to setItems for display. Tapping a row stores that language's id and moves on. If the
 * network is missing or the request fails, showNoNetwork opens a blocking dialog whose retry
 * button calls requset again.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_language;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Language;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LanguageActivity extends AppCompatActivity {

    Context ctx = this;
    TextView tab, t1, t2, appname;
    /**
     * Filled by init from the server response; setItems builds the adapter from it, and the click
     * handler indexes into it.
     */
    Language[] languages;
    ProgressBar dialog;
    LinearLayoutManager layoutManager;
    row_language adapter;
    RecyclerView recyclerView;
    boolean connected = false, loading = false;
    WebServiceHelper webServiceHelper;
    Animation faa, tra, ena, fra, ara, aza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);



        // Clears requests tagged req1 to req6 so their callbacks do not arrive while this screen
        // is shown; the queue is checked for null before each cancel.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        // The "lang" key is written in setItems when a language is picked. finish() does not
        // end onCreate, so it returns here and the list is not requested on a finishing screen.
        if (DataSaver.getInstance().contains("lang")) {
            Intent intent = new Intent(ctx, SplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#424242"));
        tab.setTextSize(15);
        tab.setText("انتخاب زبان");


        appname = (TextView) findViewById(R.id.appName);
        appname.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        appname.setTextColor(Color.parseColor("#ffff9800"));
        appname.setTextSize(12);
        appname.setText("Example App  " + 2019);


        t1 = (TextView) findViewById(R.id.t1);
        t1.setTextSize(20);
        t1.setTextColor(Color.parseColor("#414141"));
        t1.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        t1.setText("انتخاب زبان برنامه");
        t2 = (TextView) findViewById(R.id.t2);
        t2.setTextSize(13);
        t2.setTextColor(Color.parseColor("#676767"));
        t2.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        t2.setText("کاربر گرامی , برای ورود به برنامه زبان مورد نظر خود را انتخاب کنید");
        faa = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
        tra = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
        ena = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
        fra = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left);
        ara = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left);
        aza = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left);
        dialog = (ProgressBar) findViewById(R.id.dialog);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);

        webServiceHelper = new WebServiceHelper(ctx);
        // Reached only when no language is stored, because of the early return above.
        requset();
    }

    public void setLanguage(String lang) {


        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Empties dataLanguage, shows the progress bar and starts init. Without network it hides the
     * bar and shows the dialog instead, so every retry passes through this check again.
     */
    public void requset() {
        if (G.checkNetwork()) {
            dialog.setVisibility(View.VISIBLE);
            webServiceHelper.dataLanguage.clear();
            loading = false;
            connected = true;
            init();
        } else {

            showNoNetwork();

            loading = true;
            connected = false;
            dialog.setVisibility(View.GONE);
        }
    }

    private void init() {

        Map<String, String> params = new HashMap<String, String>();
        // The response is a JSON array that Gson maps directly onto Language objects; a null
        // response is handled the same way as a failed request.
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, G.BASE_URL + "/api/v1/category.php?action=getAllLanguage", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Gson gson = new Gson();
                if (response != null) {
                    languages = gson.fromJson(response.toString(), Language[].class);
                    setItems();
                } else {
                    showNoNetwork();

                    loading = true;
                    connected = false;
                    dialog.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message is shown as a toast before the dialog opens.
                G.showToast(error.getMessage());
                showNoNetwork();

                loading = true;
                connected = false;
                dialog.setVisibility(View.GONE);
            }
        });
        jsonObjReq.setShouldCache(false);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 0, 1);
        jsonObjReq.setRetryPolicy(policy);
        // req5 is the tag that onBackPressed cancels.
        jsonObjReq.setTag("req5");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjReq);

    }

    /**
     * Runs from the Volley success listener, which Volley delivers on the main thread. It binds
     * the adapter with a vertical LinearLayoutManager and hides the progress bar.
     */
    public void setItems() {
        adapter = new row_language(ctx, languages);
        adapter.setClickListner(new row_language.ClickListner() {
            @Override
            public void itemClicked(View v, int position) {
                // position indexes languages directly because the adapter was built from this
                // array. Storing the id makes later launches skip this screen.
                DataSaver.getInstance().putString("lang", languages[position].getId());
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loading = true;
        connected = true;
        dialog.setVisibility(View.GONE);

    }

    /**
     * Builds a dialog from popup_no_network. The local variable dialog hides the ProgressBar field
     * of the same name, so inside this method and its listeners dialog means the AlertDialog.
     */
    public void showNoNetwork() {
        LayoutInflater factory = LayoutInflater.from(ctx);
        final View alert_dialog = factory.inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder a_builder = new AlertDialog.Builder(ctx);
        a_builder.setView(alert_dialog);
        final Dialog dialog = a_builder.create();
        dialog.show();
        // Back presses and outside taps do not close the dialog, so the user must choose exit or
        // retry.
        dialog.setCancelable(false);

        TextView title = (TextView) alert_dialog.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText("پیام");
        title.setTextSize(14);

        TextView content = (TextView) alert_dialog.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText("خطا در ارتباط با سرور");
        content.setTextSize(14);

        Button exit = (Button) alert_dialog.findViewById(R.id.exit);

        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setText("خروج");
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ctx is this activity, so the cast holds; onBackPressed also cancels req5 before
                // leaving.
                dialog.dismiss();
                ((AppCompatActivity) ctx).onBackPressed();
            }
        });

        Button retry = (Button) alert_dialog.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText("تلاش دوباره");
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before retrying because requset opens a new dialog if the device is
                // still offline.
                dialog.dismiss();
                requset();

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Cancels only this screen's language request before the default back handling runs.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
        super.onBackPressed();
    }
}
