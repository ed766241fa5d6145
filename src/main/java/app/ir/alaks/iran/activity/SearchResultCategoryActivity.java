/*
 * Pages one category's products from the server into a two-column grid and lets the user change
 * how many of each item is in the basket. onCreate sets up the views, creates a fresh
 * G.categoryWebServiceHelper and asks for page 1. requsetAds checks the network and resets paging
 * for a first load, initAd sends the Volley GET, and setItems either builds the adapter or
 * announces the new rows, then moves to the next page. The scroll listener asks for more pages
 * near the end of the list, using the loading and connected flags so only one request runs at a
 * time. showProduct's popup writes quantity changes to G.basket, the helper's counts, the search
 * helper's counts and the basket counter together.
 */
package app.ir.alaks.iran.activity;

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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.adapter.row_product;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lists one category's products (id extra) under the search text (search extra), paging through
 * G.categoryWebServiceHelper. It also handles item taps and quantity edits against the shared basket.
 */
public class SearchResultCategoryActivity extends AppCompatActivity implements row_product.ClickListner
{

    /**
     * The activity itself, used as the Context by the views, dialogs, Volley and the inner
     * listeners.
     */
    Context ctx = SearchResultCategoryActivity.this;

    ProgressBar dialog;
    ProgressBar dialogSecond;
    row_product adapter;
    LinearLayoutManager layoutManager;
    /**
     * Refreshed from layoutManager on every scroll event to decide whether the next page should be
     * fetched.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * True means no page request is in flight and a new one may start. It is set false while a
     * request is pending and back to true after a response, an error or a failed network check.
     */
    boolean loading = true;
    /**
     * False after a failed network check or a request error. Scrolling then shows the reload view
     * instead of asking for another page.
     */
    boolean connected = false;

    /**
     * Values compared against G.categoryWebServiceHelper.end; paging continues only while end
     * equals No.
     */
    private final int Yes = 1;
    private final int No = 0;
    /**
     * Passed to requsetAds, initAd and setItems to tell a fresh first-page load apart from
     * appending a later page.
     */
    private final int FIRSTSET = 0;
    private final int SECONDARYSET = 1;
    boolean isFirst = true;

    View view;

    TextView tab;
    TextView counter;
    /**
     * Launch intent: "search" supplies the header text and "id" is sent as the menu parameter of
     * each page request.
     */
    Intent recieve;

