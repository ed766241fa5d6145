/*
 * Shows a paged list of education items for the group id passed in the launching intent, with the
 * intent's "search" text as the title. onCreate wires the views and a scroll listener, then
 * requsetAds checks the network, resets state for a first page and calls initAd. initAd's Volley
 * response is parsed into webServiceHelper.dataEducation and handed to setItems, which builds or
 * extends the list. The loading and connected flags are shared by the scroll, swipe and reload
 * handlers: loading is true only while no request is in flight, and connected is false after a
 * failed network check or request.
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
import app.ir.alaks.iran.adapter.row_education_result;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's click callback so taps on a row reach itemClicked with that row's
 * position.
 */
public class SearchResultEducationActivity extends AppCompatActivity implements row_education_result.ClickListner {
    Intent recieve;
    TextView tab,counter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Context ctx=this;
    row_education_result adapter;
    ProgressBar dialog,dialogSecond;
    /**
     * loading starts true (idle) and connected starts false, so no scroll-triggered paging happens
     * until the first page has arrived.
     */
    boolean loading=true,connected=false;
    TextView reload,result_text;
    int pastVisiblesItems, visibleItemCount, totalItemCount ;
    WebServiceHelper webServiceHelper;
    View view;
    /**
     * No is compared with webServiceHelper.end to decide whether more pages exist; FIRSTSET resets
     * and rebuilds the list, while SECONDARYSET appends the next page.
     */
    private final int Yes=1,No=0,FIRSTSET=0,SECONDARYSET=1;
    boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the gallery search screen, so every view id looked up below
        // must exist in that layout.
        setContentView(R.layout.activity_search_result_gallery);
        recieve=getIntent();
        tab= (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(recieve.getStringExtra("search"));
        // Loads the basket table into G.basket before the badge is shown, so the count is correct
        // when the screen first appears.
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
        // The leading space is a placeholder that the image span at 0..1 replaces, putting the
        // no-result icon two lines above the message.
        SpannableStringBuilder builder = new SpannableStringBuilder(" \n\n"+ G.language.getText().getNotResult());
        Bitmap sadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        ImageSpan sadImg = new ImageSpan(ctx,sadBitmap);
        builder.setSpan(sadImg,0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(builder, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);
        ImageButton back= (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // While a request is running (loading false) the pull only stops the spinner; otherwise it
        // reloads from page 1 so two first-page requests never overlap.
        swipe.setOnRefreshListener(() -> {
            if(!loading){
                swipe.setRefreshing(false);
                }else {
                swipe.setRefreshing(false);
                requsetAds(FIRSTSET);
            }
        });
        reload= (TextView) findViewById(R.id.reload);
        SpannableStringBuilder reloadText = new SpannableStringBuilder("Connection Error   ");
        Bitmap reloadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        ImageSpan reloadSpan = new ImageSpan(ctx,reloadIcon);
        // "Connection Error   " has trailing spaces at indices 16, 17 and 18, so the span on
        // 17..18 swaps the middle space for the reload icon and leaves a gap on each side.
        reloadText.setSpan(reloadSpan,17,18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(reloadText, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        // If some items are already loaded, only the failed next page is retried; otherwise the
        // whole first page is requested again. The helper is assigned below, before any click can
        // run.
        reload.setOnClickListener(v -> {
            if (webServiceHelper.dataEducation.ides.size()>0)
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
                    // These counts are read from layoutManager, which setItems only assigns once
                    // the first page has been delivered.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if(connected) {
                        // load the next page when scrolling down near the end of the list
                        if (dy > 0) {
                            // Prefetches when the last visible row is within 12 of the end: with
                            // 30 items, first visible position 10 and 8 visible, 18 >= 18 triggers
                            // page loading. loading is cleared first so further scroll events
                            // don't start duplicate requests.
                            if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 12)&&webServiceHelper.end==No) {
                                loading = false;
                                requsetAds(SECONDARYSET);
                            }
                        }
                    }else {
                        // When offline and the server has not reported the end, scrolling brings
                        // back the reload prompt.
                        if(webServiceHelper.end==No)
                            reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        requsetAds(FIRSTSET);
    }
    /**
     * Entry point for every fetch. With a network it shows the spinner for this set, resets paging
     * for a first set and hands off to initAd. Without a network it shows the reload prompt and
     * marks the screen idle and disconnected.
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
                // Clearing the data and then notifying the adapter keeps the old adapter from
                // drawing stale rows while the new first page is loading.
                webServiceHelper.dataEducation.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            // Marks the request as in flight so the scroll and swipe handlers won't start another
            // one.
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
        // The size is captured before the request so that setItems can tell which rows the new
        // page appended.
        final int previousSize=webServiceHelper.dataEducation.ides.size();
        Map<String,String> params=new HashMap<>();
        // The page number comes from webServiceHelper.currentPage, and the language is taken from
        // saved preferences with "1" as the default.
        String url=G.BASE_URL + "/api/v1/category.php?action=getEducationByGroup&menu="+recieve.getStringExtra("id")+"&ln="
                + DataSaver.getInstance().getString("lang","1")+"&page="+webServiceHelper.currentPage;
         JsonArrayRequest jsObjRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                 response -> {
                     webServiceHelper.parserAllEdccationResult(response.toString());
                     setItems(lastState,previousSize);
                 },
                error -> {
                    // On failure the screen goes idle but disconnected, so the next scroll shows
                    // the reload prompt instead of requesting again.
                    reload.setVisibility(View.VISIBLE);
                    loading=true;connected=false;
                    if(lastState==FIRSTSET)
                        dialog.setVisibility(View.GONE);
                    else
                        dialogSecond.setVisibility(View.GONE);
                }
        );
        jsObjRequest.setShouldCache(false);
        // Waits 20 seconds, with zero retries and a backoff multiplier of 1, so a slow server
        // yields one error callback instead of repeated requests.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,1f));
        // The tag lets onBackPressed cancel any pending page request.
        jsObjRequest.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsObjRequest);
    }
    /**
     * Runs on the Volley response after parsing. A first set gets a fresh adapter and layout
     * manager; a later set only reports the appended range. Either way paging moves to the next
     * page and the spinner is hidden.
     */
    public void setItems(int lastState,int previousSize){
        if(lastState==FIRSTSET){
            adapter=new row_education_result(ctx,webServiceHelper.dataEducation);
            adapter.setClickListner(this);
            layoutManager=new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Emptiness is judged on titles, while paging counts use ides; the two lists are
            // filled together by the parser.
            if(webServiceHelper.dataEducation.titles.size()==0)
                result_text.setVisibility(View.VISIBLE);
        }
        else {
            // With previousSize 20 and 35 ids after parsing, rows 20 through 34 are announced as
            // inserted (count 15).
            adapter.notifyItemRangeInserted(previousSize,webServiceHelper.dataEducation.ides.size()-previousSize);
        }
        loading=true;connected=true;
        // The page counter only advances after a successful delivery, so a failed page is
        // requested again with the same number.
        webServiceHelper.currentPage++;
        if(lastState==FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);
    }
    @Override
    public void itemClicked(View view, int position) {
        Intent intent;
        // Type "1" items open the video player with the item's video URL and player options; any
        // other type opens the news detail screen with the same text fields.
        if(webServiceHelper.dataEducation.types.get(position).equals("1")){
            intent = new Intent(ctx, ExoVideoPlayerNewsActivity.class);
            intent.putExtra("id",""+webServiceHelper.dataEducation.ides.get(position));
            intent.putExtra("title",webServiceHelper.dataEducation.titles.get(position));
            intent.putExtra("date",webServiceHelper.dataEducation.dates.get(position));
            intent.putExtra("content",webServiceHelper.dataEducation.content.get(position));
            intent.putExtra("picture",webServiceHelper.dataEducation.pictures.get(position));
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("url", webServiceHelper.dataEducation.videos.get(position));
            intent.putExtra("extension_list",new String[]{"mp4"});
            intent.putExtra("subtitle_en_btn", "");
            intent.putExtra("subtitle_fa_btn", "");
            intent.putExtra("prefer_extension_decoders",true);
            intent.putExtra("abr_algorithm", "random");
        }else{
            intent = new Intent(ctx, SingleNewsActivity.class);
            intent.putExtra("id",""+webServiceHelper.dataEducation.ides.get(position));
            intent.putExtra("title",webServiceHelper.dataEducation.titles.get(position));
            intent.putExtra("date",webServiceHelper.dataEducation.dates.get(position));
            intent.putExtra("content",webServiceHelper.dataEducation.content.get(position));
            intent.putExtra("picture",webServiceHelper.dataEducation.pictures.get(position));
        }
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // Cancels the tagged request before leaving so its callbacks don't touch this activity's
        // views afterward.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onBackPressed();
    }

    private void setUpCount(){
        counter = (TextView) findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx,R.color.white));
        counter.setTextSize(8);
        counter.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        G.basket=new HashMap<>();
        // Rebuilds G.basket from at most 500 rows ordered by code, keying on column 5 with column
        // 2 as the value.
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
        if(requestCode==123){
            // Request code 123 is the basket screen started above; the badge is refreshed whatever
            // result code it returns.
            counter.setText(""+G.getCount());
        }
    }
}
