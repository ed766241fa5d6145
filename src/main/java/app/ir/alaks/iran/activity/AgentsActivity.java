/*
 * Lists the agents of the province whose id arrives in the launching intent, under a title also
 * taken from the intent, and reuses the history screen layout. requsetAds checks connectivity and
 * chooses between FIRSTSET, which clears the shared webServiceHelper data and rebuilds the list,
 * and SECONDARYSET, which appends to it. initAd sends a GET tagged "req6", whose response is
 * parsed into webServiceHelper.dataAgent and handed to setItems. The loading flag is false while a
 * request is in flight and true otherwise, and pull-to-refresh and the reload text use it and the
 * current data to decide what to request. Going back cancels "req6" requests and returns RESULT_OK
 * with a "count" extra.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_agent;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

public class AgentsActivity extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    WebServiceHelper webServiceHelper, webServiceHelperAgents;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    TextView reload, tab, result_text;
    Context ctx = this;
    /**
     * loading is false only between requsetAds sending a request and that request's response or
     * error. connected records whether the last attempt got through.
     */
    boolean loading = true, connected = false;
    RecyclerView recyclerView;
    ProgressBar dialog, dialogSecond;
    AlertDialog loader;
    row_agent adapter;
    Intent recieve;
    View view;
    /**
     * FIRSTSET and SECONDARYSET are the set argument passed through requsetAds, initAd and
     * setItems. FIRSTSET uses the full-screen progress bar and replaces the list, while
     * SECONDARYSET uses dialogSecond and appends.
     */
    private final int Yes = 1, No = 0, FIRSTSET = 0, SECONDARYSET = 1;
    boolean isFirst = true;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recieve = getIntent();

        loader = new SpotsDialog(ctx, (R.style.Custom));
        loader.setCancelable(false);

        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(recieve.getStringExtra("title"));

        dialog = (ProgressBar) findViewById(R.id.dialog);
        dialogSecond = (ProgressBar) findViewById(R.id.dialogSecond);

        result_text = (TextView) findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

        // The span on 0..1 replaces the leading space with the no-result image, followed by two
        // line breaks and the localized message, so the image sits above the text.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(" " + "\n" + "\n" + G.language.getText().getNotResult());
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.noresult);
        ImageSpan imageSpan = new ImageSpan(ctx, image);
        stringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is in flight (loading false), a pull only stops the refresh
                // animation; otherwise it restarts from the first set. The refresh indicator is
                // stopped at once in both cases because the ProgressBars show the loading instead.
                if (!loading) {
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);

                }

            }
        });

        reload = (TextView) findViewById(R.id.reload);
        // "Connection Error" is 16 characters, so the three trailing spaces sit at indices 16 to
        // 18. The span 17..18 turns the middle one into the reload icon, with a space on either
        // side.
        SpannableStringBuilder stringBuilderReload = new SpannableStringBuilder("Connection Error" + "   ");
        Bitmap reloadIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.reload);
        ImageSpan imageSpanReload = new ImageSpan(ctx, reloadIcon);
        stringBuilderReload.setSpan(imageSpanReload, 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(stringBuilderReload, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With rows already loaded, a tap appends a secondary set; with none, it redoes
                // the first load.
                if (webServiceHelper.dataAgent.titles.size() > 0) {
                    requsetAds(SECONDARYSET);
                } else {
                    requsetAds(FIRSTSET);
                }
            }
        });


        // Assigned before requsetAds below and before any listener set above can fire, since those
        // react only to user input after onCreate.
        webServiceHelper = new WebServiceHelper(ctx);
        webServiceHelperAgents = new WebServiceHelper(ctx);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        requsetAds(FIRSTSET);
    }

    public void requsetAds(int set) {
        // Offline: show the reload text, mark the screen idle and disconnected, hide the progress
        // bar this set would use, and send nothing.
        if (G.checkNetwork()) {
            if (set == FIRSTSET) {
                dialog.setVisibility(View.VISIBLE);
            } else {
                dialogSecond.setVisibility(View.VISIBLE);
            }
            result_text.setVisibility(View.GONE);
            if (set == FIRSTSET) {
                // A first set resets paging and clears the shared data, and an existing adapter is
                // told at once so the list doesn't keep drawing rows that are gone.
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = 0;
                webServiceHelper.dataAgent.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            // Marked busy before the request is queued, so a pull-to-refresh in the meantime
            // doesn't start another one.
            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);
            initAd(set);
        } else {
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (set == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        }
    }

    private void initAd(int set) {
        // The row count is taken before the request is sent, so setItems can tell which rows the
        // response added.
        int sizeOld = webServiceHelper.dataAgent.titles.size();
        HashMap<String, String> params = new HashMap<>();
        // The province id is the intent's "id" extra, appended to the query string.
        String url = G.BASE_URL + "/api/v1/category.php?action=getAgentDetail&province=" + recieve.getStringExtra("id");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                url, null, response -> {
            webServiceHelper.parserAgents(response);
            setItems(set, sizeOld);
        }, error -> {
            // Mirrors the offline branch of requsetAds: reload text shown, screen marked idle and
            // disconnected, progress hidden.
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (set == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        });
        jsonArrayRequest.setShouldCache(false);
        // One attempt with a 20 s timeout and no retries.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonArrayRequest.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonArrayRequest);
    }

    public void setItems(int set, int sizeOld) {
        if (set == FIRSTSET) {
            // A first set builds a fresh adapter and layout manager over the same dataAgent
            // object, and shows the no-result text when the data came back empty.
            adapter = new row_agent(ctx, webServiceHelper.dataAgent);
            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (webServiceHelper.dataAgent.titles.size() == 0) {
                result_text.setVisibility(View.VISIBLE);
            }
        } else {
            // Reports only the new rows: with 10 rows before and 15 after parsing, it announces 5
            // inserted starting at position 10.
            adapter.notifyItemRangeInserted(sizeOld, webServiceHelper.dataAgent.titles.size() - sizeOld);
        }
        loading = true;
        connected = true;
        // currentPage advances once per successful load, whether first or secondary.
        webServiceHelper.currentPage++;

        if (set == FIRSTSET) {
            dialog.setVisibility(View.GONE);
        } else {
            dialogSecond.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            // Cancels every "req6" request on the VolleyLoader queue, the same tag AboutActivity
            // uses, so a late response doesn't touch this finishing screen.
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        Intent data = new Intent();
        // The caller gets the count field under "count" together with RESULT_OK.
        data.putExtra("count", count);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    /**
     * Non-cancelable popup showing msg. The close icon and the bottom button each only dismiss it,
     * and both button labels are fixed strings rather than taken from G.language.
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

            }
        });

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);


        Button submit = (Button) view.findViewById(R.id.register);
        submit.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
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