    RecyclerView recyclerView;
    TextView reload;
    TextView result_text;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_category);

        recieve = getIntent();


        tab = findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(recieve.getStringExtra("search"));
        // Must run before any adapter is built, because setUpCount assigns the counter view that
        // is handed to the adapter and the popup.
        setUpCount();

        ((ImageButton) findViewById(R.id.basket)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent goToBasket = new Intent(ctx, BasketActivity.class);
                // Request code 123 is matched in onActivityResult so the basket counter is
                // refreshed when the basket screen returns.
                startActivityForResult(goToBasket, 123);
            }
        });


        dialog = findViewById(R.id.dialog);
        dialogSecond = findViewById(R.id.dialogSecond);

        result_text = findViewById(R.id.result_text);
        result_text.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        // The leading space at index 0 is covered by the no-result image through the span below,
        // and the two newlines put the message under the picture.
        SpannableStringBuilder sb = new SpannableStringBuilder(" " + "\n" + "\n" + G.language.getText().getNotResult());
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
        ImageSpan imageSpan = new ImageSpan(ctx, imageBitmap);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result_text.setText(sb, TextView.BufferType.SPANNABLE);

        result_text.setTextColor(Color.parseColor("#424242"));
        result_text.setTextSize(14);


        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        final SwipeRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull-to-refresh only reloads page 1 when no request is pending; otherwise the
                // spinner is just hidden so a second request doesn't overlap the first.
                if (!loading)
                {
                    refreshLayout.setRefreshing(false);
                } else
                {
                    refreshLayout.setRefreshing(false);
                    requsetAds(FIRSTSET);
                }
            }
        });

        reload = findViewById(R.id.reload);
        // "Connection Error" has 16 characters, so with three trailing spaces the string is 19
        // long and span 17..18 puts the reload icon on the second space.
        sb = new SpannableStringBuilder("Connection Error" + "   ");
        imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        imageSpan = new ImageSpan(ctx, imageBitmap);
        sb.setSpan(imageSpan, 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(sb, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // If rows are already loaded, the retry fetches the next page and keeps them; with
                // an empty list it starts again from page 1.
                if (G.categoryWebServiceHelper.dataInfoProduct.ides.size() > 0)
                {
                    requsetAds(SECONDARYSET);
                } else
                {
                    requsetAds(FIRSTSET);
                }
            }
        });


        // A new helper is created on every onCreate. It must be assigned before
        // requsetAds(FIRSTSET) below, because paging state and product data are read from it.
        G.categoryWebServiceHelper = new WebServiceHelper(ctx);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // layoutManager is assigned in setItems, so these values come from the grid built
                // for the first page.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (loading)
                {
                    if (connected)
                    {
                        if (dy > 0)
                        {
                            // Prefetches when 12 or fewer items remain. For example, 6 visible
                            // items starting at position 24 of 40 give 30 >= 28, so the next page
                            // is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 12)
                            {
                                if (G.categoryWebServiceHelper.end == No)
                                {
                                    // Cleared before the call so further scroll events can't send
                                    // the same page again while this one is loading.
                                    loading = false;
                                    requsetAds(SECONDARYSET);
                                }
                            }
                        }
                    } else
                    {
                        // While offline, scrolling only shows the retry view, and only if the
                        // server has not reported the end of the list.
                        if (G.categoryWebServiceHelper.end == No)
                            reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        requsetAds(FIRSTSET);
    }

    /**
     * Starts a load of the first page or the next page. It shows the matching progress bar and, if
     * the network check fails, shows the retry view and leaves paging state untouched.
     */
    public void requsetAds(int SET)
    {
        if (G.checkNetwork())
        {
            if (SET == FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else
                dialogSecond.setVisibility(View.VISIBLE);

            result_text.setVisibility(View.GONE);

            if (SET == FIRSTSET)
            {
                // A first-page load resets paging to page 1, clears the end flag and empties the
                // shared product lists. The adapter is told about the change at once so the grid
                // does not keep positions of rows that are gone.
                G.categoryWebServiceHelper.currentPage = 1;
                G.categoryWebServiceHelper.end = No;
                G.categoryWebServiceHelper.dataInfoProduct.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            // Marks a request as pending. setItems or the error listener in initAd sets it back to
            // true.
            loading = false;
            connected = true;

            reload.setVisibility(View.GONE);
            initAd(SET);
        } else
        {
            reload.setVisibility(View.VISIBLE);

            // loading is set true here because no request was sent, so a later refresh or scroll
            // may try again.
            loading = true;
            connected = false;

            if (SET == FIRSTSET)
                dialog.setVisibility(View.GONE);
            else
                dialogSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the GET for the helper's currentPage of the category in the "id" extra. The JSON array
     * response is handed to the helper's parser and then to setItems.
     */
    private void initAd(final int status)
    {
        // Row count before this page is parsed, so setItems knows where the appended rows begin.
        final int previousTotal = G.categoryWebServiceHelper.dataInfoProduct.ides.size();

        Map<String, String> params = new HashMap<>();
        String url = G.BASE_URL + "/api/v1/product.php?action=getOneCatogory";
        url += "&menu=" + recieve.getStringExtra("id");
        url += "&page=" + G.categoryWebServiceHelper.currentPage;

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                // The parser adds into the same dataInfoProduct lists the adapter holds, which is
                // why setItems only needs to notify the adapter for later pages.
                G.categoryWebServiceHelper.parserAllProducts(response.toString());
                setItems(status, previousTotal);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failed request leaves currentPage unchanged, so the retry view asks for the
                // same page again.
                reload.setVisibility(View.VISIBLE);
                loading = true;
                connected = false;

                if (status == FIRSTSET)
                    dialog.setVisibility(View.GONE);
                else
                    dialogSecond.setVisibility(View.GONE);
            }
        });

        request.setShouldCache(false);
        // 20-second timeout, zero retries and a backoff multiplier of 1, so one attempt is made.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        // This tag lets onBackPressed cancel the pending page requests.
        request.setTag("req6");

        VolleyLoader.getInstance(ctx).addToRequestQueue(request);
    }

    /**
     * Builds the grid on a first load, or for later pages notifies the inserted range. For
     * example, previousTotal 20 with 40 rows now gives an insert of 20 rows at position 20. Then
     * it re-enables paging and advances currentPage.
     */
    public void setItems(int status, int previousTotal)
    {
        if (status == FIRSTSET)
        {
            // The adapter wraps the helper's dataInfoProduct directly and gets the basket counter
            // view, so row actions can update the same counter.
            adapter = new row_product(ctx, G.categoryWebServiceHelper.dataInfoProduct, counter, "other");
            adapter.setClickListner(SearchResultCategoryActivity.this);
            layoutManager = new GridLayoutManager(ctx, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // An empty first page shows the no-result image and message, which requsetAds had
            // hidden.
            if (G.categoryWebServiceHelper.dataInfoProduct.ides.size() == 0)
            {
                result_text.setVisibility(View.VISIBLE);
            }
        } else
            adapter.notifyItemRangeInserted(previousTotal, G.categoryWebServiceHelper.dataInfoProduct.ides.size() - previousTotal);

        loading = true;
        connected = true;

        // Advanced only after a successful response, so the next requsetAds(SECONDARYSET) asks for
        // the following page.
        G.categoryWebServiceHelper.currentPage = G.categoryWebServiceHelper.currentPage + 1;

        if (status == FIRSTSET)
            dialog.setVisibility(View.GONE);
        else
            dialogSecond.setVisibility(View.GONE);
    }

    /**
     * Opens the product screen for the tapped row. Names and pictures are read by list position,
     * and the id is passed as a string.
     */
    @Override
    public void itemClicked(View v, int position)
    {
        Intent showProduct = new Intent(ctx, ProductActivity.class);
        showProduct.putExtra("id", "" + G.categoryWebServiceHelper.dataInfoProduct.ides.get(position));
        showProduct.putExtra("title", G.categoryWebServiceHelper.dataInfoProduct.names.get(position));
        showProduct.putExtra("shot", G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position));
        showProduct.putExtra("pos", position);
        showProduct.putExtra("activity", "other");

        // Uses the same request code 123 as the basket button, so the counter is refreshed on
        // return.
        startActivityForResult(showProduct, 123);
    }

    @Override
    public void onBackPressed()
    {
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null)
        {
            // Cancels every request tagged "req6" in initAd before leaving, so no response arrives
            // after the activity is gone.
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
        super.onBackPressed();
    }

    /**
     * Shows a modal popup for the product at this list position, where the user can type an amount
     * or step it by one. Each change updates G.basket, the helper's counts and the counter view.
     */
    public void showProduct(final int position)
    {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        final View view = LayoutInflater.from(ctx).inflate(R.layout.popup_item, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog window = builder.create();

        if (!window.isShowing())
        {
            window.show();
            window.setCancelable(false);

            // A one-element array lets the anonymous click listener store the parsed amount.
            final int[] cnt_n = new int[]{0};


            // ides, names and pictures are indexed by list position, while counts is keyed by the
            // product id taken from ides.
            final int id = G.categoryWebServiceHelper.dataInfoProduct.ides.get(position);
            final int preCount = G.categoryWebServiceHelper.dataInfoProduct.counts.get(id);
            final String path = G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position);
            final String name = G.categoryWebServiceHelper.dataInfoProduct.names.get(position);


            final EditText count = view.findViewById(R.id.count);

            // A zero quantity leaves the field empty so the "0" hint shows.
            if (preCount > 0)
            {
                count.setText("" + preCount);
            }

            count.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
            count.setTextColor(Color.parseColor("#424242"));
            count.setHint("0");

            count.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(final CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int changed)
                {

                    // Collapses a leading "00" to "0" and caps input at 9 characters. Calling
                    // setText here re-enters this watcher, but the replacement text matches
                    // neither condition, so it stops.
                    if (s.toString().startsWith("00"))
                    {
                        count.setText("0");
                    } else if (s.toString().length() > 9)
                    {
                        count.setText(s.subSequence(0, 9));
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });

            Button ok = view.findViewById(R.id.ok);
            ok.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            ok.setText(G.language.getText().getOrderd());
            ok.setTextColor(Color.parseColor("#ffffff"));
            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);

                    // An empty field does nothing and the popup stays open.
                    if (count.getText().length() > 0)
                    {
                        // The watcher caps input at 9 characters, and nine digits (at most
                        // 999,999,999) stay inside int range for this parse.
                        cnt_n[0] = Integer.valueOf(count.getText().toString());
                        // Zero removes the product from the stored basket. The popup closes only
                        // if the removal succeeds.
                        if (cnt_n[0] == 0)
                        {
                            if (G.clearProductWithIdProduct(id))
                            {
                                G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                G.basket.put(id, cnt_n[0]);

                                // searchWebServiceHelper is kept in step when it lists the same
                                // product.
                                if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(id))
                                {
                                    G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                }

                                counter.setText("" + G.getCount());
                                window.dismiss();
                            }
                        } else
                        {
                            // A non-zero amount replaces the stored quantity. The popup closes
                            // whether or not the add succeeds.
                            if (G.addToBasketWithCount(id, name, path, cnt_n[0], ""))
                            {
                                G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                G.basket.put(id, cnt_n[0]);

                                if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(id))
                                {
                                    G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
                                }

                                counter.setText("" + G.getCount());
                            }
                            window.dismiss();
                        }
                    }
                }
            });

            final ImageButton close = view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
                    window.dismiss();
                }
            });

            // Integer division rounds down first. For example, a width of 1075 gives 107 * 5 = 535
            // pixels, and 1080 gives 540.
            view.findViewById(R.id.lin).getLayoutParams().width = width / 10 * 5;

            final TextView number = view.findViewById(R.id.number);
            number.setTypeface(Typeface.MONOSPACE);
            number.setTextColor(Color.parseColor("#212121"));
            number.setTextSize(16);
            // Shows the quantity held for this product id when the popup opens.
            number.setText("" + String.valueOf(G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position))));

            TextView title = view.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            title.setTextSize(14);
            // Drops the name's final character before trimming, so "Tea X" becomes "Tea".
            title.setText(G.categoryWebServiceHelper.dataInfoProduct.names.get(position).substring(0, G.categoryWebServiceHelper.dataInfoProduct.names.get(position).length() - 1).trim());

            ImageView imageView = view.findViewById(R.id.image);
            imageView.getLayoutParams().width = width;
            // The image is screen-wide and 56dp shorter than it is wide, converted to pixels.
            imageView.getLayoutParams().height = (int) (width - G.convertDpToPixel(56.0f, ctx));
            Picasso.get().load(G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position)).placeholder(R.drawable.placeholder).fit().into(imageView);

            final ImageButton add = view.findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // The button is disabled during the basket write so a second tap can't apply
                    // the change twice, and it is re-enabled afterwards.
                    add.setEnabled(false);
                    if (G.addToBasket(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.names.get(position), G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position), true, ""))
                    {
                        // The local count goes up by one only when the basket write succeeds, and
                        // the basket map and counter are updated to match.
                        G.categoryWebServiceHelper.dataInfoProduct.counts.put(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position)) + 1);
                        count.setText("" + String.valueOf(G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position))));

                        G.basket.put(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position)));

                        counter.setText("" + G.getCount());

                    } else
                    {
                        G.showToast("خطا در ثبت سبد خرید");
                    }
                    add.setEnabled(true);
                }
            });

            final ImageButton remove = view.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    remove.setEnabled(false);
                    // Decrements only from a positive count, so the quantity never goes below
                    // zero. At zero the tap does nothing.
                    if (G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position)) > 0)
                    {

                        if (G.addToBasket(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.names.get(position), G.categoryWebServiceHelper.dataInfoProduct.pictures.get(position), false, ""))
                        {
                            G.categoryWebServiceHelper.dataInfoProduct.counts.put(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position)) - 1);

                            count.setText("" + String.valueOf(G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position))));

                            G.basket.put(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position), G.categoryWebServiceHelper.dataInfoProduct.counts.get(G.categoryWebServiceHelper.dataInfoProduct.ides.get(position)));

                            counter.setText("" + G.getCount());
                        } else
                        {
                            G.showToast("خطا در حذف سبد خرید");
                        }
                    }
                    remove.setEnabled(true);
                }
            });
        }
    }

    private void setUpCount()
    {
        // Looked up in the activity layout. The popup's own number view is found through the
        // inflated view instead.
        counter = (TextView) findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        counter.setTextSize(8);
        counter.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        // Rebuilt from the stored basket table each time the activity is created, replacing any
        // map another screen left behind.
        G.basket = new HashMap<Integer, Integer>();
        // Reads at most 500 rows, ordered by code.
        Cursor data = G.sdbBakset.rawQuery("select * from `data` order by `code` ASC  limit 0,500", null);
        while (data.moveToNext())
        {
            // Column 5 becomes the key and column 2 the value, matching the id-to-quantity pairs
            // written by the popup.
            G.basket.put(data.getInt(5), data.getInt(2));
        }
        data.close();
        counter.setText("" + G.getCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the basket screen and the product screen use code 123. The counter is reread
        // whatever result code comes back.
        if (requestCode == 123)
        {
            counter.setText("" + G.getCount());
        }
    }
}
