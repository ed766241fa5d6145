/*
 * Shows a paged list fetched from the server's getIso endpoint in a RecyclerView, and loads
 * further pages as the user scrolls near the end. onCreate styles the views and wires back,
 * pull-to-refresh, the reload label and a scroll listener, then calls requsetAds(FIRSTSET).
 * requsetAds checks the network and, for a first set, resets paging; initAd sends the Volley
 * request for webServiceHelper.currentPage; setItems binds or extends the adapter and advances the
 * page. The loading flag is shared by all of these: it is false while a request is in flight and
 * true when another may start, so scrolling and refresh do not overlap requests.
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
import app.ir.alaks.iran.adapter.row_iso;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class IsosActivity extends AppCompatActivity {

    Context ctx = this;
    Intent recieve;
    LinearLayoutManager layoutManager;
    View view;
    /**
     * Read from layoutManager on each scroll event to decide when the end of the list is near.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * loading is set false just before a request and true again on success or failure; connected
     * records whether the last attempt had network and got a response.
     */
    boolean loading = true, connected = false;
    RecyclerView recyclerView;
    ProgressBar dialog, dialogSecond;
    /**
     * FIRSTSET replaces the list starting from page 1; SECONDARYSET appends the next page to the
     * rows already shown.
     */
    private final int Yes = 1, No = 0, FIRSTSET = 0, SECONDARYSET = 1;
    WebServiceHelper webServiceHelper;
    row_iso adapter;
    TextView tab, reload, result_text;
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);


        recieve = getIntent();

        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getIso());

        dialog = (ProgressBar) findViewById(R.id.dialog);
        dialogSecond = (ProgressBar) findViewById(R.id.dialogSecond);


        result_text = (TextView) findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

        // The leading space is a placeholder that the ImageSpan below replaces with the no-result
        // picture, leaving the message two lines under it.
        SpannableStringBuilder result_textspan = new SpannableStringBuilder(" " + "\n\n" + G.language.getText().getNotResult());
        Bitmap bmResult_text = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        result_textspan.setSpan(new ImageSpan(ctx, bmResult_text), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(result_textspan, TextView.BufferType.SPANNABLE);


        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);


        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request runs (loading false), the pull only dismisses the spinner;
                // otherwise the list restarts from page 1.
                if (!loading)
                    refreshLayout.setRefreshing(false);

                else {
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);
                }

            }
        });


        reload = (TextView) findViewById(R.id.reload);
        // The span at 17..18 replaces the second of the three trailing spaces, so the icon sits
        // after the text with a space on each side.
        SpannableStringBuilder reloadspan = new SpannableStringBuilder("Connection Error   ");
        Bitmap bmReLoad = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        reloadspan.setSpan(new ImageSpan(ctx, bmReLoad), 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(reloadspan, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If some rows are already loaded, only the next page is requested and the list is
                // kept; with no rows, everything starts over from page 1.
                if (webServiceHelper.dataIso.titles.size() > 0)
                    requsetAds(SECONDARYSET);
                else
                    requsetAds(FIRSTSET);

            }
        });

        // Must exist before the first scroll or reload callback, since both read its dataIso and
        // end fields.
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
                        if (dy > 0) //check for scroll down
                        {
                            // Prefetches once the last visible row is within 12 of the end. With
                            // 40 items, 8 visible and the first visible at position 20, 8 + 20 =
                            // 28 >= 40 - 12, so the next page is requested.
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount - 12) {
                                // end is reset to 0 for every first set; any nonzero value stops
                                // further page requests from scrolling.
                                if (webServiceHelper.end == 0) {
                                    // Cleared before the call so that further scroll events skip
                                    // this branch while the request is pending.
                                    loading = false;
                                    requsetAds(SECONDARYSET);
                                }
                            }
                        }
                    } else {
                        // With no connection, scrolling while more pages may exist only brings the
                        // reload label back.
                        if (webServiceHelper.end == 0) {
                            reload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


        requsetAds(FIRSTSET);
    }

    /**
     * With network available, shows the matching progress bar. For a first set it also resets
     * paging and empties the shared dataIso, then notifies the adapter so no stale rows stay
     * visible. It then marks a request as running and calls initAd. Without network it shows the
     * reload label and leaves loading true, so a later scroll, refresh or reload can try again.
     */
    public void requsetAds(int set) {
        if (G.checkNetwork()) {
            if (set == FIRSTSET) {
                dialog.setVisibility(View.VISIBLE);
            } else
                dialogSecond.setVisibility(View.VISIBLE);

            result_text.setVisibility(View.GONE);
            if (set == FIRSTSET) {
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = 0;
                webServiceHelper.dataIso.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);
            initAd(set);

        } else {

            reload.setVisibility(View.VISIBLE);

            loading = true;
            connected = false;
            if (set == FIRSTSET)
                dialog.setVisibility(View.GONE);
            else
                dialogSecond.setVisibility(View.GONE);
        }
    }

    private void initAd(final int set) {
        // Row count before the response is parsed; setItems uses it as the start of the inserted
        // range.
        final int previousPoint = webServiceHelper.dataIso.titles.size();
        Map<String, String> params = new HashMap<String, String>();
        // The page number is read when the URL is built, so currentPage must not change until
        // setItems increments it after a successful response.
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, G.BASE_URL + "/api/v1/category.php?action=getIso" + "&page=" + webServiceHelper.currentPage, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                webServiceHelper.parserIsos(response);
                setItems(set, previousPoint);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure currentPage is left unchanged, so a retry asks for the same page
                // again.
                reload.setVisibility(View.VISIBLE);

                loading = true;
                connected = false;
                if (set == FIRSTSET)
                    dialog.setVisibility(View.GONE);
                else
                    dialogSecond.setVisibility(View.GONE);
            }
        });
        jsonObjReq.setShouldCache(false);
        // 20 second timeout, no retries, backoff multiplier 1.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 0, 1);
        jsonObjReq.setRetryPolicy(policy);

        // This tag lets onBackPressed here, and LanguageActivity on start, cancel the request.
        jsonObjReq.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjReq);

    }

    /**
     * For a first set, binds a new adapter and layout manager, and shows the empty-result text if
     * nothing came back. Otherwise it announces only the new tail: 20 rows before and 35 after
     * gives notifyItemRangeInserted(20, 15). currentPage is advanced only here, so a page counts
     * as loaded only after its response has arrived.
     */
    public void setItems(int set, int previousPoint) {
        if (set == FIRSTSET) {
            adapter = new row_iso(ctx, webServiceHelper.dataIso);
            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (webServiceHelper.dataIso.titles.size() == 0)
                result_text.setVisibility(View.VISIBLE);
        } else adapter.notifyItemRangeInserted(previousPoint, webServiceHelper.dataIso.titles.size() - previousPoint);
        loading = true;
        connected = true;
        webServiceHelper.currentPage++;
        if (set == FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending page request so its callbacks do not update this screen's views
        // after it is left.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onBackPressed();
    }
}
