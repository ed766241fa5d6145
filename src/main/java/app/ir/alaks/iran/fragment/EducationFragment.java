/*
 * Shows a paged list of education groups fetched from the server and opens a search result screen
 * for the tapped group. MainActivity triggers the first load through loadData, which it can call
 * because onAttach registers this fragment. requset checks the network, resets paging state for a
 * fresh load and calls initRequest. The Volley response from initRequest is parsed into
 * webServiceHelper.dataPG and handed to setItems, which builds the adapter or announces the
 * appended rows, then advances currentPage. The loading and connected flags are shared by the
 * scroll listener, the refresh gesture and the reload label, and they decide when another page may
 * be requested.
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
import app.ir.alaks.iran.activity.SearchResultEducationActivity;
import app.ir.alaks.iran.adapter.row_education;
import app.ir.alaks.iran.inteface.EducationLoaderListiner;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

public class EducationFragment extends Fragment implements EducationLoaderListiner{

    /**
     * Inflated once and then kept, so the fragment returns the same view tree, with its list and
     * paging state, whenever its view is recreated.
     */
    View view;
    ProgressBar dialog;
    RecyclerView rec1;
    row_education adapter;
    LinearLayoutManager layoutManager;
    /**
     * True while no page request is in flight. requset clears it before sending, and setItems or
     * the error handler sets it again, so the scroll listener and the refresh gesture start at
     * most one request at a time.
     */
    boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * False after a failed network check or a failed request. The scroll listener then shows the
     * reload label instead of asking for more pages.
     */
    boolean connected = false;
    WebServiceHelper webServiceHelper;
    private final int Yes = 1;
    private final int No = 0;
    /**
     * Values for the which argument: FIRSTSET rebuilds the list from page one, and SECONDARYSET
     * appends the next page.
     */
    private final int FIRSTSET = 0;
    private final int SECONDARYSET = 1;
    TextView result_text;
    ProgressBar dialogSecond;
    TextView reload;
    boolean isFirst=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpViews runs only on the first inflation, so the listeners and webServiceHelper are
        // created once per fragment instance.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.education_fragment, null);
            setUpViews();
        }
        return view;
    }

    /**
     * Starts a page load after checking connectivity; clear forces a reset to page one even for
     * SECONDARYSET. With no network it shows the reload label and hides the matching spinner
     * without sending anything. It touches result_text, which only loadData looks up, so loadData
     * has to run before the first call.
     */
    public void requset(boolean clear, int which) {
        if(G.checkNetwork()) {
            if (which == FIRSTSET)
                dialog.setVisibility(View.VISIBLE);
            else
                dialogSecond.setVisibility(View.VISIBLE);

            result_text.setVisibility(View.GONE);

            // Reset before sending so the response fills an empty list starting from page 1.
            // Notifying the adapter right away removes the old rows from the screen while the
            // request runs.
            if (which == FIRSTSET || clear) {
                webServiceHelper.currentPage = 1;
                webServiceHelper.end = No;
                webServiceHelper.dataPG.clear();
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

        // Row count before this page is parsed; setItems uses it as the start of the inserted
        // range.
        final int size = webServiceHelper.dataPG.ides.size();
        Map<String, String> params = new HashMap<>();
        // The language comes from the saved lang setting, with 1 as the default. The page is the
        // current page number, which only advances after a successful response.
        String url = G.BASE_URL + "/api/v1/category.php?action=getEducationGroup&ln="+ DataSaver.getInstance().getString("lang","1") + "&page=" + webServiceHelper.currentPage;
        JsonArrayRequest jsonObj = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    webServiceHelper.parserProvinsec(response);
                    setItems(which,size,clear);
                }, error -> {
            // On a failed request the state matches the offline branch of requset: the reload
            // label is shown and the flags are reset, so a later tap or refresh can retry the same
            // page.
            reload.setVisibility(View.VISIBLE);
            loading = true;
            connected = false;
            if (which == FIRSTSET) {
                dialog.setVisibility(View.GONE);
            } else {
                dialogSecond.setVisibility(View.GONE);
            }
        });
        jsonObj.setTag("req2");
        jsonObj.setShouldCache(false);
        // 20-second timeout, zero retries and a backoff multiplier of 1.0, so a slow request fails
        // once and the user retries through the reload label.
        jsonObj.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        VolleyLoader.getInstance(getActivity()).addToRequestQueue(jsonObj);

    }

    /**
     * Called from the response handler after parsing. For FIRSTSET it builds a new adapter over
     * dataPG and a new layout manager, and shows result_text when the list came back empty.
     * Otherwise it reports the rows from size to the new end as inserted.
     */
    public void setItems(int which, int size,boolean clear) {
        if (which == FIRSTSET) {
            adapter = new row_education(getActivity(), webServiceHelper.dataPG);
            adapter.setClickListner(new row_education.ClickListner() {
                @Override
                public void itemClicked(View view, int position) {
                    Intent intent = new Intent(getActivity(), SearchResultEducationActivity.class);
                    // The clicked position indexes both titles and ides in dataPG, so these two
                    // lists must stay the same length and order as the rows shown.
                    intent.putExtra("search", webServiceHelper.dataPG.titles.get(position) );
                    intent.putExtra("id",  "" + webServiceHelper.dataPG.ides.get(position) );
                    startActivity(intent);
                }
            });
            layoutManager = new LinearLayoutManager(getActivity());
            rec1.setLayoutManager(layoutManager);
            rec1.setAdapter(adapter);

            if(webServiceHelper.dataPG.ides.size()==0){
                result_text.setVisibility(View.VISIBLE);
            }

        } else {
            // Example: 20 rows before the request and 40 after parsing gives
            // notifyItemRangeInserted(20, 20).
            adapter.notifyItemRangeInserted(size, webServiceHelper.dataPG.ides.size() - size);
        }
        loading = true;
        connected = true;
        // Advanced only on success, so a failed page is requested again with the same number.
        webServiceHelper.currentPage++;
        if (which == FIRSTSET) {
            dialog.setVisibility(View.GONE);
        } else {
            dialogSecond.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a modal notice that cannot be cancelled and whose exit button is hidden, so retry is
     * the only way out. Retry dismisses the dialog and reloads from page one.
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
     * Registers this fragment with MainActivity as the receiver of loadData calls; the cast
     * requires the host to be a MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).setEducationLoaderListiner(this);
    }

    private void setUpViews() {
        dialog=view.findViewById(R.id.dialog);
        dialogSecond=view.findViewById(R.id.dialogSecond);
        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is in flight only stops the spinner. Otherwise the pull
                // reloads everything from page one.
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
        // Index 17 is the second of the three spaces after the 16-character text, so the span puts
        // the reload icon there, with one space on each side.
        Spannable text = new SpannableStringBuilder("Connection Error   ");
        Bitmap source = BitmapFactory.decodeResource(getResources(),R.drawable.reload);
        text.setSpan(new ImageSpan(getActivity(), source), 17, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        reload.setText(text, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        reload.setTextColor(Color.parseColor("#616161"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With rows already shown, retrying appends the failed page; with none, it repeats
                // the first load.
                if(webServiceHelper.dataPG.ides.size()>0){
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
                // layoutManager is only assigned in setItems on the first successful load.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if(connected) {
                        // load the next page when scrolling down near the end of the list
                        if (dy > 0) {
                            // Example: with 30 rows, first visible position 10 and 8 rows visible,
                            // 18 >= 18, so the next page is requested while about 12 rows remain
                            // unseen, provided end still equals No.
                            if ((visibleItemCount + pastVisiblesItems >= totalItemCount -12) && webServiceHelper.end == No ) {
                                loading = false;
                                requset(false,SECONDARYSET);
                            }
                        }
                    }
                    else{
                        // Offline while scrolling: the reload label appears unless end marks that
                        // the last page was reached.
                        if(webServiceHelper.end==No)
                        reload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void loadData() {
        // isFirst makes this body run once, so later calls from MainActivity keep the pages that
        // are already loaded.
        if(isFirst) {
            result_text=(TextView)view.findViewById(R.id.result_text);
            result_text.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
            // The leading space becomes the no-result image through the span on characters 0 to 1.
            // Two line breaks and the localized text follow it.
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
