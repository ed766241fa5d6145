/*
 * Shows a two-column grid of gallery groups loaded page by page from the server, and opens a
 * search result screen for the tapped group. MainActivity calls loadData, after onAttach registers
 * the fragment, to start the first load. requset checks connectivity and resets paging for a fresh
 * load before initRequest sends a Volley GET. The response is parsed into
 * webServiceHelper.dataGallery and passed to setItems, which creates the adapter or reports
 * appended rows, then moves currentPage forward. The scroll listener, the pull-to-refresh handler
 * and the reload label all read and write the loading and connected flags to avoid overlapping
 * requests.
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
import android.text.Spanned;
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
import app.ir.alaks.iran.activity.SearchResultGalleryActivity;
import app.ir.alaks.iran.adapter.row_gallery;
import app.ir.alaks.iran.inteface.GalleryLoaderListiner;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

public class GalleryFragment extends Fragment implements GalleryLoaderListiner {

    /**
     * Kept across view recreation so onCreateView hands back the same inflated tree along with its
     * loaded rows.
     */
    View view;
    ProgressBar dialog;
    RecyclerView rec1;
    row_gallery adapter;
    /**
     * Declared as LinearLayoutManager but given a GridLayoutManager in setItems. This works
     * because the grid class extends the linear one, and the scroll listener only needs the linear
     * methods.
     */
    LinearLayoutManager layoutManager;
    /**
     * Means the fragment is idle. requset sets it false before sending, and the success and error
     * paths set it true again; refresh and paging act only while it is true.
     */
    boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set false when the network check or the request fails, which switches the scroll listener
     * from fetching pages to showing the reload label.
     */
    boolean connected = false;
    WebServiceHelper webServiceHelper;
    private final int Yes = 1;
    private final int No = 0;
    private final int FIRSTSET = 0;
    private final int SECONDARYSET = 1;
    TextView result_text;
    ProgressBar dialogSecond;
    TextView reload;
    boolean isFirst=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first inflation wires up the views, so listeners and webServiceHelper are never
        // created twice for one fragment.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.products_fragment, null);
            setUpViews();
        }
        return view;
    }

    /**
     * Sends a request only when G.checkNetwork reports a connection. Otherwise it shows the reload
     * label and hides the spinner for the kind of load requested. result_text is looked up in
     * loadData, so that call must come first.
     */
    public void requset(boolean clear, int which) {
        if(G.checkNetwork()) {
            if (which == FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else
                dialogSecond.setVisibility(View.VISIBLE);

            result_text.setVisibility(View.GONE);

            // A first-set or cleared load starts again at page 1 with an empty dataGallery. The
            // adapter is notified so the emptied list shows immediately.
            if (which == FIRSTSET || clear) {
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = No;
                webServiceHelper.dataGallery.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            loading = false;
            connected = true;
            reload.setVisibility(View.GONE);
            initRequest(which, clear);

        }
        else {
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (which == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        }
    }

    private void initRequest(final int which, final boolean clear) {

        // Captured before parsing so setItems knows where the new rows begin.
        final int size = webServiceHelper.dataGallery.ides.size();
        Map<String, String> params = new HashMap<>();
        // The ln parameter is the stored lang value, or 1 when none is stored. The page parameter
        // is currentPage, which moves only after a successful response.
        String url = G.BASE_URL + "/api/v1/category.php?action=getGalleryGroup&ln=" + DataSaver.getInstance().getString("lang","1") + "&page=" + webServiceHelper.currentPage ;
        JsonArrayRequest jsonObj = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    webServiceHelper.parserAllGallery(response.toString());
                    setItems(which,size,clear);

                }, error -> {
            // Restores the idle but disconnected state, so the reload label or a refresh can retry
            // the same page.
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (which == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            }
            else {
                dialogSecond.setVisibility(View.GONE);
            }
        });
        // The tag lets Volley address this fragment's requests as a group, for example to cancel
        // them.
        jsonObj.setTag("req3");
        jsonObj.setShouldCache(false);
        // Waits 20 seconds, never retries and keeps the timeout unchanged (multiplier 1.0); a
        // retry must come from the user.
        jsonObj.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        VolleyLoader.getInstance(getActivity()).addToRequestQueue(jsonObj);

    }

    /**
     * For FIRSTSET it replaces the adapter and the two-column grid, and shows result_text if
     * nothing came back. For later pages it reports the newly parsed tail as inserted, then marks
     * the fragment idle and advances the page.
     */
    public void setItems(int which, int size,boolean clear) {
        if (which == FIRSTSET) {
            adapter = new row_gallery(getActivity(), webServiceHelper.dataGallery, null);
            adapter.setClickListner((view, position) -> {
                Intent intent = new Intent(getActivity(), SearchResultGalleryActivity.class);
                // Position indexes titles and ides in dataGallery side by side, so both lists must
                // match the rows on screen.
                intent.putExtra("search", webServiceHelper.dataGallery.titles.get(position) );
                intent.putExtra("id",  "" + webServiceHelper.dataGallery.ides.get(position) );
                startActivity(intent);
            });
            // Two columns per row. The scroll threshold still counts items, not rows.
            layoutManager = new GridLayoutManager(getActivity(), 2);
            rec1.setLayoutManager(layoutManager);
            rec1.setAdapter(adapter);

            if(webServiceHelper.dataGallery.ides.size()==0){
                result_text.setVisibility(View.VISIBLE);
            }

        } else {
            // Example: 24 items before and 48 after the response gives notifyItemRangeInserted(24,
            // 24).
            adapter.notifyItemRangeInserted(size, webServiceHelper.dataGallery.ides.size() - size);
        }
        loading = true;
        connected = true;
        // Incremented only after a page has been parsed, so a failure repeats the same page
        // number.
        webServiceHelper.currentPage++;
        if (which == FIRSTSET) {
            dialog.setVisibility(View.GONE);
        } else {
            dialogSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a non-cancelable dialog with the exit button hidden, leaving retry as the only exit.
     * Retry closes the dialog and reloads from page one.
     */
    public void showNoNetwork(){
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_no_network, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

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
                alertDialog.dismiss();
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
                alertDialog.dismiss();
                requset(true, FIRSTSET);
            }
        });

    }

    /**
     * Hooks this fragment into MainActivity so that loadData can be called; the host must be a
     * MainActivity for the cast to succeed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).setGalleryLoaderListiner(this);
    }

    private void setUpViews() {
        dialog=view.findViewById(R.id.dialog);
        dialogSecond=view.findViewById(R.id.dialogSecond);
        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the pull while a request is running and just stops the indicator.
                // Otherwise it triggers a full reload from page one.
                if(!loading){
                    refreshLayout.setRefreshing(false);
                }
                else{
                    refreshLayout.setRefreshing(false);
                    requset(true, FIRSTSET);
                }
            }
        });
        reload=(TextView)view.findViewById(R.id.reload);
        // The text is 16 characters followed by three spaces. Span 17 to 18 replaces the middle
        // space with the reload icon.
        Spannable text = new SpannableStringBuilder("Connection Error   ");
        Bitmap source = BitmapFactory.decodeResource(getResources(),R.drawable.reload);
        text.setSpan(new ImageSpan(getActivity(), source), 17, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(text, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If some items are already loaded, the tap fetches the page that failed; if none
                // are, it redoes the first load.
                if(webServiceHelper.dataGallery.ides.size()>0){
                    requset(false,SECONDARYSET);
                }
                else{
                    requset(false,FIRSTSET);
                }
            }
        });
        webServiceHelper = new WebServiceHelper(getActivity());
        rec1 =  view.findViewById(R.id.recyclerView);
        rec1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads from the layout manager created in setItems after the first successful
                // response.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if(connected) {
                        // load the next page when scrolling down near the end of the list
                        if (dy > 0) {
                            // Example: with 40 items, first visible index 20 and 8 visible, 28 >=
                            // 28 triggers the next page; end must still equal No.
                            if ((visibleItemCount + pastVisiblesItems >= totalItemCount -12) && webServiceHelper.end == No ) {
                                loading = false;
                                requset(false,SECONDARYSET);
                            }
                        }
                    }
                    else{
                        // When disconnected, scrolling reveals the reload label unless end shows
                        // that no pages remain.
                        if(webServiceHelper.end==No)
                            reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * When a result arrives with request code 123, the shared counter view in MainActivity is
     * reset to the text of G.getCount().
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            MainActivity.counter.setText(G.getCount() + "");
        }
    }


    @Override
    public void loadData() {
        // Guarded by isFirst so the empty-result view is built and the first request sent only
        // once, however often MainActivity calls this.
        if(isFirst) {
            result_text=(TextView)view.findViewById(R.id.result_text);
            result_text.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
            // Character 0, a space, is replaced by the no-result image through the span below. Two
            // line breaks then put the localized message beneath it.
            Spannable srb = new SpannableStringBuilder(" \n\n"+G.language.getText().getNotResult());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.noresult);
            srb.setSpan(new ImageSpan(getActivity(), bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result_text.setText(srb, TextView.BufferType.SPANNABLE);
            result_text.setTextColor(Color.parseColor("#424242"));
            result_text.setTextSize(14);
            requset(false,FIRSTSET);
            isFirst=false;
        }
    }
}
