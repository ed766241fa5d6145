/*
 * Shows a paged, two-column grid of product categories fetched from the server and opens a
 * category search when one is tapped. MainActivity triggers the first load through loadData after
 * onAttach registers this fragment. requset decides whether the list starts over, initRequest
 * sends a Volley GET for the current page, and setItems either builds the adapter or announces the
 * appended rows. The flag loading is false while a request is out and true once it finishes or
 * fails, and connected records whether the last attempt reached the network. Scrolling near the
 * end, pull-to-refresh and the reload label all lead back into requset.
 */
package app.ir.alaks.iran.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.MainActivity;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.activity.SearchResultCategoryActivity;
import app.ir.alaks.iran.adapter.row_product;
import app.ir.alaks.iran.inteface.ProductsLoaderListiner;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

public class ProductsFragment extends Fragment implements ProductsLoaderListiner {

    /**
     * Holds the parsed rows in dataInfoProduct and the paging state currentPage and end, shared by
     * every request and by the item click handler.
     */
    WebServiceHelper webServiceHelper;
    private final int Yes = 1;
    private final int No = 0;
    /**
     * Request kinds: FIRSTSET builds the list from page one under the main spinner, SECONDARYSET
     * appends a further page under dialogSecond.
     */
    private final int FIRSTSET = 0;
    private final int SECONDARYSET = 1;
    /**
     * True when no request is in flight and a new one may start; the scroll and refresh listeners
     * only send requests while it is true.
     */
    boolean loading = true;
    /**
     * Set false when the network check or a request fails, which makes scrolling show the reload
     * label instead of requesting.
     */
    boolean connected = false;
    row_product adapter;
    TextView result_text;
    LinearLayoutManager layoutManager;
    /**
     * Scroll measurements refreshed on every onScrolled call to decide whether the next page is
     * due.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    RecyclerView rec1;
    TextView reload;
    ProgressBar dialog;
    ProgressBar dialogSecond;
    View view;
    boolean isFirst=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so listeners and the web helper are
        // set up only once per fragment instance.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.products_fragment, null);
            setUpViews();
        }
        return view;
    }


    /**
     * Starts a request if the device has a network, otherwise shows the reload label and hides the
     * matching spinner. A FIRSTSET call or reSet true goes back to page one and clears the shared
     * data before sending, and the adapter is told right away that its rows are gone.
     */
    public void requset(boolean reSet, int set) {

        if (G.checkNetwork()) {

            if (set == FIRSTSET) {
                dialog.setVisibility(View.VISIBLE);
            } else {
                dialogSecond.setVisibility(View.VISIBLE);
            }
            result_text.setVisibility(View.GONE);
            if (set == FIRSTSET || reSet) {
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = No;
                webServiceHelper.dataInfoProduct.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Marks a request as in flight so scrolling and refresh cannot send another until
            // setItems or the error handler sets it back.
            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);
            initRequest(set, reSet);

        } else {

            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (set == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Builds the page URL from the saved language (default "1") and currentPage; on success it
     * parses the JSON array into the shared data, then hands off to setItems.
     */
    private void initRequest(final int set, boolean resset) {

        // Row count before this page arrives, captured now so setItems knows where the new rows
        // start; it is 0 after a reset because requset has just cleared the data.
        int sizeOfArray = webServiceHelper.dataInfoProduct.ides.size();

        Map<String, String> params = new HashMap<>();
        String url = G.BASE_URL + "/api/v1/product.php?action=getCategory&ln=" + DataSaver.getInstance().getString("lang", "1") + "&page=" + webServiceHelper.currentPage;
        final JsonArrayRequest ordersReq = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            webServiceHelper.parserAllProducts(response.toString());
            setItems(set, sizeOfArray, resset);
        }, error -> {
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (set == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        });
        ordersReq.setTag("req4");
        ordersReq.setShouldCache(false);
        // 20 second timeout with no retries, so a failure reaches the error handler once and the
        // user retries by hand.
        ordersReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        VolleyLoader.getInstance(getActivity())
                .addToRequestQueue(ordersReq);

    }

    /**
     * FIRSTSET installs a fresh adapter over the shared data on a two-column grid and shows the
     * empty result text when nothing came back; other sets only report the appended range.
     * Example: 20 rows before and 40 after gives notifyItemRangeInserted(20, 20).
     */
    public void setItems(int set, int sizeArray, boolean resSet) {
        if (set == FIRSTSET) {
            adapter = new row_product(getActivity(), webServiceHelper.dataInfoProduct, null, "");
            adapter.setClickListner(new row_product.ClickListner() {
                @Override
                public void itemClicked(View view, int position) {
                    Intent intent = new Intent(getActivity(), SearchResultCategoryActivity.class);
                    intent.putExtra("search", webServiceHelper.dataInfoProduct.names.get(position));
                    intent.putExtra("id", "" + webServiceHelper.dataInfoProduct.ides.get(position));
                    // Request code 123 is matched in onActivityResult to refresh the counter when
                    // the search screen returns.
                    startActivityForResult(intent, 123);
                }
            });
            layoutManager = new GridLayoutManager(getActivity(), 2);
            rec1.setLayoutManager(layoutManager);
            rec1.setAdapter(adapter);

            if (webServiceHelper.dataInfoProduct.ides.size() == 0) {
                result_text.setVisibility(View.VISIBLE);
            }

        } else {
            adapter.notifyItemRangeInserted(sizeArray, webServiceHelper.dataInfoProduct.ides.size() - sizeArray);
        }

        loading = true;
        connected = true;

        // Advanced only after a successful page, so a failed request asks for the same page again.
        webServiceHelper.currentPage++;

        if (set == FIRSTSET) {
            dialog.setVisibility(View.GONE);
        } else {
            dialogSecond.setVisibility(View.GONE);
        }

    }




    /**
     * Non-cancelable dialog whose exit button is hidden, so retry, which reloads from page one, is
     * its only visible way out.
     */
    public void showNoNetwork() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(dialogView);
        final Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText(G.language.getText().getContact_form_message());
        title.setTextSize(14);

        TextView content = (TextView) dialogView.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getErrore());
        content.setTextSize(14);

        Button exit = (Button) dialogView.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(getActivity(), "sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setVisibility(View.GONE);
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        Button retry = (Button) dialogView.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requset(true, FIRSTSET);


            }
        });


    }


    /**
     * Registers with the host so it can call loadData; the host must be a MainActivity or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).setProductsLoaderListiner(this);
    }

    private void setUpViews() {

        dialog= (ProgressBar) view.findViewById(R.id.dialog);
        dialogSecond= (ProgressBar) view.findViewById(R.id.dialogSecond);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh is ignored while a request is in flight; otherwise it restarts from page
                // one. The swipe indicator is stopped either way because progress is shown by this
                // fragment's own spinners.
                if (!loading) {
                    refreshLayout.setRefreshing(false);

                } else {
                    refreshLayout.setRefreshing(false);
                    requset(true, FIRSTSET);

                }
            }
        });


        reload = (TextView) view.findViewById(R.id.reload);
        // "Connection Error" is 16 characters, so the span from index 17 to 18 puts the reload
        // icon on the second of the three trailing spaces.
        SpannableStringBuilder ssb = new SpannableStringBuilder("Connection Error   ");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        ssb.setSpan(new ImageSpan(getActivity(), bitmap), 17, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(ssb, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With rows already shown, a retry fetches the next page without clearing them;
                // with none, it loads page one.
                if (webServiceHelper.dataInfoProduct.ides.size()>0)
                requset(false, SECONDARYSET);
                else
                    requset(false, FIRSTSET);
            }
        });

        webServiceHelper = new WebServiceHelper(getActivity());

        rec1 = (RecyclerView) view.findViewById(R.id.recyclerView);
        rec1.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                        // load the next page when scrolling down near the end of the list
                        if (dy > 0) {
                            // Loads when the visible rows reach within 12 items of the end, six
                            // grid rows. Example: 40 items, first visible 24 and 6 visible gives
                            // 30 >= 28, so the next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 12)) {
                                if (webServiceHelper.end == No) {
                                    // Cleared before calling requset so further scroll events in
                                    // the same gesture do not start a second page.
                                    loading = false;
                                    requset(false, SECONDARYSET);
                                }
                            }
                        }
                    } else {
                        // After a failure, scrolling brings the reload label back only while more
                        // pages remain.
                        if (webServiceHelper.end == No) {
                            reload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });

    }


    /**
     * Runs its body once per fragment instance: sets up the empty result text and sends the first
     * request. requset touches result_text, which is only assigned here, so this runs before any
     * other request path.
     */
    @Override
    public void loadData() {
        if (isFirst) {

            result_text = (TextView) view.findViewById(R.id.result_text);
            result_text.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
            SpannableStringBuilder ssb = new SpannableStringBuilder(" " + "\n" + "\n" + G.language.getText().getNotResult());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noresult);
            // The leading space becomes the no-result image, followed by two line breaks and the
            // message.
            ssb.setSpan(new ImageSpan(getActivity(), bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result_text.setText(ssb, TextView.BufferType.SPANNABLE);
            result_text.setTextColor(Color.parseColor("#424242"));
            result_text.setTextSize(14);

            requset(false, FIRSTSET);
            isFirst=false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the category search started from an item click uses 123; on return the count from G
        // is shown on the activity's counter.
        if (requestCode==123){
            MainActivity.counter.setText(""+G.getCount());
        }
    }
}
