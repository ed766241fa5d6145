/*
 * Loads a paged list of provinces from the server into a RecyclerView and opens AgentsActivity for
 * a tapped row. requsetAds checks the network and resets or keeps paging state, initAd sends the
 * page request, and setItems binds the result and advances currentPage. The loading and connected
 * flags, shared by the scroll, refresh and reload handlers, decide when another page may be
 * requested. A separate path, requset to init to showAgents, fetches one province's agents into a
 * second WebServiceHelper and shows them in a popup. Back cancels both request tags and returns
 * the count extra with RESULT_OK.
 */
package app.ir.alaks.iran.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import app.ir.alaks.iran.adapter.row_province;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class ProvincesActivity extends AppCompatActivity implements row_province.ClickListner {

    /**
     * Returned to the caller as the "count" extra whenever this screen is left with back.
     */
    int count;
    Context ctx;

    //مارا به صفحه قبلی باز گرداند و کانتر را بر میگرداند that we back to before page and pass parameter the count.
    @Override
    public void onBackPressed() {
        // req6 tags province page requests and req5 tags agent detail requests, so neither
        // response reaches the screen after it closes.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
        }
        Intent intent=new Intent();
        intent.putExtra("count",count);
        // The result is RESULT_OK on every exit, so the caller always receives the count extra.
        setResult(Activity.RESULT_OK,intent);
        super.onBackPressed();
    }



    //برای استفاده از تابع ها و آداپتر  و ......  is for using of gloab variable like adapter and ...
    boolean loading;
    /**
     * loading is true when no page request is in flight, and only then may another one start.
     * connected is false after an offline check or a failed request, which switches the scroll
     * handler to showing the reload button instead.
     */
    boolean connected;
    RecyclerView recyclerView;
    row_province adapter;

    TextView result_text;
    TextView reload;

    /**
     * Created in setItems for the first page and read by onScrolled to measure how far the list
     * has been scrolled.
     */
    LinearLayoutManager layoutManager;
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;


    TextView tab;


    /**
     * webServiceHelper holds the province pages and their paging state, while
     * webServiceHelperAgents only holds the agent list for the popup, so loading agents never
     * disturbs the province data.
     */
    WebServiceHelper webServiceHelper;
    WebServiceHelper webServiceHelperAgents;

    ProgressBar dialog;
    ProgressBar dialogSecond;
    View view;

    /**
     * Yes and No are compared against webServiceHelper.end, where No means more pages remain.
     * FIRSTSET restarts from page 1 and SECONDARYSET appends the next page.
     */
    private final int Yes=1;
    private final int No=0;
    private final int FIRSTSET=0;
    private final int SECONDARYSET=1;


    /**
     * loading starts true so the first refresh or scroll is allowed, and connected starts false
     * until a request has been sent.
     */
    public ProvincesActivity() {
        loading=true;
        connected=false;
        ctx=this;
        isFirst=true;
    }

    Intent recieve;
    AlertDialog loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        recieve = getIntent();

        loader=new SpotsDialog(ctx,R.style.Custom);
        loader.setCancelable(false);


        tab=(TextView)findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getAgent());



        dialog=(ProgressBar) findViewById(R.id.dialog);
        dialogSecond=(ProgressBar) findViewById(R.id.dialogSecond);


        result_text=(TextView)findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        {
            // The leading space at index 0 is replaced by the icon span, and the two newlines put
            // the no-result text below the icon.
            SpannableStringBuilder noResultText = new SpannableStringBuilder(" \n\n" + G.language.getText().getNotResult());
            Resources res = getResources();
            Bitmap noResultIcon = BitmapFactory.decodeResource(res, R.drawable.noresult);
            ImageSpan noResultSpan = new ImageSpan(ctx, noResultIcon);
            noResultText.setSpan(noResultSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result_text.setText(noResultText, TextView.BufferType.SPANNABLE);
        }
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);

        ImageButton back=(ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });


        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once in both branches because the list's own
                // progress bar shows the load. A new first page is requested only when no request
                // is in flight.
                if(loading==false){
                    refreshLayout.setRefreshing(false);
                }else  {
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);
                }
            }
        });


        reload=(TextView)findViewById(R.id.reload);
        {
            SpannableStringBuilder reloadText = new SpannableStringBuilder("Connection Error   ");
            Resources res = getResources();
            Bitmap reloadIcon = BitmapFactory.decodeResource(res, R.drawable.reload);
            ImageSpan reloadSpan = new ImageSpan(ctx, reloadIcon);
            // "Connection Error" is 16 characters long, so indices 16 to 18 are the trailing
            // spaces. The span over 17 to 18 puts the icon after a one-space gap.
            reloadText.setSpan(reloadSpan, 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            reload.setText(reloadText, TextView.BufferType.SPANNABLE);
        }
        reload.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If some provinces are already loaded the retry fetches the next page; otherwise
                // it reloads from page 1.
                if(webServiceHelper.dataPG.ides.size()>0) {
                    requsetAds(SECONDARYSET);
                }else{
                    requsetAds(FIRSTSET);
                }
            }
        });


        // The helpers are created before the first request, and the reload listener reads
        // webServiceHelper only when clicked.
        webServiceHelper=new WebServiceHelper(ctx);
        webServiceHelperAgents =new WebServiceHelper(ctx);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount =layoutManager.getChildCount();
                totalItemCount =layoutManager.getItemCount();
                pastVisiblesItems =layoutManager.findFirstVisibleItemPosition();
                if(loading==true){
                    if(connected==true){
                        // A page is requested when scrolling down brings the last visible row
                        // within 12 of the end and more pages remain. For example, 6 visible rows
                        // from position 3 against 20 items gives 9 >= 8, so the next page is
                        // fetched. loading is cleared first so further scroll events cannot send a
                        // duplicate request.
                        if (dy > 0 && (visibleItemCount +pastVisiblesItems) >= totalItemCount-12 && webServiceHelper.end==No ) {
                            loading = false;
                            requsetAds(SECONDARYSET);
                        }
                    }else{
                        // While offline the scroll offers the reload button instead of requesting,
                        // and only if more pages remain.
                        if(webServiceHelper.end==No){
                            reload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


        requsetAds(FIRSTSET);

    }


    /**
     * Offline, it shows reload, hides the matching spinner and sets loading back to true so a
     * later attempt is allowed. Online, it picks the spinner for the set, resets the paging state
     * for a first set, marks a request in flight and sends it.
     */
    public void requsetAds(int set){
        if(G.checkNetwork()==true){
            if(set==FIRSTSET){
                dialog.setVisibility(View.VISIBLE);
            }else {
                dialogSecond.setVisibility(View.VISIBLE);
            }
            result_text.setVisibility(View.GONE);

            if(set==FIRSTSET){
                webServiceHelper.currentPage=1;
                webServiceHelper.end=No;
                webServiceHelper.dataPG.clear();
                // The adapter is told about the cleared data at once, so the list never shows rows
                // whose data has been removed.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading=false;
            connected=true;
            reload.setVisibility(View.GONE);
            initAd(set);
        }else{
            reload.setVisibility(View.VISIBLE);
            loading=true;
            connected=false;
            if(set==FIRSTSET){
                dialog.setVisibility(View.GONE);
            }else {
                dialogSecond.setVisibility(View.GONE);
            }
        }
    }

    private void initAd(final int set) {
        // The row count before the request is kept so setItems knows where the new rows start.
        final int lastSize= webServiceHelper.dataPG.ides.size();
        Map<String, String>  params = new HashMap<>();

        // The page number is only advanced in setItems after a success, so a failed request is
        // retried for the same page.
        String url=G.BASE_URL + "/api/v1/category.php?action=getAgentProvince&ln="+ DataSaver.getInstance().getString("lang","") +"&page="+webServiceHelper.currentPage;

        final JsonArrayRequest jsonObjectRequest=new JsonArrayRequest(Request.Method.GET,url,null,
            response -> {
                webServiceHelper.parserProvinsec(response);
                setItems(set,lastSize);

            },
            error -> {

                // Restoring loading to true and connected to false lets the reload button or the
                // next scroll try again.
                reload.setVisibility(View.VISIBLE);
                loading=true;
                connected=false;
                if(set==FIRSTSET){
                    dialog.setVisibility(View.GONE);
                }else{
                    dialogSecond.setVisibility(View.GONE);
                }

            });
            jsonObjectRequest.setShouldCache(false);
            // Each request waits 20 seconds and is not retried automatically.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setTag("req6");
            VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjectRequest);
    }

    boolean isFirst=true;
    /**
     * For a first set it builds a fresh adapter and layout manager over dataPG and shows the empty
     * text when there are no rows. Otherwise it reports only the appended range: with first = 20
     * and 35 rows, positions 20 to 34 (15 rows) are inserted.
     */
    public void setItems(int set,int first){
        if(set==FIRSTSET) {
            adapter = new row_province(ctx, webServiceHelper.dataPG);
            adapter.setClickListner(this);
            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if(webServiceHelper.dataPG.ides.size()==0){
                result_text.setVisibility(View.VISIBLE);
            }
        }else{
            adapter.notifyItemRangeInserted(first,webServiceHelper.dataPG.ides.size() - first);
        }
        // Marks the request as finished and advances to the next page for the following scroll.
        loading=true;
        connected=true;
        webServiceHelper.currentPage=webServiceHelper.currentPage+1;

        if(set==FIRSTSET) {
            dialog.setVisibility(View.GONE);
        }else{
            dialogSecond.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the agents held in webServiceHelperAgents in a popup_agents dialog. The subject text
     * is filled with the title but then hidden.
     */
    public void showAgents(String title) {
         LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_agents, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);


        Dialog dialog = alertDialogBuilder.create();
        if (dialog.isShowing() == false) {
            dialog.show();

            {
                TextView subject = (TextView) promptView.findViewById(R.id.subject);

                subject.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey600));
                subject.setTextSize(12);
                subject.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
                subject.setText(title);
                subject.setVisibility(View.GONE);


                RecyclerView rv = (RecyclerView) promptView.findViewById(R.id.agents);
                // Each popup gets its own adapter over the shared dataAgent list, and tapping an
                // agent does nothing.
                row_agent agentsAdapter = new row_agent(ctx, webServiceHelperAgents.dataAgent);
                agentsAdapter.setClickListner(new row_agent.ClickListner() {
                    @Override
                    public void itemClicked(View view, int position) {
                    }
                });
                // separate manager so the provinces list keeps its own for paging
                LinearLayoutManager agentsLayoutManager = new LinearLayoutManager(ctx);
                rv.setLayoutManager(agentsLayoutManager);
                rv.setAdapter(agentsAdapter);


                TextView emptyText = (TextView) promptView.findViewById(R.id.result_text);
                emptyText.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
                {
                    SpannableStringBuilder noResultText = new SpannableStringBuilder(" \n\n" + G.language.getText().getNotResult());
                    Resources res = getResources();
                    Bitmap noResultIcon = BitmapFactory.decodeResource(res, R.drawable.noresult);
                    ImageSpan noResultSpan = new ImageSpan(ctx, noResultIcon);
                    noResultText.setSpan(noResultSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    emptyText.setText(noResultText, TextView.BufferType.SPANNABLE);
                }
                emptyText.setTextColor(Color.parseColor("#424242"));
                emptyText.setTextSize(14);

                // Emptiness is judged by the tells list; when it is empty the list is hidden and
                // the no-result text is shown instead.
                if (webServiceHelperAgents .dataAgent.tells.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The loader dialog blocks the screen until init's response or error dismisses it. Offline, an
     * error popup is shown instead.
     */
    public void requset(String province,int position){
        if(G.checkNetwork()==true){
            loader.show();
            init(province,position);
        }else{
            loader.dismiss();
            popupMsg(G.language.getText().getErrore());
        }
    }

    private void init(String province,int position) {

        Map<String, String>  params = new HashMap<>();

        String url=G.BASE_URL + "/api/v1/category.php?action=getAgentDetail&province="+province;

        final JsonArrayRequest jsonObjectRequest=new JsonArrayRequest(Request.Method.GET,url,null,
            response -> {
                loader.dismiss();
                // Clearing first stops the previous province's agents from mixing with the new
                // ones.
                webServiceHelperAgents.dataAgent.clear();
                webServiceHelperAgents.parserAgents(response);
                // The popup title is looked up by position in dataPG, so position must still be a
                // valid index when the response arrives.
                showAgents(webServiceHelper.dataPG.titles.get(position));
            },
            error -> {

                loader.dismiss();
                popupMsg(G.language.getText().getErrore());
            });
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setTag("req5");
            VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjectRequest);

    }


    /**
     * This no-argument overload only hides the first-page progress bar.
     */
    public void setItems(){

        dialog.setVisibility(View.GONE);
    }

    /**
     * Same popup as elsewhere but with an orange title; close and register dismiss it.
     */
    public void popupMsg(String msg){


        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);


        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);


        {
            TextView title = (TextView) promptView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#FFA000"));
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
            register.setText("بازگشت");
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

    @Override
    protected void onDestroy() {
        // The agent request's answer opens a dialog, so it is cancelled with the screen.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
        super.onDestroy();
    }

    @Override
    public void itemClicked(View view, int position) {
        // The tapped row's id and title from dataPG are passed to AgentsActivity under "id" and
        // "title".
        Intent intent=new Intent(ctx,AgentsActivity.class);
        intent.putExtra("id",webServiceHelper.dataPG.ides.get(position));
        intent.putExtra("title",webServiceHelper.dataPG.titles.get(position));
        startActivity(intent);
    }
}
