/*
 * Shows a paged three-column grid of gallery images for the group id in the launching intent,
 * titled with its "search" text. onCreate wires the views, then requsetAds checks the network,
 * resets paging for a first set and calls initAd. initAd's Volley response is parsed into
 * webServiceHelper.dataGallery and passed to setItems, which creates or extends the grid. The
 * loading and connected flags coordinate the scroll, swipe and reload handlers: loading is true
 * when no request is pending, and connected turns false after a failed check or request. Tapping
 * an image opens ShowerActivity with its path, title and position.
 */
package app.ir.alaks.iran.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import app.ir.alaks.iran.adapter.row_gallery_result;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

public class SearchResultGalleryActivity extends AppCompatActivity implements row_gallery_result.ClickListner {
    Intent recieve;
    TextView tab,counter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Context ctx=this;
    /**
     * Static, so the helper and its loaded gallery data are reachable from other classes; each
     * onCreate replaces it with a new instance.
     */
    public static WebServiceHelper webServiceHelper ;
    row_gallery_result adapter;
    ProgressBar dialog,dialogSecond;
    /**
     * Both flags gate paging: scroll loads start only when the screen is idle (loading true) and
     * the last request or network check succeeded.
     */
    boolean loading=true,connected=false;
    TextView reload,result_text;
    int pastVisiblesItems, visibleItemCount, totalItemCount ;
    View view;
    private final int Yes=1,No=0,FIRSTSET=0,SECONDARYSET=1;
    boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_gallery);
        recieve=getIntent();
        tab= (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(recieve.getStringExtra("search"));
        setUpCount();
        ImageButton basket = (ImageButton) findViewById(R.id.basket);
        basket.setOnClickListener(v -> {
            Intent intent=new Intent(ctx,BasketActivity.class);
            startActivityForResult(intent, 123);
        });
        dialog= (ProgressBar) findViewById(R.id.dialog);
        dialogSecond=(ProgressBar)findViewById(R.id.dialogSecond);
        result_text= (TextView) findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        // The leading space gets the no-result image span, with the localized message two lines
        // below it.
        SpannableStringBuilder builder =
                new SpannableStringBuilder(" \n\n"+G.language.getText().getNotResult());
        Bitmap sadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        ImageSpan sadImg = new ImageSpan(ctx,sadBitmap);
        builder.setSpan(sadImg,0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(builder, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);
        ImageButton back= (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipe.setOnRefreshListener(() -> {
            // A pull during an active request only dismisses the spinner; otherwise it restarts
            // from page 1.
            if(!loading){
                swipe.setRefreshing(false);
                }
            else {
                swipe.setRefreshing(false);
                requsetAds(FIRSTSET);
            }
        });
        reload= (TextView) findViewById(R.id.reload);
        SpannableStringBuilder reloadText = new SpannableStringBuilder("Connection Error   ");
        Bitmap reloadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        ImageSpan reloadSpan = new ImageSpan(ctx,reloadIcon);
        // The span covers index 17 of "Connection Error   ", the middle of the three trailing
        // spaces, placing the reload icon between two gaps.
        reloadText.setSpan(reloadSpan,17,18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(reloadText, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(v -> {
            // Existing images mean only the next page failed, so just that page is retried; an
            // empty gallery restarts from the first page.
            if (webServiceHelper.dataGallery.images.size()>0)
                requsetAds(SECONDARYSET);
            else
                requsetAds(FIRSTSET);
        });
        webServiceHelper=new WebServiceHelper(ctx);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                    // layoutManager holds the GridLayoutManager from setItems, so these counts are
                    // in items, not rows.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if(connected) {
                        // load the next page when scrolling down near the end of the list
                        if (dy > 0) {
                            // The 12-item margin is four rows in the three-column grid: with 60
                            // items, first visible 42 and 6 visible, 48 >= 48 starts the next
                            // page.
                            if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 12)&& webServiceHelper.end==No) {
                                loading = false;
                                requsetAds(SECONDARYSET);
                            }
                        }
                    }else {
                        // Offline with more pages pending, scrolling shows the reload prompt
                        // again.
                        if(webServiceHelper.end==No)
                            reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        requsetAds(FIRSTSET);
    }
    /**
     * Shows the spinner for the requested set and, for a first set, resets page, end flag and data
     * before fetching. Without a network it only shows the reload prompt and marks the screen idle
     * and disconnected.
     */
    public void requsetAds(int lastState){
        if(G.checkNetwork()) {
            if(lastState==FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else
                dialogSecond.setVisibility(View.VISIBLE);
            result_text.setVisibility(View.GONE);
            if(lastState==FIRSTSET){
                webServiceHelper.currentPage=1;
                webServiceHelper.end=No;
                // The data is cleared before notifying the adapter so the old grid empties while
                // page 1 loads.
                webServiceHelper.dataGallery.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading=false;connected=true;reload.setVisibility(View.GONE);
            initAd(lastState);
        }else {
            reload.setVisibility(View.VISIBLE);
            loading=true;connected=false;
            if(lastState==FIRSTSET)
                dialog.setVisibility(View.GONE);
            else
                dialogSecond.setVisibility(View.GONE);
            }
    }
    private void initAd(final int lastState){
        // Image count before the request, used by setItems to compute the inserted range.
        final int previousSize= webServiceHelper.dataGallery.images.size();
        Map<String,String> params=new HashMap<>();
        // Unlike the education search, this request carries no language parameter.
        String url=G.BASE_URL + "/api/v1/category.php?action=getGallery&group="+recieve.getStringExtra("id")+"&page="+ webServiceHelper.currentPage;
        JsonArrayRequest jsObjRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    webServiceHelper.parserAllGalleryResult(response.toString());
                    setItems(lastState,previousSize);
                },
                error -> {
                   // An error leaves the screen idle and disconnected so the reload prompt
                   // replaces automatic paging.
                   reload.setVisibility(View.VISIBLE);
                   loading=true;connected=false;
                    if(lastState==FIRSTSET)
                        dialog.setVisibility(View.GONE);
                    else
                        dialogSecond.setVisibility(View.GONE);
                }
        );
        jsObjRequest.setShouldCache(false);
        // One attempt with a 20-second timeout and no retries.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,1f));
        jsObjRequest.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsObjRequest);
    }
    /**
     * A first set installs a new adapter and a three-column grid; later sets announce only the
     * newly appended images. Paging then advances one page and the matching spinner hides.
     */
    public void setItems(int lastState,int previousSize){
        if(lastState==FIRSTSET){
            adapter=new row_gallery_result(ctx, webServiceHelper.dataGallery);
            adapter.setClickListner(this);
            layoutManager=new GridLayoutManager(ctx,3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if( webServiceHelper.dataGallery.titles.size()==0)
                result_text.setVisibility(View.VISIBLE);
        }
        else {
            // If parsing raised the image count from 30 to 45, positions 30 through 44 are
            // reported as inserted.
            adapter.notifyItemRangeInserted(previousSize, webServiceHelper.dataGallery.images.size()-previousSize);
        }
        loading=true;connected=true;
        webServiceHelper.currentPage++;
        if(lastState==FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);
    }
    @Override
    public void itemClicked(View view, int position) {
        // Images and titles are read at the same position, so the parser must keep both lists
        // aligned.
        display(webServiceHelper.dataGallery.images.get(position),webServiceHelper.dataGallery.titles.get(position),position);
    }
    @Override
    public void onBackPressed() {
        // Cancels pending "req6" requests so their callbacks don't run after the screen is gone.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onBackPressed();
    }
    private void display(String imageToShow, String name, int position) {
        Intent intent=new Intent(ctx,ShowerActivity.class);
        intent.putExtra("pos",position);
        intent.putExtra("path",imageToShow);
        intent.putExtra("name",name);
        startActivity(intent);
    }
    private void setUpCount(){

        counter = (TextView) findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx,R.color.white));
        counter.setTextSize(8);
        counter.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        G.basket=new HashMap<>();

        // Refills G.basket from up to 500 basket rows, mapping column 5 to column 2, before the
        // badge count is read.
        Cursor cursor=G.sdbBakset.rawQuery("select * from `data` order by `code` ASC  limit 0,500", null);

        while (cursor.moveToNext()){
            G.basket.put(cursor.getInt(5),cursor.getInt(2));
        }
        cursor.close();

        counter.setText(""+G.getCount());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the badge after the basket screen (request 123) returns, regardless of its
        // result code.
        if(requestCode==123){
            counter.setText(""+G.getCount());
        }
    }
}
