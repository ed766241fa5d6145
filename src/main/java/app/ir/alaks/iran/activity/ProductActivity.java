/*
 * Shows one product fetched from the server by the "id" extra and lets the user add it to the
 * basket, like it, share it and open its picture or map in a popup. The flow on open runs from
 * onCreate through requsetAds and initAd. The server response is parsed into webServiceHelper.info
 * and webServiceHelper.data, and setItems then reads them to fill the views and attach the order
 * handlers. Ordering changes the local basket through G, the in-memory map G.basket and the badge
 * counter together. The one-element array code is shared with the row adapter, and the OK handler
 * orders whatever code it holds at tap time.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_product_detail;
import app.ir.alaks.iran.data.model.DataColor;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network callbacks and click listeners share the screen state held in these fields.
 * webServiceHelper.info must be filled by parserProduct before setItems, or any image, map or
 * share click, reads from it.
 */
public class ProductActivity extends AppCompatActivity {
    /**
     * ctx is the activity itself, so the casts to AppCompatActivity in display and showNoNetwork
     * always succeed.
     */
    Context ctx = this;
    WebServiceHelper webServiceHelper;
    TextView tab,reload,title,category,counter;
    row_product_detail adapter;
    RecyclerView rec1;
    ImageButton share,basket;
    Button likes,ok;
    ImageView image,preview;
    View view;
    Intent recieve;

    LinearLayoutManager layoutManager;
    AlertDialog dialogSecond;
    ProgressBar dialog;

    /**
     * loading and connected change together. They are false and true while a product request is in
     * flight, true and false after it fails, and true and true once setItems has finished.
     */
    boolean loading = true,connected = false;
    /**
     * Yes and No are the values passed as b through requsetAds, initAd and setItems. With No, the
     * inline progress bar is shown when the load starts and hidden when it ends, whether it
     * succeeds or fails.
     */
    private final int Yes = 1;
    private final int No = 0;
    private final int FIRSTSET = 0;
    private final int SECONDARYSET = 1;
    boolean isFirst = true;
    EditText count = null;
    /**
     * The array's reference is handed to the row_product_detail adapter, so a write to code[0]
     * from either side is seen by the OK handler. That handler parses code[0] as the product code
     * to order.
     */
    public String[] code = new String[]{""};

