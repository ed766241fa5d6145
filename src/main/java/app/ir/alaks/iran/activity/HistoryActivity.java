/*
 * Shows the order history for the user id saved under user_id as a paged list. requsetAds checks
 * the network and prepares the screen, initAd posts a getorder action with that id and the current
 * page, and setItems either builds a new adapter for the first page or reports the rows a later
 * page appended. WebServiceHelper holds the shared paging state (currentPage, end and the
 * dataHistory list the adapter shows), which all three methods read and change in turn. The
 * loading flag is true when no page request is pending. The scroll listener and pull-to-refresh
 * start a request only while it is true.
 */
package app.ir.alaks.iran.activity;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_history;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity implements row_history.ClickListner {
    Context ctx = this;
    WebServiceHelper webServiceHelper;
    row_history adapter;
    View view;


    /**
     * Starts true. requsetAds sets it to false before sending, and setItems or any failure sets it
     * back to true.
     */
    boolean loading = true;
    /**
     * Refilled from layoutManager on every scroll event to decide when to fetch the next page.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    RecyclerView recyclerView;
    ProgressBar dialog, dialogSecond;
    LinearLayoutManager layoutManager;
    /**
     * Becomes false after a failed network check or a Volley error. The scroll listener then shows
     * the reload label instead of requesting.
     */
    boolean connected = false;
    TextView reload, result_text;
    /**
     * FIRSTSET restarts from page one with a new adapter; SECONDARYSET appends the next page to
     * the current list.
     */
    private final int Yes = 1, No = 0, FIRSTSET = 0, SECONDARYSET = 1;
    boolean isFirst = true;
    Intent recieve;
    TextView tab;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recieve = getIntent();
        tab = findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getOrder_history());
        dialog = findViewById(R.id.dialog);
        dialogSecond = findViewById(R.id.dialogSecond);
        result_text = findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

        // The span over index 0 to 1 replaces the leading space with the no-result icon, and the
        // two newlines put the text below it.
        SpannableStringBuilder noResultText = new SpannableStringBuilder(" \n\n" + G.language.getText().getNotResult());
        Bitmap noResultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        noResultText.setSpan(new ImageSpan(ctx, noResultIcon), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(noResultText, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);

        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        final SwipeRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Refresh restarts from page one only when no request is pending; otherwise it
                // just stops the refresh spinner.
                if (loading) {
                    refreshLayout.setRefreshing(false);

                    requsetAds(FIRSTSET);
                } else
                    refreshLayout.setRefreshing(false);
            }
        });
        reload = findViewById(R.id.reload);
        SpannableStringBuilder builder = new SpannableStringBuilder("Connection Error   ");
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        // "Connection Error   " has 19 characters, so the span from 17 to 18 swaps the middle one
        // of the three trailing spaces for the reload icon.
        builder.setSpan(new ImageSpan(ctx, b), 17, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(builder, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));


        reload.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // webServiceHelper is assigned later in onCreate, before any click can arrive. If
                // rows are already loaded, only the failed next page is retried; otherwise the
                // list restarts from page one.
                if (webServiceHelper.dataHistory.ides.size() > 0)
                    requsetAds(SECONDARYSET);
                else
                    requsetAds(FIRSTSET);
            }
        });
        webServiceHelper = new WebServiceHelper(ctx);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if (connected) {
                        if (dy > 0) //check for scroll down
                        {
                            // With 20 rows and 4 visible starting at position 5, 4 + 5 = 9, which
                            // is at least 20 - 12 = 8. So the next page is requested while about a
                            // dozen rows are still below the screen.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 12) {


                                // end is reset to 0 by a FIRSTSET request, and more pages are
                                // fetched only while it stays 0. loading is cleared first so later
                                // scroll events do not send duplicates.
                                if (webServiceHelper.end == 0) {
                                    loading = false;
                                    requsetAds(SECONDARYSET);
                                }

                            }
                        }
                    } else {
                        // Scrolling while disconnected only brings back the reload label.
                        if (webServiceHelper.end == 0)
                            reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        requsetAds(FIRSTSET);
    }

    public void requsetAds(final int state) {
        if (G.checkNetwork()) {
            if (state == FIRSTSET) {
                dialog.setVisibility(View.VISIBLE);
            } else
                dialogSecond.setVisibility(View.VISIBLE);

            result_text.setVisibility(View.GONE);
            if (state == FIRSTSET) {
                // A restart sets the page to 1 and end to 0 and empties the list. It notifies the
                // adapter so the old rows disappear before the reply arrives.
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = 0;
                webServiceHelper.dataHistory.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);
            initAd(state);

        } else {
            // No network: loading is set to true so a later refresh or reload tap can try again,
            // and only the spinner for this state is hidden.
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (state == FIRSTSET)
                dialog.setVisibility(View.GONE);
            else
                dialogSecond.setVisibility(View.GONE);

        }
    }


    private void initAd(final int state) {
        // The size is captured before sending so setItems knows where the new page's rows begin.
        final int size = webServiceHelper.dataHistory.ides.size();

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("action", "getorder");
        parameter.put("user_id", DataSaver.getInstance().getString("user_id", ""));
        // The page number goes as a string, for example "3" for the third page.
        parameter.put("page", webServiceHelper.currentPage + "");


        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/order.php", new JSONObject(parameter),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // parserHistory fills dataHistory from the reply, and setItems then
                        // compares its new size with the captured size.
                        webServiceHelper.parserHistory(response);
                        setItems(state, size);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure leaves currentPage unchanged, so the reload label retries the same
                // page.
                reload.setVisibility(View.VISIBLE);
                loading = true;
                connected = false;

                if (state == FIRSTSET)
                    dialog.setVisibility(View.GONE);
                else
                    dialogSecond.setVisibility(View.GONE);


            }
        });


        request.setShouldCache(false);
        // 20000 ms timeout and no retries: a single attempt per page.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Tag used to cancel the request
        String tag_json_obj = "req6";

        request.setTag(tag_json_obj);

        // Adding request to request queue
        VolleyLoader.getInstance(ctx).addToRequestQueue(request);

    }


    public void setItems(final int state, int size) {
        if (state == FIRSTSET) {
            // Each first page gets a fresh adapter and layout manager. The scroll listener reads
            // the layout manager set here.
            adapter = new row_history(ctx, webServiceHelper.dataHistory);
            adapter.setClickListner(HistoryActivity.this);

            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);


            // An empty first page shows the no-result label that requsetAds hid.
            if (webServiceHelper.dataHistory.ides.size() == 0)
                result_text.setVisibility(View.VISIBLE);
        } else {
            // With 10 rows before and 20 after, this reports 10 rows inserted starting at position
            // 10.
            adapter.notifyItemRangeInserted(size, webServiceHelper.dataHistory.ides.size() - size);
        }


        loading = true;
        connected = true;
        // The page advances only after a successful reply.
        webServiceHelper.currentPage++;

        if (state == FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);


    }

    @Override
    public void itemClicked(View view, int position) {

    }

    /**
     * Cancels pending req6 requests so no reply is delivered to this screen after it closes.
     */
    @Override public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        super.onBackPressed();

    }
}
