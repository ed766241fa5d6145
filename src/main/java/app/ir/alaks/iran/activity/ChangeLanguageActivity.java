/*
 * Fetches the available languages from the server, lists them, and saves the chosen one before
 * restarting the app from SplashActivity. requset checks the network, shows the spinner and sends
 * a GET through the shared Volley queue. setItems binds the parsed array to a row_language list
 * and wires the click that stores the choice. Errors and a missing network open a popup whose
 * retry repeats the request and whose cancel leaves the screen. Pending requests tagged req6 are
 * cancelled both on back press and on destroy.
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
import android.widget.Button;
import android.widget.ImageButton;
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

import org.json.JSONArray;

public class ChangeLanguageActivity extends AppCompatActivity {
    Context ctx=this;
    TextView tab,appname;
    RecyclerView recyclerView;
    row_language adapter;
    LinearLayoutManager layoutManager;
    WebServiceHelper webServiceHelper;
    ProgressBar dialog;
    /**
     * Filled from the server response and indexed by list position in the click handler, so it
     * must match the order the adapter shows.
     */
    Language[] languages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ImageButton back=(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tab=(TextView)findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#424242"));
        tab.setTextSize(15);
        tab.setText(G.language.getText().getSelect_language());
        appname=(TextView)findViewById(R.id.appName);
        appname.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        appname.setTextColor(Color.parseColor("#ffff9800"));
        appname.setTextSize(12);
        appname.setText("Sample Shop  2019");
       dialog=(ProgressBar)findViewById(R.id.dialog);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        // setItems replaces this horizontal manager with a vertical one before the list is shown.
        layoutManager=new LinearLayoutManager(ctx,LinearLayoutManager.HORIZONTAL,false);
        webServiceHelper=new WebServiceHelper(ctx);
        requset();

    }

    /**
     * Opens SplashActivity and closes this screen without storing any language.
     */
    public void setLanguage(String m)
    {
        Intent intent=new Intent(getApplicationContext(),SplashActivity.class);
        startActivity(intent);
        finish();

    }
    public void requset()
    {
        // Without a network the retry popup appears at once and the spinner is hidden, so no
        // request is queued.
        if(G.checkNetwork())
        {
            dialog.setVisibility(View.VISIBLE);
            webServiceHelper.dataLanguage.clear();
            init();
        }
        else
        {
            showNoNetwork();
            dialog.setVisibility(View.GONE);

        }
    }
    private void init()
    {
        HashMap<String, Object> params= new HashMap<String,Object>();
        // A GET with no body, whose action is passed in the query string; the response must be a
        // top-level JSON array, otherwise the error listener runs.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, G.BASE_URL + "/api/v1/category.php?action=getAllLanguage", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response)
            {
                 // Gson maps the whole array into languages, which both the adapter and the
                 // click handler index by position.
                 languages = new Gson().fromJson(response.toString(), Language[].class);
                setItems();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoNetwork();
                dialog.setVisibility(View.GONE);
            }
        });
        request.setShouldCache(false);
        // 20-second timeout with no retries, so a single failure goes straight to the no-network
        // popup.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
        // Tag shared with onBackPressed and onDestroy, which cancel it so the response does not
        // arrive after the screen is gone.
        request.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(request);
    }

    public void setItems()
    {
        adapter=new row_language(ctx,languages);
        adapter.setClickListner(new row_language.ClickListner() {
            @Override
            public void itemClicked(View v, final int position) {
                // Stores the chosen id under "lang", the same key BasketActivity reads into the ln
                // field of an order.
                DataSaver.getInstance().putString("lang",ChangeLanguageActivity.this.languages[position].getId());
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity already in the task, so
                // SplashActivity starts as the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        layoutManager=new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The spinner is hidden only after the adapter is attached, so it covers the whole
        // fetch-and-bind path.
        dialog.setVisibility(View.GONE);
    }


    /**
     * Opens a non-cancelable popup. Cancel leaves the screen through onBackPressed, and retry
     * calls requset again, which checks the network once more.
     */
    public void showNoNetwork()
   {
        View promptsView = (View) LayoutInflater.from(ctx).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptsView);
        final Dialog alert = alertDialogBuilder.create();
        alert.show();
        alert.setCancelable(false);
        TextView title=(TextView)promptsView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText("پیام");
        title.setTextSize(14);
        TextView content=(TextView)promptsView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText("Connection Error");
        content.setTextSize(14);
        Button exit=(Button) promptsView.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                ((AppCompatActivity) ctx).onBackPressed();
            }
        });
        Button retry=(Button) promptsView.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));

        retry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alert.dismiss();
                requset();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending language request before leaving; the null check covers a queue that
        // was never created.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels again on destroy, which also covers closing through finish after a language is
        // picked, where onBackPressed is not called.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onDestroy();
    }
}
