/*
 * Shows the shopping basket kept in the local SQLite table `data`, lets the user empty it, and
 * sends it to the server as an order. On creation the rows are read once into the shared G.basket
 * map. Then requsetBasket asks the WebServiceHelper to read the database. Its listener stores the
 * total price and then builds or extends the row_basket list. The pay button posts every row of
 * the same table as JSON through the shared Volley queue under the tag req6, which onBackPressed
 * cancels. Clearing the basket also sets to zero the shared counts of the category and search
 * helpers for each basket key.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import app.ir.alaks.iran.adapter.row_basket;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the price, hidden-price and counter views to the adapter; the ClickListner callback it
 * implements does nothing here.
 */
public class BasketActivity extends AppCompatActivity implements row_basket.ClickListner {
    Context ctx=this;
    TextView result_textBasket,reloadBasket,price,counter;
    WebServiceHelper webServiceHelperBasket;
    /**
     * False from the start of a database read until it ends (setItemsBasket) or fails (onFail).
     */
    boolean loadingBasket=true;
    /**
     * FIRSTSET marks a fresh load and any other value an appending load; the value is carried
     * through requsetBasket, initBasket and the listener callbacks.
     */
    private final int Yes=1,No=0,FIRSTSET=0,SECONDARYSET=1;
    Intent recieve;
    AlertDialog alertDialog;
    RecyclerView productsBasket;
    LinearLayoutManager layoutManagerBasket;
    ProgressBar dialogBasket,dialogSecondBasket;
    row_basket adapterBasket;
    Button pay;
    /**
     * Total from the last parse, as handed to onEndParsing; set back to 0 when the basket is
     * cleared.
     */
    int priceAll=0;
    /**
     * Holds priceAll as bare digits next to the formatted label in price, for example 0 after a
     * clear.
     */
    TextView priceHide;

