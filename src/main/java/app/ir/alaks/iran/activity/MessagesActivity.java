/*
 * Shows the signed-in user's messages as a paged list. Each page comes from a GET that returns a
 * JSON array; the page is parsed into webServiceHelper.dataMessage and shown through a row_message
 * adapter. The loading and connected flags control when the scroll listener may ask for the next
 * page, and swipe-refresh or the reload label restart or resume paging. Tapping a "new" row first
 * posts a seen call, then opens the message popup, marks the row read and lowers count; count goes
 * back to the caller when the activity closes.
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
import app.ir.alaks.iran.adapter.row_message;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesActivity extends AppCompatActivity implements row_message.ClickListner{

    Context ctx=this;
    ProgressBar dialog,dialogSecond;
    TextView result_text,tab,reload;
    /**
     * True when no list request is in flight, so another may start; requsetAds sets it false and
     * the response or error handler sets it back to true.
     */
    boolean loading = true;
    /**
     * False after a failed network check or request error; while false, scrolling shows the reload
     * label instead of fetching.
     */
    boolean connected=false;
    WebServiceHelper webServiceHelper,webServiceHelperMessage;
    RecyclerView recyclerView;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManager;
    row_message adapter;
    View view;
    Intent recieve;
    /**
     * Unread count passed in by the caller, lowered after each successful seen call and returned
     * in onBackPressed.
     */
    int count;
    AlertDialog loader;
    private final int Yes=1;
    private final int No=0;
    /**
     * Passed as state: FIRSTSET resets paging and uses the centre progress bar, SECONDARYSET
     * appends a page and uses dialogSecond.
     */
    private final int FIRSTSET=0;
    private final int SECONDARYSET=1;
    boolean isFirst=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recieve=getIntent();
        count=recieve.getIntExtra("count",0);

        loader=new SpotsDialog(ctx,R.style.Custom);
        loader.setCancelable(false);

        tab=(TextView)findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getMessege());

        dialog = (ProgressBar)findViewById(R.id.dialog);
        dialogSecond = (ProgressBar)findViewById(R.id.dialogSecond);

        result_text=(TextView)findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        // The leading space is a placeholder that the ImageSpan below replaces with the no-result
        // picture, above the localized text.
        SpannableStringBuilder text = new SpannableStringBuilder(" "+"\n\n"+ G.language.getText().getNotResult());
        Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        ImageSpan span = new ImageSpan(ctx,myLogo);
        text.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(text, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);
        ImageButton button=(ImageButton)findViewById(R.id.back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading){
                    refreshLayout.setRefreshing(false);
                }
                else{
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);
                }
            }
        });
        reload=(TextView)findViewById(R.id.reload);
        // "Connection Error" is 16 characters, so the span over index 17 swaps the second trailing
        // space for the reload icon.
        SpannableStringBuilder reloadText = new SpannableStringBuilder("Connection Error   ");
        Bitmap reloadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        ImageSpan reloadSpan = new ImageSpan(ctx,reloadIcon);
        reloadText.setSpan(reloadSpan, 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(reloadText, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If rows are already shown, a retry asks for the next page rather than clearing
                // the list.
                if (webServiceHelper.dataMessage.ides.size()>0){
                    requsetAds(SECONDARYSET);
                }
                else{
                    requsetAds(FIRSTSET);
                }
            }
        });
        webServiceHelper=new WebServiceHelper(ctx);
        webServiceHelperMessage=new WebServiceHelper(ctx);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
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
                // A next page is requested only when idle, connected, scrolling down, near the
                // end, and end is still 0.
                if (loading == true) {
                    if(connected==true){
                        if (dy > 0) //check for scroll down
                        {
                            // Pre-fetch window of 12 rows: with 20 items, first visible 3 and 6
                            // visible, 9 >= 8, so the next page loads.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount-12)
                            {
                                if (webServiceHelper.end==0){
                                    // Cleared before the call so further scroll events cannot
                                    // queue a duplicate request; requsetAds sets it back to true
                                    // if there is no network.
                                    loading = false;

                                    requsetAds(SECONDARYSET);
                                }
                            }
                        }
                    }
                    else {
                        if (webServiceHelper.end==0) {
                            reload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The first page is requested as soon as the views and listeners exist.
        requsetAds(FIRSTSET);

    }

    /**
     * Checks the network, shows the progress bar for this state and starts the request; without a
     * network it shows the reload label and leaves the flags ready for a retry.
     */
    public void requsetAds(int state){

        if (G.checkNetwork()) {
            if (state==FIRSTSET) {
                dialog.setVisibility(View.VISIBLE);
            } else {
                dialogSecond.setVisibility(View.VISIBLE);
            }
            result_text.setVisibility(View.GONE);
            // A first-set load starts again at page 1 and clears the old rows. The adapter is
            // notified now, so it does not keep showing rows whose backing lists were emptied.
            if (state==FIRSTSET) {
                webServiceHelper.currentPage=1;
                webServiceHelper.end=0;
                webServiceHelper.dataMessage.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading = false;
            connected=true;
            reload.setVisibility(View.GONE);

            initAd(state);

        } else {

            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected=false;
            if (state==FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        }
    }

    private void initAd(final int state) {
        // Row count before this page arrives, so setItems can tell the adapter which range was
        // inserted.
        final int rowPosition=webServiceHelper.dataMessage.ides.size();
        Map<String, String> postParam = new HashMap<String, String>();

       // The page number comes from currentPage, which setItems moves forward only after a
       // successful response.
       String url= G.BASE_URL + "/api/v1/category.php?action=getMessege"+
               "&user_id="+ DataSaver.getInstance().getString("user_id","")+"&page="+webServiceHelper.currentPage;

        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

               webServiceHelper.parserMessages(response);
                setItems(state,rowPosition);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the flags go back to idle and disconnected, so the reload label or a
                // scroll can retry the same page.
                reload.setVisibility(View.VISIBLE);
                loading = true;
                connected=false;
                if (state==FIRSTSET) {
                    dialog.setVisibility(View.GONE);
                } else {
                    dialogSecond.setVisibility(View.GONE);
                }

            }
        });
        req.setShouldCache(false);
        // 20-second timeout, no retries, backoff multiplier 1.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        // The tag lets onBackPressed cancel this request when the activity closes.
        req.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(req);

    }

    /**
     * Called after a page has been parsed into webServiceHelper.dataMessage. rowPosition is the
     * row count before that page.
     */
    public void setItems(int state,int rowPosition){
        // The first page builds a fresh adapter and layout manager; the scroll listener reads
        // layoutManager, so it must be set before paging.
        if (state==FIRSTSET) {
            adapter = new row_message( ctx, webServiceHelper.dataMessage);
            adapter.setClickListner(this);
            layoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // An empty first page shows the no-result text instead of a blank list.
            if (webServiceHelper.dataMessage.ides.size() == 0) {
                result_text.setVisibility(View.VISIBLE);

            }
        } else {
            // Notifies only the new rows: 20 rows before and 35 after gives 15 rows inserted at
            // position 20.
            adapter.notifyItemRangeInserted(rowPosition,webServiceHelper.dataMessage.ides.size()-rowPosition);
        }
        loading = true;
        connected=true;
        // Moves to the next page only after success, so a failed request asks for the same page
        // again.
        webServiceHelper.currentPage=webServiceHelper.currentPage+1;
        if (state==FIRSTSET) {
            dialog.setVisibility(View.GONE);
        } else {
            dialogSecond.setVisibility(View.GONE);
        }
    }

        @Override
        public void onBackPressed() {
            // Cancels pending list (req6) and seen (req5) requests so their callbacks do not
            // update the closing activity.
            if (VolleyLoader.getInstance(ctx).getRequestQueue()!=null){
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
                VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            }
            Intent intent=new Intent();
            // The caller receives the unread count lowered by each seen call made here.
            intent.putExtra("count",count);
            setResult(RESULT_OK,intent);
            super.onBackPressed();

        }

    /**
     * Opens a popup with the subject, content and date of one message; the date label text comes
     * from the language strings.
     */
    public void showMessage(String subject, String content, String date) {

        View view=LayoutInflater.from(ctx).inflate(R.layout.popup_message,null);
        android.support.v7.app.AlertDialog.Builder builder =new android.support.v7.app.AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog=builder.create();
        dialog.setCancelable(true);
        if (!dialog.isShowing()){
            dialog.show();
            // Set after show so the dialog cannot be dismissed from outside; only the close button
            // closes it.
            dialog.setCancelable(false);
            ImageButton close=(ImageButton) view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView subjectTxt=(TextView)view.findViewById(R.id.subject);
            subjectTxt.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey600));
            subjectTxt.setTextSize(14);
            subjectTxt.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
            subjectTxt.setText(subject);

            TextView contentTxt=(TextView)view.findViewById(R.id.content);
            contentTxt.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            contentTxt.setTextSize(14);
            contentTxt.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            contentTxt.setText(content);

            TextView date_text=(TextView)view.findViewById(R.id.dateText);
            date_text.setTextColor(ContextCompat.getColor(ctx,R.color.material_orange700));
            date_text.setTextSize(12);
            date_text.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            date_text.setText(G.language.getText().getDate());
            TextView dateTxt=(TextView)view.findViewById(R.id.date);
            dateTxt.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            dateTxt.setTextColor(ContextCompat.getColor(ctx,R.color.material_orange700));
            dateTxt.setTextSize(12);
            dateTxt.setText(date);
        }


    }

    /**
     * Shows the blocking loader while the seen call runs; without a network it shows the error
     * popup instead.
     */
    public void requset(String id, final int position){
        if (G.checkNetwork()) {
            loader.show();
            init(id,position);
        } else {
            loader.dismiss();
            popupMsg(G.language.getText().getErrore());

        }
    }

    /**
     * POSTs action seenMessege with the message id; position indexes the parallel lists in
     * dataMessage (ides, subjects, contentss, dates, states).
     */
    private void init(String id,final int position) {

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("action", "seenMessege");
        postParam.put("messege_id", id);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/order.php",
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.dismiss();
                        // The message opens only after the server accepts the seen call; then its
                        // state becomes "read" and its row is redrawn.
                        showMessage(webServiceHelper.dataMessage.subjects.get(position),webServiceHelper.dataMessage.contentss.get(position),webServiceHelper.dataMessage.dates.get(position));
                        webServiceHelper.dataMessage.states.set(position,"read");
                        adapter.notifyItemChanged(position);
                        // One less unread message, sent back to the caller in onBackPressed.
                        count--;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the row stays "new" and the message is not shown, so another tap
                // tries again.
                loader.dismiss();
                popupMsg(G.language.getText().getErrore());

            }
        });
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        req.setTag("req5");
        VolleyLoader.getInstance(ctx).addToRequestQueue(req);


    }


    /**
     * Only hides the first-page progress bar; it is separate from the two-argument setItems.
     */
    public void setItems() {
        dialog.setVisibility(View.GONE);
    }

    /**
     * Shows a non-cancelable popup with a localized title and the given message; the close button
     * and accept button both dismiss it.
     */
    public void popupMsg(String msg){
        View view=LayoutInflater.from(ctx).inflate(R.layout.popup_msg,null);
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ctx);
        dialogBuilder.setView(view);
        final Dialog dialog=dialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        TextView title=(TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());
        ImageButton close=(ImageButton) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        TextView textView=(TextView)view.findViewById(R.id.content);
        textView.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        textView.setTextColor(Color.parseColor("#424242"));
        textView.setTextSize(14);
        textView.setText(msg);
        Button accept =(Button)view.findViewById(R.id.register);
        accept.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        accept.setText("بازگشت");
        accept.setTextSize(14);
        accept.setTextColor(Color.parseColor("#ffffff"));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Button cancel =(Button)view.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void itemClicked(View view, int position) {

        // Unread rows go through the seen request before opening; rows already read open at once
        // with no network call.
        if (webServiceHelper.dataMessage.states.get(position).equals("new")){
            requset(webServiceHelper.dataMessage.ides.get(position),position);
        }
        else{
            showMessage(webServiceHelper.dataMessage.subjects.get(position),webServiceHelper.dataMessage.contentss.get(position),webServiceHelper.dataMessage.dates.get(position));
        }


    }
}