    /**
     * Rebuilds G.basket from the local basket table and shows its total on the badge. onCreate
     * calls it before any order handler exists, so later puts and removes start from the stored
     * state.
     */
    private void setUpCount(){
        counter = (TextView) findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        counter.setTextSize(8);
        counter.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

        G.basket = new HashMap<>();
        // Reads up to 500 rows sorted by code. Column 5 becomes the key and column 2 the value, so
        // when two rows share a column-5 value, the one later in code order wins.
        Cursor cursor = G.sdbBakset.rawQuery(
                "select * from `data` order by `code` ASC  limit 0,500", null);
        while (cursor.moveToNext())
            G.basket.put(cursor.getInt(5), cursor.getInt(2));
        cursor.close();
        // G.getCount() supplies the badge number. The same call is repeated after each basket
        // change and when the basket screen returns.
        counter.setText(G.getCount()+"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        recieve=getIntent();
        // setUpCount runs first because the badge view and G.basket must be ready before the order
        // handlers installed in setItems update them.
        setUpCount();
        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);

        dialog = (ProgressBar) findViewById(R.id.dialog);
        dialogSecond = new SpotsDialog(ctx, R.style.Custom);
        dialogSecond.setCancelable(false);

        ImageButton back = (ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reload = (TextView) findViewById(R.id.reload);
        SpannableStringBuilder sb = new SpannableStringBuilder("Connection Error   ");
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        // The text "Connection Error   " has 19 characters: 16 for the words and three spaces at
        // indices 16, 17 and 18. The span 17 to 18 replaces only the middle space with the reload
        // bitmap, which leaves a space on each side of the icon.
        sb.setSpan(new ImageSpan(ctx, b), 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(sb, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error text retries the product load, and passing No shows the inline
                // progress bar again.
                requsetAds(No);
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        image=(ImageView)findViewById(R.id.image);
        LinearLayout linear = (LinearLayout)findViewById(R.id.lin);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Makes the product image a square half the screen width; for example, a width of 1080 px
        // gives 540 by 540. The row holding the image is set to the same height.
        layoutParams.width = width*5/10;
        image.getLayoutParams().width = layoutParams.width;
        image.getLayoutParams().height = image.getLayoutParams().width;
        linear.getLayoutParams().height = image.getLayoutParams().width;

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webServiceHelper.info holds the picture as a path appended to G.BASE_URL. The
                // popup therefore shows the product's own image only after parserProduct has run.
                display(G.BASE_URL+(String) webServiceHelper.info.get("picture"),(String) webServiceHelper.info.get("name"));
            }
        });

        title = (TextView)findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey800));
        title.setTextSize(14);
        title.setText(recieve.getStringExtra("title"));

        category = (TextView)findViewById(R.id.category);
        category.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        category.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
        category.setTextSize(12);

        TextView t = (TextView)findViewById(R.id.t);
        t.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        t.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey600));
        t.setTextSize(16);
        t.setText(G.language.getText().getSpecific());

        basket = (ImageButton)findViewById(R.id.basket);
        basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx,BasketActivity.class);
                // Request code 123 is matched in onActivityResult to refresh the badge when the
                // basket screen returns.
                startActivityForResult(i,123);
            }
        });
        share = (ImageButton)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the product name, the full picture URL, three newlines and
                // then the site address, all read from webServiceHelper.info.
                String shareBody = (String) webServiceHelper.info.get("name")+"\n"+G.BASE_URL+(String) webServiceHelper.info.get("picture") + "\n\n\n" + " website : " + G.BASE_URL;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "share with : "));
            }
        });
        preview = (ImageView)findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview thumbnail and the map button open the same popup with the product's
                // map image, titled with the localized map label.
                display(G.BASE_URL+(String) webServiceHelper.info.get("map"),G.language.getText().getProduct_map());
            }
        });
        Button map = (Button)findViewById(R.id.map);
        map.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        map.setTextSize(12);
        map.setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimaryDark));
        map.setText(G.language.getText().getProduct_map());
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display(G.BASE_URL+(String) webServiceHelper.info.get("map"),G.language.getText().getProduct_map());
            }
        });

        likes = (Button)findViewById(R.id.likes);
        likes.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        likes.setTextSize(12);
        likes.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey800));

        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the like request. The button is disabled after a successful like, and
                // setItems also disables it when the server reports an existing like.
                requset();
            }
        });

        count = (EditText) findViewById(R.id.count);
        count.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        count.setTextColor(Color.parseColor("#424242"));
        count.setHint("0");
        // The field starts at a quantity of 1. The hint "0" appears only once the user empties it.
        count.setText("1");

        ok = (Button) findViewById(R.id.ok);
        ok.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        ok.setText(G.language.getText().getOrderd());
        ok.setTextColor(Color.parseColor("#ffffff"));

        // The helper is created before requsetAds, which immediately resets its page, end and info
        // fields.
        webServiceHelper = new WebServiceHelper(ctx);
        rec1 = (RecyclerView)findViewById(R.id.rec1);



        // The first load passes No, so the inline progress bar covers the fetch.
        requsetAds(No);
    }
    /**
     * Builds a non-cancelable popup that shows the image at url, with name as its title. Only the
     * close button dismisses it, and the popup's product list is hidden.
     */
    private void display(String url,String name){
        final View view = LayoutInflater.from(ctx).inflate(R.layout.popup_display, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        ImageView image = (ImageView)view.findViewById(R.id.image);
        // Sets the image height to the screen width minus 56 dp, converted by G.convertDpToPixel.
        // Picasso's fit() then scales the picture into that box and shows the placeholder while
        // loading.
        image.getLayoutParams().height = (int) ((width) - G.convertDpToPixel(56, ctx));
        Picasso.get().load(url).placeholder(R.drawable.placeholder).fit().into(image);

        ImageButton close = (ImageButton)view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView t = (TextView)view.findViewById(R.id.title);
        t.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        t.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
        t.setTextSize(14);
        t.setText(name);

        TextView c = (TextView)view.findViewById(R.id.number);
        c.setTypeface(Typeface.MONOSPACE);
        c.setTextColor(Color.parseColor("#212121"));
        c.setTextSize(16);

        LinearLayout products = (LinearLayout)view.findViewById(R.id.lin);
        products.setVisibility(View.GONE);
    }
    /**
     * Starts a product load when G.checkNetwork() passes; otherwise it shows the no-network dialog
     * in mode 1 and marks the screen as disconnected.
     */
    public void requsetAds(int b) {
        if (G.checkNetwork()){
            if (b == No)
                dialog.setVisibility(View.VISIBLE);
            // Resets paging and clears info before the new request, so setItems reads only what
            // the fresh response put there.
            webServiceHelper.currentPage = 1;
            webServiceHelper.end = 0;
            webServiceHelper.info.clear();
            loading = false;
            connected = true;

            reload.setVisibility(View.GONE);
            initAd(b);
        }
        else{
            // Mode 1 makes the dialog's exit button leave the screen, because the product could
            // not be loaded.
            showNoNetwork(1);
            loading = true;
            connected = false;
            if (b == No)
                dialog.setVisibility(View.GONE);
        }
    }
    /**
     * Sends one GET for the product and hands the JSON array to webServiceHelper.parserProduct,
     * then to setItems with the same b.
     */
    private void initAd(int b) {

        Map<String,String> params = new HashMap<>();
        params.put("action","getProduct");
        params.put("id",recieve.getStringExtra("id"));

        // id and userId travel in the query string. userId falls back to "-1" when DataSaver has
        // none stored.
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET, G.BASE_URL + "/api/v1/product.php?action=getProduct&id="+recieve.getStringExtra("id")+"&userId="+DataSaver.getInstance().getString("user_id","-1"),
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // parserProduct must fill info and data before setItems, which reads both without
                // further checks.
                webServiceHelper.parserProduct(response);
                setItems(b);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the screen reaches the same state as having no network: a mode-1
                // dialog, disconnected flags and, for No, a hidden progress bar.
                showNoNetwork(1);
                loading = true;
                connected = false;
                if (b == No)
                    dialog.setVisibility(View.GONE);
            }
        });
        jsObjRequest.setShouldCache(false);
        // A 20000 ms timeout with 0 retries gives a single attempt. Any timeout or error goes
        // straight to the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The "req6" tag lets onBackPressed cancel a pending load so its callbacks do not run
        // after the user leaves.
        jsObjRequest.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsObjRequest);
    }
    /**
     * Fills the screen from the parsed product and sets the starting code. It installs the
     * quantity watcher and the OK handler for the list the user came from, then reveals the
     * content and ends the loading state.
     */
    public void setItems(int b){
        // An empty map path hides the whole map section, so neither the preview nor the map button
        // is shown.
        if (webServiceHelper.info.get("map").equals("")){
            findViewById(R.id.map_layout).setVisibility(View.GONE);
        }
        // With both color_state and variety_state equal to "0", the product has one code. code[0]
        // takes it, and the fixed code and name rows are filled.
        if (webServiceHelper.info.get("color_state").equals("0") && webServiceHelper.info.get("variety_state").equals("0")){
            code[0] = (String) webServiceHelper.info.get("code");
            TextView t1 = (TextView) findViewById(R.id.t1);
            t1.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            t1.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            t1.setTextSize(12);
            t1.setText(G.language.getText().getProduct_code());

            TextView t2 = (TextView) findViewById(R.id.t2);
            t2.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            t2.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            t2.setTextSize(12);
            t2.setText(G.language.getText().getProduct_name());

            TextView c1 = (TextView) findViewById(R.id.c1);
            c1.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            c1.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            c1.setTextSize(12);
            c1.setText((String) webServiceHelper.info.get("code"));

            TextView c2 = (TextView) findViewById(R.id.c2);
            c2.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            c2.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            c2.setTextSize(12);
            c2.setText((String) webServiceHelper.info.get("name"));
        }
        else{
            // Otherwise, the starting code is the element at index 1 of
            // webServiceHelper.data.codes. The R.id.no view is hidden when either state is "1".
            code[0] = webServiceHelper.data.codes.get(1);
            if (webServiceHelper.info.get("color_state").equals("1") || webServiceHelper.info.get("variety_state").equals("1")){
                findViewById(R.id.no).setVisibility(View.GONE);
            }
        }
        // The like status is compared as raw JSON text, so only the exact string {"like":"1"}
        // counts as already liked.
        if (((String) webServiceHelper.info.get("userlike")).equals("{\"like\":\"1\"}")){
            likes.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ctx, R.drawable.fav),null);
            likes.setEnabled(false);
        }

        // "pos", defaulting to -1, indexes the pictures and names lists of the helper chosen
        // below. These are the values stored with the basket entry.
        int position = recieve.getIntExtra("pos",-1);
        // A one-element array lets the anonymous click handlers write the parsed quantity while
        // the variable stays effectively final.
        final int[] cnt_n= {0};
        final String pictures;
        final String names;
        // The "activity" extra picks which list "pos" indexes into. "search" reads from
        // G.searchWebServiceHelper, and any other value reads from G.categoryWebServiceHelper. The counts
        // written back on order go to the same helper.
        if (recieve.getStringExtra("activity").equals("search")){
            pictures = G.searchWebServiceHelper.dataInfoProduct.pictures.get(position);
            names = G.searchWebServiceHelper.dataInfoProduct.names.get(position);

            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Input starting with "00" collapses to "0", for example "005" becomes "0".
                    // Input longer than 9 characters is cut to its first 9. Each setText fires
                    // this watcher again, and the new text no longer matches, so the recursion
                    // stops after one pass.
                    if (s.toString().startsWith("00")) {
                        ProductActivity.this.count.setText("0");
                    } else if (s.toString().length() > 9) {
                        ProductActivity.this.count.setText(s.subSequence(0, 9));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Orders the chosen code in the given quantity and records the result in
            // G.searchWebServiceHelper's counts.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard first so the popup that follows is not covered.
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);

                    int product_code = 0;
                    try {
                        // A code that is not an integer throws, is caught and leaves product_code
                        // at 0. The user is then asked to pick a product code and nothing else
                        // happens.
                        product_code = Integer.valueOf(code[0]);
                    }
                    catch (Exception e){}
                    if (product_code == 0){

                        popupMsg(G.language.getText().getSelectprocode());
                        return;
                    }


                    // An empty field does nothing. The watcher keeps at most 9 characters, so the
                    // largest all-digit quantity, 999999999, stays below the int maximum of
                    // 2147483647.
                    if (count.getText().length() > 0) {
                        cnt_n[0] = Integer.valueOf(count.getText().toString());

                        // A quantity of 0 removes the product. Only when
                        // G.clearProductWithIdProduct returns true are the counts map, G.basket
                        // and the badge updated and the success popup shown.
                        if (cnt_n[0] == 0) {
                            if (G.clearProductWithIdProduct(product_code)) {
                                G.searchWebServiceHelper.dataInfoProduct.counts.put(product_code, cnt_n[0]);
                                G.basket.remove(product_code);
                                counter.setText(G.getCount() + "");
                                popupMsgOK(G.language.getText().getOrder_reg());
                            }
                        } else {
                            // Any other quantity is added with the "id" extra as the product id
                            // and code[0] as the code. On success, the quantity is stored in
                            // counts and G.basket, the field resets to 1 and the badge is
                            // refreshed.
                            if (G.addToBasketWithCount(
                                    Integer.valueOf(recieve.getStringExtra("id")), names, pictures, cnt_n[0],code[0])) {
                                G.searchWebServiceHelper.dataInfoProduct.counts.put(product_code, cnt_n[0]);
                                G.basket.put(product_code, cnt_n[0]);
                                count.setText("1");
                                counter.setText(G.getCount() + "");
                                popupMsgOK(G.language.getText().getOrder_reg());
                            }
                        }
                    }
                }
            });
        }
        else{
            // This branch matches the search branch, except that pictures, names and written
            // counts come from G.categoryWebServiceHelper.
            pictures = G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position);
            names = G.categoryWebServiceHelper.dataInfoProduct.names.get(position);

            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Input starting with "00" collapses to "0", for example "005" becomes "0".
                    // Input longer than 9 characters is cut to its first 9. Each setText fires
                    // this watcher again, and the new text no longer matches, so the recursion
                    // stops after one pass.
                    if (s.toString().startsWith("00")) {
                        ProductActivity.this.count.setText("0");
                    } else if (s.toString().length() > 9) {
                        ProductActivity.this.count.setText(s.subSequence(0, 9));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Same steps as the search handler, recording counts in G.categoryWebServiceHelper.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);

                    int product_code = 0;
                    try {
                        product_code = Integer.valueOf(code[0]);
                    }
                    catch (Exception e){}
                    if (product_code == 0){

                        popupMsg(G.language.getText().getSelectprocode());
                        return;
                    }


                    if (count.getText().length() > 0) {
                        cnt_n[0] = Integer.valueOf(count.getText().toString());

                        if (cnt_n[0] == 0) {
                            // As in the search branch, a zero quantity clears the product, and the
                            // maps change only when the clear reports success.
                            if (G.clearProductWithIdProduct(product_code)) {
                                G.categoryWebServiceHelper.dataInfoProduct.counts.put(product_code, cnt_n[0]);
                                G.basket.remove(product_code);
                                counter.setText(G.getCount() + "");
                                popupMsgOK(G.language.getText().getOrder_reg());
                            }
                        } else {
                            // A non-zero quantity updates the maps, resets the field and refreshes
                            // the badge only after G.addToBasketWithCount returns true.
                            if (G.addToBasketWithCount(
                                    Integer.valueOf(recieve.getStringExtra("id")), names, pictures, cnt_n[0],code[0])) {
                                G.categoryWebServiceHelper.dataInfoProduct.counts.put(product_code, cnt_n[0]);
                                G.basket.put(product_code, cnt_n[0]);
                                count.setText("1");
                                counter.setText(G.getCount() + "");
                                popupMsgOK(G.language.getText().getOrder_reg());
                            }
                        }
                    }
                }
            });
        }

        // The adapter is built after code[0] has its starting value and receives the same array,
        // so both sides see one current code.
        adapter = new row_product_detail(ctx, ((DataColor) webServiceHelper.info.get("data")),code);
        layoutManager = new LinearLayoutManager(ctx);
        rec1.setLayoutManager(layoutManager);
        rec1.setAdapter(adapter);

        category.setText(G.language.getText().getProduct_group().trim() +" : "+(String) webServiceHelper.info.get("categury"));

        likes.setText("  "+G.language.getText().getProduct_like().trim() +" : "+ (String) webServiceHelper.info.get("like"));

        // The main picture is fit into the square set up in onCreate. The map preview is resized
        // to 200 by 200 and center-cropped.
        Picasso.get().load(G.BASE_URL+webServiceHelper.info.get("picture")).placeholder(R.drawable.placeholder).fit().into(image);
        Picasso.get().load(G.BASE_URL+webServiceHelper.info.get("map")).placeholder(R.drawable.placeholder).resize(200,200).centerCrop().into(preview);
        // The main content is revealed only here, after every view has been filled from the
        // response.
        findViewById(R.id.main).setVisibility(View.VISIBLE);

        share.setEnabled(true);
        loading = true;
        connected = true;

        // The progress bar was shown only for No, so it is hidden only for No.
        if (b == No)
            dialog.setVisibility(View.GONE);
    }
    /**
     * Cancels any pending "req6" product load so its callbacks cannot touch this finished screen,
     * then returns RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        setResult(RESULT_OK);
        super.onBackPressed();
    }
    /**
     * Sends the like request behind the spinner dialog when the network check passes; otherwise it
     * shows the no-network dialog in mode 2.
     */
    public void requset() {
        if (G.checkNetwork()){
            dialogSecond.show();
            init();
        }
        else{
            dialogSecond.dismiss();
            showNoNetwork(2);
        }
    }
    private void init() {
        // A separate local helper shadows the field, so parsing the like response leaves the
        // product data in the field's info untouched.
        final WebServiceHelper webServiceHelper = new WebServiceHelper(ctx);
        Map<String,String> params = new HashMap<String,String>();
        params.put("action","prolike");
        params.put("proId",recieve.getStringExtra("id"));
        params.put("userId",DataSaver.getInstance().getString("user_id","-1"));

        // POSTs a JSON body with action "prolike", the product id and the user id, which falls
        // back to "-1".
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,G.BASE_URL + "/api/v1/order.php", new JSONObject(params),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {

                        webServiceHelper.parserLike(response);
                        popupMsg(G.language.getText().getOrder_reg());

                        likes.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ctx, R.drawable.fav),null);
                        // The new like total comes from the parsed response. The button is then
                        // disabled so the same user cannot like again from this screen.
                        likes.setText("  "+G.language.getText().getProduct_like().trim() +" : "+ webServiceHelper.like);
                        likes.setEnabled(false);

                        dialogSecond.dismiss();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is dismissed before the mode-2 dialog opens, so retry there
                        // sends the like again.
                        dialogSecond.dismiss();
                        showNoNetwork(2);
                    }
                });
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setTag("req1");
        // Tagged "req1" and added straight to the queue; onBackPressed cancels only "req6".
        VolleyLoader.getInstance(ctx).getRequestQueue().add(jsObjRequest);
    }

    /**
     * Shows msg in a non-cancelable popup that the close or register button dismisses. The title
     * is always the localized contact-form message text.
     */
    public void popupMsg(String msg){
        final View view = LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());
        ImageButton close = (ImageButton)view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);

        Button register = (Button)view.findViewById(R.id.register);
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

        Button cancel = (Button)view.findViewById(R.id.cancel);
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
    /**
     * Same as popupMsg, but it uses the popup_msg_ok layout and labels the register button "ok".
     * The order handlers use it to confirm a basket change.
     */
    public void popupMsgOK(String msg){
        final View view = LayoutInflater.from(ctx).inflate(R.layout.popup_msg_ok, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());
        ImageButton close = (ImageButton)view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msg);

        Button register = (Button)view.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("ok");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#424242"));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        Button cancel = (Button)view.findViewById(R.id.cancel);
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
    // b: 1 = product load failed (exit closes the screen), 2 = retry the like request
    public void showNoNetwork(int b) {
        // The dialog is non-cancelable, so the user must choose exit or retry to close it.
        final View view = LayoutInflater.from(ctx).inflate(R.layout.popup_no_network, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);

        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);
        TextView content = (TextView)view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit = (Button)view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // In mode 1, exit also leaves the screen through onBackPressed, which cancels
                // "req6" and returns RESULT_OK.
                if (b == 1)
                    ((AppCompatActivity)ctx).onBackPressed();
            }
        });

        Button retry = (Button)view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Mode 2 resends the like request. Any other mode reloads the product with the
                // inline progress bar.
                if (b == 2)
                    requset();
                else
                    requsetAds(No);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The badge is refreshed for request code 123 whatever the result code, since the basket
        // may have changed on that screen.
        if (requestCode == 123){
            counter.setText(G.getCount()+"");
        }
    }
}