    /**
     * Rebuilds G.basket from scratch, mapping each row's column 5 to its column 2. If two rows
     * share a column-5 value, the later row in code order wins. It must run before the clear
     * button can iterate G.basket.
     */
    private void setUpCount()
    {
        counter=(TextView) findViewById(R.id.count);
        counter.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        counter.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey900));
        counter.setTextSize(12);
        G.basket=new HashMap<Integer, Integer>();

        // LIMIT 0,500 means offset 0 and at most 500 rows, so rows beyond the first 500 by code
        // are not loaded into the map.
        Cursor c =  G.sdbBakset.rawQuery("select * from `data` order by `code` ASC " + " limit " + "0,500", null);
        while(c.moveToNext())
        {
            G.basket.put(c.getInt(5),c.getInt(2));
        }
        c.close();
        counter.setText("" + G.getCountRow())    ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        recieve=getIntent();
        setUpCount();
        dialogBasket=(ProgressBar)findViewById(R.id.dialog);
        dialogSecondBasket=(ProgressBar)findViewById(R.id.dialogSecond);
        // Non-cancelable progress dialog that stays up while the order request runs; it is
        // dismissed on success, on a Volley error and when there is no network.
        alertDialog = new SpotsDialog(ctx,R.style.Custom);
        alertDialog.setCancelable(false);
        priceHide=(TextView) findViewById(R.id.priceHide);
        TextView tab=(TextView)findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(G.language.getText().getBasket_title());

        price=(TextView)findViewById(R.id.priceAll);
        price.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        price.setTextColor(Color.parseColor("#424242"));
        price.setTextSize(12);

        pay=(Button)findViewById(R.id.pay);
        pay.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        pay.setTextColor(Color.parseColor("#ffffff"));
        pay.setTextSize(14);
        pay.setText(G.language.getText().getBasket_approve());
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders only when the last load produced at least one product.
                // webServiceHelperBasket is assigned later in onCreate, but before any click can
                // reach this listener.
                if(webServiceHelperBasket.dataInfoBasket.idesProducts.size()>0)
                {
                    requset();
                }
            }
        });

        result_textBasket=(TextView) findViewById(R.id.result_text);
        result_textBasket.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        result_textBasket.setText(G.language.getText().getBasket_empty());
        result_textBasket.setTextColor(Color.parseColor("#212121"));
        result_textBasket.setTextSize(14);

        ImageButton back=(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button clear=(Button)findViewById(R.id.clear);
        clear.setTypeface(FontChanger.getTypeFace(ctx,"sansbold"));
        clear.setTextColor(Color.parseColor("#ffffff"));
        clear.setTextSize(14);
        clear.setText("خالی کردن سبد");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // G.clearBasket reports success or failure. Only on success are the in-memory
                // copies reset; on failure a toast is shown and the list, counter and price stay
                // as they were.
                if(G.clearBasket())
                {
                    // Iterates G.basket before it is cleared below, so every product still in the
                    // basket can be set to 0 in whichever of the category and search lists
                    // contains it.
                    for (Map.Entry<Integer, Integer> entry : G.basket.entrySet())
                    {
                            if(G.categoryWebServiceHelper.dataInfoProduct.ides.contains(entry.getKey()))
                            {
                                G.categoryWebServiceHelper.dataInfoProduct.counts.put(entry.getKey(),0);
                            }
                            if(G.searchWebServiceHelper.dataInfoProduct.ides.contains(entry.getKey()))
                            {
                                G.searchWebServiceHelper.dataInfoProduct.counts.put(entry.getKey(),0);
                            }

                    }
                    G.basket.clear();
                    // Empties the list the adapter is bound to, so notifyDataSetChanged then shows
                    // no rows.
                    webServiceHelperBasket.dataInfoBasket.clear();
                    adapterBasket.notifyDataSetChanged();
                    counter.setText("" + G.getCountRow());
                    priceAll=0;
                    // Rewrites the label through getDot with the reset total of 0 and shows the
                    // empty-basket text.
                    price.setText("مبلغ فاکتور : "+WebServiceHelper.getDot(""+priceAll)+" تومان");
                    priceHide.setText(priceAll+"");
                    result_textBasket.setVisibility(View.VISIBLE);
                }
                else
                {
                    G.showToast(G.language.getText().getErrore());
                }
            }
        });
        reloadBasket=(TextView) findViewById(R.id.reload);
        // Builds the error text with a reload icon. "Connection Error" has 16 characters, so the
        // span from 17 to 18 puts the image on the middle one of the three appended spaces.
        String err = "Connection Error";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(err+"   ");
        Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.reload);
        builder.setSpan(new ImageSpan(ctx,b),err.length()+1,err.length()+2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Must be created before requsetBasket, which resets its paging fields and list on the
        // first load.
        webServiceHelperBasket=new WebServiceHelper(ctx);
        productsBasket=(RecyclerView) findViewById(R.id.productsBasket);
        requsetBasket(FIRSTSET);
    }
    /**
     * refresh_type FIRSTSET shows the main spinner and restarts from page 1 with an empty
     * list. Any other value keeps the loaded rows, appends to them and uses the second spinner.
     * loadingBasket stays false until the load ends or fails.
     */
    public void requsetBasket(int refresh_type)
    {
            // Hides the empty text and the reload link for the whole load; onFail shows the link
            // again, and setItemsBasket shows the empty text when nothing was loaded.
            result_textBasket.setVisibility(View.GONE);
            if(refresh_type==FIRSTSET)
            {
                dialogBasket.setVisibility(View.VISIBLE);
            }
            else
            {
                dialogSecondBasket.setVisibility(View.VISIBLE);
            }
            if(refresh_type==FIRSTSET)
            {
                // A fresh load starts paging again at page 1 and resets end; setItemsBasket
                // advances currentPage after each completed load.
                webServiceHelperBasket.currentPage=1;
                webServiceHelperBasket.end=0;
                webServiceHelperBasket.dataInfoBasket.clear();
            }
            loadingBasket=false;
            reloadBasket.setVisibility(View.GONE);
            initBasket( refresh_type);
    }
    private void initBasket(final int refresh_type)
    {
        // The list size before this read, kept as the position where an appending load's new rows
        // begin.
        final int start=webServiceHelperBasket.dataInfoBasket.idesProducts.size();
        WebServiceHelper.DataBaseRequestListiner dataBaseRequestListiner=new WebServiceHelper.DataBaseRequestListiner() {
            @Override
            public void onRecieveData(final Cursor cursor) {
                // Read on readDataBase's worker thread; parsing ends in onEndParsing, which sets
                // views, so it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webServiceHelperBasket.parseDatabase(cursor);
                    }
                });
            }


            @Override
            public void onFail(String errore) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadBasket.setVisibility(View.VISIBLE);
                        loadingBasket=true;
                        if(refresh_type==FIRSTSET)
                        {
                            dialogBasket.setVisibility(View.GONE);
                        }
                        else
                        {
                            dialogSecondBasket.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Receives the total computed while parsing and shows it formatted through getDot
            // before the list is bound.
            @Override
            public void onEndParsing(int all)
            {
                priceAll=all;
                price.setText("مبلغ فاکتور : "+WebServiceHelper.getDot(""+all)+" تومان");
                setItemsBasket(refresh_type,start);
            }
        };
        webServiceHelperBasket.setDataBaseRequestListiner(dataBaseRequestListiner).readDataBase();
    }
    public void setItemsBasket(final int refresh_type, final int start)
    {
        if(refresh_type==FIRSTSET)
        {
            // Each fresh load makes a new adapter over the helper's live dataInfoBasket list, so
            // later changes to that list reach it through the notify calls. The current priceAll
            // is passed in as its starting total.
            adapterBasket=new row_basket(ctx,webServiceHelperBasket.dataInfoBasket,price,priceAll,priceHide,counter);
            adapterBasket.setClickListner(this);
            layoutManagerBasket=new LinearLayoutManager(ctx);
            productsBasket.setLayoutManager(layoutManagerBasket);
            productsBasket.setAdapter(adapterBasket);
            // An empty result leaves an empty list with the empty-basket message shown over it.
            if(webServiceHelperBasket.dataInfoBasket.idesProducts.size()==0)
            {
                result_textBasket.setVisibility(View.VISIBLE);
            }
            priceHide.setText(priceAll+"");
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterBasket.notifyItemRangeInserted(start,webServiceHelperBasket.dataInfoBasket.idesProducts.size()-1);
                }
            });
        }
        loadingBasket=true;
        // Advanced once per completed load, so repeated appending loads move to page 2, 3 and so
        // on until a fresh load resets it to 1.
        webServiceHelperBasket.currentPage++;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(refresh_type==FIRSTSET)
                {
                    dialogBasket.setVisibility(View.GONE);
                }
                else
                {
                    dialogSecondBasket.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Cancels a pending order request tagged req6 so its callbacks do not run after the screen
        // is left; the null check covers a queue that was never created.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        super.onBackPressed();
    }

    @Override
    public void itemClickedProduct(View v, int position) {

    }

    public void requset()
    {
        // Without a network the retry popup appears at once, and no request is sent.
        if(G.checkNetwork())
        {
            alertDialog.show();
            init();
        }
        else
        {
            showNoNetwork();
            alertDialog.dismiss();

        }
    }

    private void init()
    {
        // Request body fields; user_id falls back to "-1" and ln to "1" when DataSaver has no
        // stored value.
        HashMap<String, Object> params= new HashMap<String,Object>();
        params.put("action","order");
        params.put("app","android");
        params.put("user_id",DataSaver.getInstance().getString("user_id","-1"));
        params.put("ln",DataSaver.getInstance().getString("lang","1"));

        JSONArray products=new JSONArray();
        try {

            // Uses the same query as setUpCount. Each row becomes an object with its numbers as
            // strings, for example column 0 = 12 and column 2 = 3 give
            // {"pro_id":"12","count":"3","code":…} with code taken from column 5.
            Cursor c =  G.sdbBakset.rawQuery("select * from `data` order by `code` ASC " + " limit " + "0,500", null);
            while(c.moveToNext())
            {
                JSONObject product=new JSONObject();
                product.put("pro_id",""+c.getInt(0));
                product.put("count",""+c.getInt(2));
                product.put("code",c.getString(5));
                products.put(product);
                params.put("product",products);
            }
            c.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Put again after the loop so the product key is present even when the table has no rows
        // or a JSONException stops the loop.
        params.put("product",products);


        // The params map, including the JSONArray, becomes the JSON body of a POST to the order
        // endpoint.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, G.BASE_URL + "/api/v1/order.php", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    // On success the response is handed to the helper, the progress dialog closes
                    // and a popup shows the localized "ordered" text.
                    webServiceHelperBasket.parserOrder(response);
                    alertDialog.dismiss();
                    popupMsg(G.language.getText().getBasket_ordered());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoNetwork();
                alertDialog.dismiss();
            }
        });
        request.setShouldCache(false);
        // 20-second timeout, 0 retries and a backoff multiplier of 1, so a slow server yields a
        // single attempt and then the no-network popup.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
        request.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(request);
    }

    /**
     * Opens a non-cancelable error popup. Exit closes it and leaves the screen through
     * onBackPressed, which also cancels req6. Retry closes it and calls requset again, which
     * checks the network once more and resends the whole order.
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
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);
        TextView content=(TextView)promptsView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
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
    /**
     * Shows the order result in a non-cancelable popup. The close button tries to clear the stored
     * basket, empties G.basket only if that succeeds, and then leaves the screen. The button
     * labelled through register only closes the popup.
     */
    public void popupMsg(String message)
    {
        View promptsView = (View) LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptsView);
        final Dialog alert = alertDialogBuilder.create();
        alert.show();
        alert.setCancelable(false);

        TextView title=(TextView)promptsView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        ImageButton close=(ImageButton) promptsView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying G.basket only on success keeps the in-memory map in line with storage
                // when G.clearBasket fails.
                if(G.clearBasket()) {
                    G.basket.clear();
                }
                alert.dismiss();
                onBackPressed();
            }
        });

        TextView content=(TextView)promptsView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(message);

        Button ok=(Button) promptsView.findViewById(R.id.register);
        ok.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        ok.setText("بازگشت");
        ok.setTextSize(14);
        ok.setTextColor(Color.parseColor("#ffffff"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        Button cancel=(Button) promptsView.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        cancel.setText("کپی کن");
        cancel.setTextSize(14);
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
