/*
 * Runs a keyword product search that loads results from the web API one page at a time and lets
 * the user change basket quantities. Typing copies the text into `search`. The search button or
 * the keyboard search action calls requsetAds(FIRSTSET), which resets paging and calls initAd. The
 * Volley response is parsed into the shared G.searchWebServiceHelper and shown by setItems.
 * Scrolling near the end calls requsetAds(SECONDARYSET) to append the next page, gated by the
 * loading and connected flags. Basket counts live in G.basket, which setUpCount loads from the
 * local database, and the badge is refreshed on return from the basket or product screens.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import app.ir.alaks.iran.adapter.row_product;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SearchActivty extends AppCompatActivity implements row_product.ClickListner {

    /**
     * The activity itself, used as the Context for views, dialogs, the shared helper and the
     * Volley queue.
     */
    Context ctx=this;
    View view;
    private final int Yes=1;
    private final int No=0;
    RecyclerView recyclerView;
    /**
     * FIRSTSET marks a new search that resets paging and builds a new adapter. SECONDARYSET marks
     * a request that appends the next page to the existing list.
     */
    private final int FIRSTSET=0;
    private final int SECONDARYSET=1;
    row_product adapter;
    LinearLayoutManager layoutManager;
    /**
     * True when no page request is pending, so the scroll listener may start one. requsetAds
     * clears it before sending, and setItems, the error handler or the offline branch sets it
     * back.
     */
    boolean loading=true;
    /**
     * Records whether the last attempt reached the network. While it is false, scrolling shows the
     * reload text instead of requesting a page.
     */
    boolean connected=false;
    /**
     * Scroll snapshot taken from layoutManager on each onScrolled call to decide whether the next
     * page is needed.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    TextView welcome,result_text,results,counter,reload;
    boolean isFirst=true;
    LinearLayout linSearch;
    ProgressBar dialog,dialogSecond;
    EditText content;
    ImageButton exit,searchBtn;
    TextView tab;
    /**
     * Latest text of the search box, copied on every change. initAd encodes it into the request
     * URL.
     */
    String search="";
    boolean exitStatus=false;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Each search screen installs a new helper in G.searchWebServiceHelper. Its pages, counts and
        // end marker are read through G by the scroll listener, the dialogs and itemClicked.
        G.searchWebServiceHelper=new WebServiceHelper(ctx);
        dialog= (ProgressBar) findViewById(R.id.dialog);
        dialogSecond= (ProgressBar) findViewById(R.id.dialogSecond);
        linSearch= (LinearLayout) findViewById(R.id.lin);
        // Must run before any search, because setItems hands `counter` to the adapter. It also
        // rebuilds G.basket from the database before any dialog reads it.
        setUpCount();
        ImageButton basketBtn=(ImageButton)findViewById(R.id.basket);
        basketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ctx, BasketActivity.class);
                // Request code 123 makes onActivityResult refresh the badge count when the basket
                // screen closes.
                startActivityForResult(intent, 123);
            }
        });
        result_text= (TextView) findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        // The leading space is index 0, which the ImageSpan below replaces with the no-result
        // icon. The two line breaks place the localized message under it.
        SpannableStringBuilder builder = new SpannableStringBuilder(" \n\n"+ G.language.getText().getNotResult());
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        builder.setSpan(new ImageSpan(ctx, icon), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(builder, TextView.BufferType.SPANNABLE);
        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);
        results= (TextView) findViewById(R.id.results);
        results.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        results.setTextColor(Color.parseColor("#260016"));
        results.setTextSize(14);
        results.setText("نتایج جستجو");
        welcome= (TextView) findViewById(R.id.welcome);
        welcome.setVisibility(View.GONE);
        welcome.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        welcome.setText("\nبه بخش جستجو خوش آمدید\n"+" برای رسیدن به نتایج بهتر از کلید واژه استفاده کنید. ");
        welcome.setTextColor(Color.parseColor("#424242"));
        welcome.setTextSize(14);
        reload= (TextView) findViewById(R.id.reload);
        // "Connection Error" is 16 characters, so the three trailing spaces sit at indices 16 to
        // 18. The span over 17..18 puts the reload icon between single spaces.
        SpannableStringBuilder reloadText = new SpannableStringBuilder("Connection Error   ");
        Bitmap reloadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        reloadText.setSpan(new ImageSpan(ctx, reloadIcon), 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(reloadText, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If rows are already listed, the failed request was for a later page, so the
                // retry appends. With an empty list the first search runs again.
                if (G.searchWebServiceHelper.dataInfoProduct.ides.size()>0)
                    requsetAds(SECONDARYSET);
                else requsetAds(FIRSTSET);
            }
        });
        content= (EditText) findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setHint(G.language.getText().getSearch());
        content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed and returns true. Other actions
                // return false so the default handling still runs.
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box shows a fixed message in a popup instead of sending a request.
                    if (content.getText().toString().length()>0)
                         requsetAds(FIRSTSET);
                    else popupMsg("حداقل 1 کارکتر وارد کنید");
                    return true;
                }
                return false;
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        searchBtn= (ImageButton) findViewById(R.id.search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (content.getText().toString().length()>0)
                    requsetAds(FIRSTSET);
                else popupMsg("حداقل 1 کارکتر وارد کنید");
            }
        });
        exitStatus=false;
        exit= (ImageButton) findViewById(R.id.exit);
        // With an empty box this leaves the screen through onBackPressed, which also cancels
        // pending requests. Otherwise it only clears the typed text.
        exit.setOnClickListener(v -> {
                if (content.length()==0)
                {
                    exitStatus=true;
                    onBackPressed();
                }
                else {
                    content.setText("");
                    exitStatus=false;
                }
        });
        recyclerView= (RecyclerView) findViewById(R.id.searchs);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutManager is assigned in setItems when the first page arrives.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                      if (connected) {
                          if (dy > 0) {
                              // The 12-item margin starts the next page before the end is reached.
                              // Example: 20 items, 6 visible from position 4 gives 6+4=10 >=
                              // 20-12=8, so a request is sent.
                              if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 12) {
                                  // end is reset to 0 by each new search. Any other value stops
                                  // further page requests.
                                  if (G.searchWebServiceHelper.end==0) {
                                      // Cleared before the call so the next scroll events do not
                                      // request the same page again.
                                      loading = false;
                                      requsetAds(SECONDARYSET);
                                  }
                              }
                          }
                      } else {
                          // When offline, scrolling shows the reload text as long as more pages
                          // may exist.
                          if (G.searchWebServiceHelper.end==0) {
                              reload.setVisibility(View.VISIBLE);
                          }
                      }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            // Cancels every request tagged "req6", the tag initAd sets. Volley then delivers no
            // response or error callback for them after this screen is left.
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        super.onBackPressed();
    }

    /**
     * Checks the network through G.checkNetwork. When online, it hides the keyboard, locks the
     * input controls and shows the spinner for the request type. For FIRSTSET it also resets
     * paging and clears the rows, then calls initAd. When offline, it restores the controls and
     * shows the reload text without sending anything.
     */
    public void requsetAds(int type)
    {
        if (G.checkNetwork())
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
            // Locking the box and buttons keeps the keyword in the URL fixed while a request is
            // pending and blocks a second search. setItems or the error handler unlocks them.
            searchBtn.setEnabled(false); content.setEnabled(false); exit.setEnabled(false);
            if (type==FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else dialogSecond.setVisibility(View.VISIBLE);
            welcome.setVisibility(View.GONE);
            result_text.setVisibility(View.GONE);
            if (type==FIRSTSET)
            {
                // A new search starts from page 1 with the end marker cleared, so paging begins
                // again.
                G.searchWebServiceHelper.currentPage=1;
                G.searchWebServiceHelper.end=0;
                G.searchWebServiceHelper.dataInfoProduct.clear();
                // The adapter is told about the cleared list at once, so the RecyclerView does not
                // keep positions of rows that no longer exist.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading=false;
            connected=true;
            reload.setVisibility(View.GONE);
            initAd(type);
        }
        else {
            searchBtn.setEnabled(true); content.setEnabled(true); exit.setEnabled(true);
            reload.setVisibility(View.VISIBLE);
            // Setting loading back to true lets the scroll listener reach its offline branch and
            // show the reload text.
            loading=true;
            connected=false;
            // A new search clears the old rows, so reload starts it over instead of appending.
            if (type==FIRSTSET) {
                dialog.setVisibility(View.GONE);
                G.searchWebServiceHelper.dataInfoProduct.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            else dialogSecond.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
    }

    /**
     * Builds a GET URL from BASE_URL, the language saved under "lang" (default "1"), the current
     * page and the keyword. Uri.encode turns the keyword "a b" on page 2 into
     * "&page=2&keyword=a%20b".
     */
    private void initAd(int type) {
        // Row count taken before the request, so setItems can notify only the rows this page
        // inserts.
        int previousNotificationCounter=G.searchWebServiceHelper.dataInfoProduct.ides.size();
        Map<String, String> params = new HashMap<>();
        String url=G.BASE_URL + "/api/v1/product.php?action=search&ln="+DataSaver.getInstance().getString("lang", "1")+"&page="+G.searchWebServiceHelper.currentPage+"&keyword="+Uri.encode(search);
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,url,null , response -> {
            // The shared helper parses the array into its lists before setItems reads them.
            G.searchWebServiceHelper.parserAllProducts(response.toString());
            setItems(type,previousNotificationCounter);
        }, error -> {
            // On failure the controls and flags are restored like the offline branch, but the
            // listed rows stay as they were.
            searchBtn.setEnabled(true); content.setEnabled(true); exit.setEnabled(true);
            reload.setVisibility(View.VISIBLE);
            loading=true;
            connected=false;
            if (type==FIRSTSET)
                dialog.setVisibility(View.GONE);
            else dialogSecond.setVisibility(View.GONE);
        });
        jsonObjReq.setShouldCache(false);
        // A 20000 ms timeout with 0 retries and multiplier 1, so a failure is reported once, after
        // about 20 seconds at most.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1f));
        // Same tag that onBackPressed cancels.
        jsonObjReq.setTag("req6");
        VolleyLoader.getInstance(ctx).addToRequestQueue(jsonObjReq);
    }

    /**
     * For FIRSTSET it builds a new two-column grid adapter over the shared product lists and shows
     * the no-result text if the list is empty. For a later page it notifies only the new range.
     * Example: 20 rows before and 40 after gives notifyItemRangeInserted(20, 20).
     */
    public void setItems(int type,int previousNotificationCounter)
    {
        if (type==FIRSTSET) {
            adapter = new row_product(ctx, G.searchWebServiceHelper.dataInfoProduct,counter,"search");
            adapter.setClickListner(this);
            layoutManager = new GridLayoutManager(ctx,2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (G.searchWebServiceHelper.dataInfoProduct.ides.size()==0) result_text.setVisibility(View.VISIBLE);
        }else adapter.notifyItemRangeInserted(previousNotificationCounter, G.searchWebServiceHelper.dataInfoProduct.ides.size() - previousNotificationCounter);
        loading=true;
        connected=true;
        // The page number advances only after a successful response, so a failed page is requested
        // again by reload or scrolling.
        G.searchWebServiceHelper.currentPage=G.searchWebServiceHelper.currentPage+1;
        if (type==FIRSTSET)
            dialog.setVisibility(View.GONE);
        else dialogSecond.setVisibility(View.GONE);
        searchBtn.setEnabled(true); content.setEnabled(true); exit.setEnabled(true);
    }

    /**
     * Opens the product screen with the id as a string, the name, the picture, the list position
     * and the source "search". Request code 123 refreshes the badge on return.
     */
    @Override
    public void itemClicked(View v, int position) {
        Intent intent=new Intent(ctx,ProductActivity.class);
        intent.putExtra("id", "" + String.valueOf(G.searchWebServiceHelper.dataInfoProduct.ides.get(position)));
        intent.putExtra("title", G.searchWebServiceHelper.dataInfoProduct.names.get(position));
        intent.putExtra("shot", G.searchWebServiceHelper.dataInfoProduct.pictures.get(position));
        intent.putExtra("pos", position);
        intent.putExtra("activity", "search");
        startActivityForResult(intent, 123);
    }


    /**
     * Shows a dialog from popup_msg with a localized title and the given text. Only the close and
     * register buttons dismiss it.
     */
    public void popupMsg(String msgtx)
    {
        View promptsView;
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(ctx);
        promptsView = LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        alertDialogBuilder.setView(promptsView);
        final Dialog dil = alertDialogBuilder.create();
        ImageButton close = (ImageButton) promptsView.findViewById(R.id.close);
        dil.show();
        // Not cancelable, so the back key or a touch outside does not close it.
        dil.setCancelable(false);

        TextView title = (TextView) promptsView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#03ae9b"));
        title.setTextSize(18);
        title.setText(G.language.getText().getContact_form_message());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dil.dismiss();
            }
        });

        TextView content = (TextView) promptsView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(msgtx);

        Button register = (Button) promptsView.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("متوجه شدم");
        register.setTextSize(14);
        register.setTextColor(Color.parseColor("#ffffff"));

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dil.dismiss();
            }
        });


        Button cancel = (Button) promptsView.findViewById(R.id.cancel);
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

    /**
     * Opens a quantity dialog for the product at `position`, reading its id, count, picture and
     * name from the shared helper. The ok button sets an exact count, while add and remove change
     * the count by one each. Every change is written to the helper's counts, to G.basket and to
     * the badge.
     */
    public void showProduct(final int position)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        View promptsView;
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(ctx);
        promptsView = LayoutInflater.from(ctx).inflate(R.layout.popup_item, null);
        alertDialogBuilder.setView(promptsView);
        final Dialog dil = alertDialogBuilder.create();

        if (!dil.isShowing()) {

            dil.show();
            dil.setCancelable(false);
            // A one-element array lets the anonymous click listener assign the parsed count, since
            // captured locals must be effectively final.
            final int[] cnt_n = {0};

            final int id = G.searchWebServiceHelper.dataInfoProduct.ides.get(position);
            // counts is keyed by product id, whereas ides, names and pictures are indexed by list
            // position.
            final int cnt=G.searchWebServiceHelper.dataInfoProduct.counts.get(id);
            final String picture = G.searchWebServiceHelper.dataInfoProduct.pictures.get(position);
            final String name = G.searchWebServiceHelper.dataInfoProduct.names.get(position);
            final EditText count = (EditText) promptsView.findViewById(R.id.count);
            // A zero count leaves the box empty so the hint "0" shows.
            if (cnt>0)
                count.setText(""+cnt);
            count.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
            count.setTextColor(Color.parseColor("#424242"));
            count.setHint("0");
            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int cnt_n) {
                    // Calling setText from inside the watcher runs the watcher again. Each rewrite
                    // produces text that no longer matches its branch, so the recursion stops. A
                    // leading "00" collapses to "0", and input is capped at 9 characters.
                    if (s.toString().startsWith("00"))
                        count.setText("0");
                    else if (s.toString().length()>9)
                        count.setText(s.subSequence(0,9));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            Button ok = (Button) promptsView.findViewById(R.id.ok);
            ok.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            ok.setText(G.language.getText().getOrderd());
            ok.setTextColor(Color.parseColor("#ffffff"));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
                    // With an empty box nothing happens and the dialog stays open.
                    if (count.getText().length()>0) {
                        // The watcher caps input at 9 characters. At most 999,999,999 therefore
                        // fits in an int, whose maximum is 2,147,483,647.
                        cnt_n[0] = Integer.valueOf(count.getText().toString());
                        // Zero removes the product through G.clearProductWithIdProduct, and the
                        // dialog closes only if that succeeds. For a nonzero count the dialog
                        // closes whether or not the basket update succeeded.
                        if (cnt_n[0] == 0) {
                            if (G.clearProductWithIdProduct(id)) {
                                G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                G.basket.put(id, cnt_n[0]);
                                // The list in categoryWebServiceHelper may hold the same product. Its
                                // count is updated so both lists show the same quantity.
                                if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(id)) {
                                    G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                }
                                counter.setText(""+G.getCount());
                                dil.dismiss();
                            }
                        }
                        else {
                            if (G.addToBasketWithCount(id, name, picture, cnt_n[0], "")) {
                                G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                G.basket.put(id, cnt_n[0]);
                                if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(id)) {
                                    G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                }
                                counter.setText(""+G.getCount());
                            }
                            dil.dismiss();
                        }
                    }
                }
            });

            ImageButton close = (ImageButton) promptsView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
                    dil.dismiss();
                }
            });

            View lin = promptsView.findViewById(R.id.lin);
            // Integer division runs first. A 1080 px screen gives 1080/10*5 = 540, and 1085 px
            // also gives 540.
            lin.getLayoutParams().width = width / 10 * 5;

            TextView number = (TextView) promptsView.findViewById(R.id.number);
            number.setTypeface(Typeface.MONOSPACE);
            number.setTextColor(Color.parseColor("#212121"));
            number.setTextSize(16);
            // Shows the product's current count, looked up by the id at this position.
            number.setText(""+G.searchWebServiceHelper.dataInfoProduct.counts.get(G.searchWebServiceHelper.dataInfoProduct.ides.get(position)));

            TextView title = (TextView) promptsView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            title.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            title.setTextSize(14);
            // Drops the last character of the stored name and trims surrounding spaces before
            // display.
            title.setText(G.searchWebServiceHelper.dataInfoProduct.names.get(position).substring(0, G.searchWebServiceHelper.dataInfoProduct.names.get(position).length() - 1).trim());

            ImageView image = (ImageView) promptsView.findViewById(R.id.image);
            image.getLayoutParams().width = width;
            // The image spans the screen width, and its height is the width minus 56 dp converted
            // to pixels.
            image.getLayoutParams().height = (int)(width - G.convertDpToPixel(56, ctx));
            Picasso.get().load(G.searchWebServiceHelper.dataInfoProduct.pictures.get(position)).placeholder(R.drawable.placeholder).fit().into(image);

            ImageButton add=(ImageButton) promptsView.findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled while the basket update runs so a quick double tap cannot add
                    // twice. It is re-enabled at the end either way.
                    add.setEnabled(false);
                    // Passing true adds one unit. On success the local count goes up by one and is
                    // copied to the count box, G.basket and the badge. On failure a fixed error
                    // toast is shown.
                    if (G.addToBasket(G.searchWebServiceHelper.dataInfoProduct.ides.get(position), G.searchWebServiceHelper.dataInfoProduct.names.get(position), G.searchWebServiceHelper.dataInfoProduct.pictures.get(position), true,""))
                    {
                        //setup basket
                        G.searchWebServiceHelper.dataInfoProduct.counts.put( G.searchWebServiceHelper.dataInfoProduct.ides.get(position), G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position))+1);
                        count.setText(""+String.valueOf(G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position))));
                        G.basket.put( G.searchWebServiceHelper.dataInfoProduct.ides.get(position),G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position)));
                        counter.setText(""+G.getCount());
                    }
                    else G.showToast("خطا در ثبت سبد خرید");
                    add.setEnabled(true);
                }
            });

            ImageButton remove=(ImageButton) promptsView.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remove.setEnabled(false);
                    // Removal runs only when the count is above zero, so this button never takes
                    // the count below zero. Passing false removes one unit.
                    if ( G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position))>0) {
                        if (G.addToBasket(G.searchWebServiceHelper.dataInfoProduct.ides.get(position), G.searchWebServiceHelper.dataInfoProduct.names.get(position), G.searchWebServiceHelper.dataInfoProduct.pictures.get(position), false,""))
                        {
                            //setup basket
                            G.searchWebServiceHelper.dataInfoProduct.counts.put( G.searchWebServiceHelper.dataInfoProduct.ides.get(position), G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position))-1);
                            count.setText(""+String.valueOf(G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position))));
                            G.basket.put( G.searchWebServiceHelper.dataInfoProduct.ides.get(position),G.searchWebServiceHelper.dataInfoProduct.counts.get( G.searchWebServiceHelper.dataInfoProduct.ides.get(position)));
                            counter.setText(""+G.getCount());

                        } else G.showToast("خطا در حذف سبد خرید");
                    }
                    remove.setEnabled(true);
                }
            });

        }

    }

    /**
     * Finds the badge view and replaces G.basket with a fresh map filled from the local basket
     * table. Column 5 of each row becomes the key and column 2 the value, the same id-to-count
     * layout the dialogs write. The badge then shows G.getCount().
     */
    private void setUpCount() {
        counter= (TextView) findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx,R.color.white));
        counter.setTextSize(8);
        counter.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        G.basket=new HashMap<>();
        // "limit 0,500" reads at most 500 rows starting from the first, ordered by `code`.
        Cursor cursor=G.sdbBakset.rawQuery("select * from `data` order by `code` ASC  limit 0,500",null);
        while (cursor.moveToNext()) {
            G.basket.put(cursor.getInt(5), cursor.getInt(2));
        }
        cursor.close();
        counter.setText(""+G.getCount());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==123)
        {
            counter.setText(""+G.getCount());
        }
    }
}
