/*
 * Shows the paged line items of one order, whose id comes from the launching intent's "id" extra,
 * in a RecyclerView. onCreate wires the views and asks for the first page. requsetAds checks the
 * network and, for a first set, resets the paging state kept in WebServiceHelper; initAd then
 * posts a Volley request for the current page. On success the helper parses the response and
 * setItems either builds the adapter over the shared dataDetail or reports the appended range,
 * then advances the page. The loading and connected flags gate the scroll listener so one page
 * request runs at a time, and any failure shows the reload view.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_detail;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {

    Context ctx = this;
    TextView tab;
    Intent recieve;
    row_detail adapter;
    WebServiceHelper webServiceHelper;
    /**
     * loading is true only while no request is pending: it drops to false just before a request
     * and returns to true on success or error. connected is false after a missing network or a
     * failed request.
     */
    boolean loading = true, connected = false;
    RecyclerView recyclerView;
    /**
     * FIRSTSET rebuilds the list from page 1 and SECONDARYSET appends the next page; No is
     * compared against webServiceHelper.end.
     */
    private final int Yes = 1, No = 0, FIRSTSET = 0, SECONDARYSET = 1;
    boolean isFirst = true;
    LinearLayoutManager layoutManager;
    TextView result_text, reload;
    ProgressBar dialog, dialogSecond;
    View view;
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recieve = getIntent();

        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getOrder_ordered() + " " + recieve.getStringExtra("id"));

        dialog = (ProgressBar) findViewById(R.id.dialog);
        dialogSecond = (ProgressBar) findViewById(R.id.dialogSecond);

        result_text = (TextView) findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        // The leading space is the placeholder that the ImageSpan below replaces, so the icon sits
        // two lines above the message.
        SpannableStringBuilder noResultText = new SpannableStringBuilder(" " + "\n\n" + G.language.getText().getNotResult());
        Bitmap noResultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        noResultText.setSpan(new ImageSpan(ctx, noResultIcon), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(noResultText, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // While a request is pending (loading false) the pull only stops the spinner;
                // otherwise the list restarts from page 1.
                if(!loading)
                    refreshLayout.setRefreshing(false);

                else
                {
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);
                }
            }
        });

        reload = (TextView) findViewById(R.id.reload);
        {
            // The text has 16 letters followed by three spaces at indices 16 to 18, so the span 17
            // to 18 swaps the middle space for the icon, leaving one space on each side.
            SpannableStringBuilder ssb = new SpannableStringBuilder("Connection Error" + "   ");
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
            ssb.setSpan(new ImageSpan(ctx, icon), 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            reload.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If some rows are already loaded, retrying fetches the next page; otherwise it
                // restarts from the first.
                if (webServiceHelper.dataDetail.titles.size() > 0)
                    requsetAds(SECONDARYSET);
                else
                    requsetAds(FIRSTSET);

            }
        });

        webServiceHelper = new WebServiceHelper(ctx);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
                        if (dy > 0) {
                            // The next page is requested once the view is within 12 rows of the
                            // end; for example 8 visible rows starting at position 15 of 30 gives
                            // 23 >= 18. loading is cleared first so further scroll events do not
                            // send duplicate requests.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 12) {
                                if (webServiceHelper.end == 0) {
                                    loading = false;
                                    requsetAds(SECONDARYSET);
                                }
                            }
                        }
                    } else if (webServiceHelper.end == No) {
                        reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        requsetAds(FIRSTSET);
    }

    public void requsetAds(final int state) {

        if (G.checkNetwork()) {
            if (state == FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else
                dialogSecond.setVisibility(View.VISIBLE);
            result_text.setVisibility(View.GONE);
            // It restarts paging from page 1 and empties the collected data before the new list
            // is built.
            if (state == FIRSTSET) {
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = 0;
                webServiceHelper.dataDetail.clear();
                // The current adapter is notified right after the clear so it does not keep
                // showing rows that are gone before the new adapter is attached.
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);

            initAd(state);

        } else {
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

        // The row count before the request marks where the new page's rows will start; setItems
        // uses it for the inserted range.
        final int index = webServiceHelper.dataDetail.titles.size();

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "orderDetail");
        params.put("order_id", recieve.getStringExtra("id"));
        params.put("page", webServiceHelper.currentPage + "");

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/order.php",
                new JSONObject(params),
                response -> {
                    webServiceHelper.parserDetail(response);
                    setItems(state, index);
                },
                error -> {
                    reload.setVisibility(View.VISIBLE);
                    loading = true;
                    connected = false;
                    if (state == FIRSTSET)
                        dialog.setVisibility(View.GONE);
                    else
                        dialogSecond.setVisibility(View.GONE);
                });

        request.setShouldCache(false);
        // 20-second timeout with zero retries, so a failed POST is reported once rather than
        // resent.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onBackPressed cancel this request.
        request.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(request);

    }

    public void setItems(int state, int index) {
        if (state == FIRSTSET) {
            adapter = new row_detail(ctx, webServiceHelper.dataDetail);
            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // An empty first page shows the no-result message instead of a blank list.
            if (webServiceHelper.dataDetail.titles.size() == 0)
                result_text.setVisibility(View.VISIBLE);
        } else
            adapter.notifyItemRangeInserted(index, webServiceHelper.dataDetail.titles.size() - index);

        loading = true;
        connected = true;
        // The page number advances only after a successful response, so a failed page is requested
        // again with the same number.
        webServiceHelper.currentPage += 1;
        if (state == FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            // Cancelling the tagged requests stops their callbacks from touching this activity's
            // views after it closes.
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        super.onBackPressed();
    }

}
