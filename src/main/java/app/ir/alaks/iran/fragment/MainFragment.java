/*
 * Builds and fills the app's home screen: a full-screen splash popup, an image slider, text
 * blocks, up to four category tiles and a search button. When the view is first created,
 * setUpViews inflates and styles the views, creates the WebServiceHelper and calls requset.
 * requset shows the splash and, when G.checkNetwork passes, sends a Volley GET for the main data.
 * The response goes to WebServiceHelper.parserAllMain, then setItems reads its slider, item and
 * menu data to fill the screen, passes the menu to the host through BackMain and dismisses the
 * splash. With no network, or on a request error, the splash stays up and its reload label repeats
 * requset.
 */
package app.ir.alaks.iran.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.MainActivity;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.activity.ProvincesActivity;
import app.ir.alaks.iran.activity.SearchActivty;
import app.ir.alaks.iran.inteface.BackMain;
import app.ir.alaks.iran.inteface.MainLoaderListiner;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.TextSliderView;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself with MainActivity as the MainLoaderListiner in onAttach, and holds the host as
 * BackMain for tile clicks and menu delivery.
 */
public class MainFragment extends Fragment implements MainLoaderListiner {

    Button b1,b2,b3,b4;
    TextView t1,t2,t3,t4,t0;
    TextView iso_t;
    TextView advantage;
    ImageView img1,img2,img3,img4;
    View view;
    /**
     * Set true after a request is started or the data is filled in, and false when the network
     * check fails or the request errors.
     */
    boolean connected=false;
    /**
     * Inside setUpViews this field is shadowed by a local TextView also named version, so that
     * local does not touch this value.
     */
    public int version=4;
    Button search;
    TextView reload;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    WebServiceHelper webServiceHelper;
    PopupWindow windowSplash;
    SliderLayout mDemoSlider;
    PagerIndicator custom_indicator;
    /**
     * Screen size in pixels, captured in setUpViews and used to size the tile rows and the slider.
     */
    int height,width;
    boolean loading=true;
    BackMain backMain;
    app.ir.alaks.iran.adapter.row_iso adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so setUpViews and its network request run once per
        // fragment instance; later calls return the same view with its current contents.
        if (view == null)

        {
            // Inflated with a null parent, so the root's layout params come from the container it
            // is later added to, not from the XML root.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.main_fragment, null);

            setUpViews();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The splash popup is shown on the activity's window, so it goes with the screen.
        if(windowSplash!=null)
        {
            windowSplash.dismiss();
        }
        super.onDestroy();
    }





    /**
     * Needs setUpViews to have run first, because it uses windowSplash, iso_t, reload and
     * webServiceHelper. It runs both on first setup and from the splash's reload label.
     */
    public void requset()
    {





        // The check avoids showing the popup again when reload is tapped while the splash is
        // already up.
        if(!windowSplash.isShowing())
        {
            // Posting onto iso_t defers showAtLocation until the anchor view's message queue runs
            // it, after the fragment view has been added to the window.
            iso_t.post(() -> windowSplash.showAtLocation(iso_t, Gravity.CENTER,0,0));

        }

        // When the check fails, no request is made and the splash stays showing with only the
        // reload label to try again.
        if(G.checkNetwork())
        {

            // Cleared before each new load so data parsed on an earlier attempt does not build up.
            webServiceHelper.dataEducation.clear();
            loading=false;
            connected=true;
            reload.setVisibility(View.GONE);
            initRequest();
        }
        else {
            reload.setVisibility(View.VISIBLE);
            loading=true;
            connected=false;

        }


    }
    /**
     * Sends one GET for all main-screen data. On success the helper parses the JSON and setItems
     * rebuilds the screen. On failure the reload label is shown and the splash is left up.
     */
    private void initRequest() {
        Map<String, String> params =new HashMap<>();
        // The language and user id come from DataSaver, with defaults "1" and "-1" when nothing is
        // stored yet.
        String url=G.BASE_URL + "/api/v1/category.php?action=getAllMain&ln="+ DataSaver.getInstance().getString("lang","1")+"&user_id="+DataSaver.getInstance().getString("user_id","-1");

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // Parsing fills webServiceHelper's data lists, which setItems reads right
                    // after, so the two calls must stay in this order.
                    webServiceHelper.parserAllMain(response.toString());
                   setItems();
                },

                error -> {
                    // The splash is not dismissed here; the user stays on it until a reload
                    // succeeds.
                    reload.setVisibility(View.VISIBLE);
                    loading=true;
                    connected=false;

                });


        // A Volley tag lets pending requests with this tag be cancelled as a group through the
        // queue.
        request.setTag("req1");
        request.setShouldCache(false);
        // Volley's retry policy takes the timeout in ms, the retry count and the backoff
        // multiplier: one attempt with a 20 s timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1));

        // Add a request to RequestQueue.
        VolleyLoader.getInstance(getActivity()).addToRequestQueue(request);

    }
    /**
     * Fills every view from the parsed data and G.language, then hands the menu data to the host
     * and dismisses the splash. Only runs after a successful parse.
     */
    public void setItems(){
        search.setText(G.language.getText().getSearch());
        t0.setText(G.language.getText().getName_company());
        advantage.setText(G.language.getText().getActivity_company()+"\n\n"+G.language.getText().getMatn_address()+"\n");
        t1.setText(G.language.getText().getDesighn());
        t2.setText(G.language.getText().getSolid());
        t3.setText(G.language.getText().getUsefull());
        t4.setText(G.language.getText().getWaranty());

        // Clearing first keeps a repeated load from appending a second copy of every slide.
        mDemoSlider.removeAllSliders();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions .encodeQuality(10).placeholder(R.drawable.s1);

        // Builds one slide per image URL, in list order.
        for (int i=0;i<webServiceHelper.dataSlider.images.size();i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView

                    .image(webServiceHelper.dataSlider.images.get(i))
                    .setBackgroundColor(Color.WHITE)
                    .setProgressBarVisible(true)
                    .setRequestOption(requestOptions)


                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            Integer.parseInt(slider.getBundle().get("extra")+"");
                        }
                    });

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide carries its own index as a string under "extra". For example, the third
            // image gets "2", which the click handler reads back with parseInt.
            textSliderView.getBundle().putString("extra", i+"");

            mDemoSlider.addSlider(textSliderView);
        }
        // With no images the slider is hidden instead of showing an empty pager. The indicator and
        // duration below are set in both cases.
        if(webServiceHelper.dataSlider.images.size()>0)
        {
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Stack);

        }
        else {
            mDemoSlider.setVisibility(View.GONE);
        }

        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);

        mDemoSlider.setCustomIndicator(custom_indicator);
        // Each slide stays up for 4000 ms, that is 4 s, before auto-advancing.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        loading = true;
        connected = true;


        // Shows as many tiles as there are titles, from 1 to 4, and hides the rest. Any other
        // count, 0 or more than 4, hides all four buttons and images. Titles and images are read
        // by the same index, so the images list must hold at least as many entries as titles.
        switch (webServiceHelper.dataItems.titles.size())
        {
            case 1:
                b1.setText(webServiceHelper.dataItems.titles.get(0));
                b2.setVisibility(View.GONE);
                b3.setVisibility(View.GONE);
                b4.setVisibility(View.GONE);
                // Picasso shows the place drawable while loading and again if the image fails to
                // load.
                Picasso.get().load(webServiceHelper.dataItems.images.get(0)).placeholder(R.drawable.place).error(R.drawable.place).into(img1);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                break;
            case 2:
                b1.setText(webServiceHelper.dataItems.titles.get(0));
                b2.setText(webServiceHelper.dataItems.titles.get(1));
                b3.setVisibility(View.GONE);
                b4.setVisibility(View.GONE);
                Picasso.get().load(webServiceHelper.dataItems.images.get(0)).placeholder(R.drawable.place).error(R.drawable.place).into(img1);
                Picasso.get().load(webServiceHelper.dataItems.images.get(1)).placeholder(R.drawable.place).error(R.drawable.place).into(img2);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                break;
            case 3:
                b1.setText(webServiceHelper.dataItems.titles.get(0));
                b2.setText(webServiceHelper.dataItems.titles.get(1));
                b3.setText(webServiceHelper.dataItems.titles.get(2));
                b4.setVisibility(View.GONE);
                Picasso.get().load(webServiceHelper.dataItems.images.get(0)).placeholder(R.drawable.place).error(R.drawable.place).into(img1);
                Picasso.get().load(webServiceHelper.dataItems.images.get(1)).placeholder(R.drawable.place).error(R.drawable.place).into(img2);
                Picasso.get().load(webServiceHelper.dataItems.images.get(2)).placeholder(R.drawable.place).error(R.drawable.place).into(img3);
                img4.setVisibility(View.GONE);
                break;
            case 4:
                b1.setText(webServiceHelper.dataItems.titles.get(0));
                b2.setText(webServiceHelper.dataItems.titles.get(1));
                b3.setText(webServiceHelper.dataItems.titles.get(2));
                b4.setText(webServiceHelper.dataItems.titles.get(3));
                Picasso.get().load(webServiceHelper.dataItems.images.get(0)).placeholder(R.drawable.place).error(R.drawable.place).into(img1);
                Picasso.get().load(webServiceHelper.dataItems.images.get(1)).placeholder(R.drawable.place).error(R.drawable.place).into(img2);
                Picasso.get().load(webServiceHelper.dataItems.images.get(2)).placeholder(R.drawable.place).error(R.drawable.place).into(img3);
                Picasso.get().load(webServiceHelper.dataItems.images.get(3)).placeholder(R.drawable.place).error(R.drawable.place).into(img4);
                break;
                // Reached for zero titles as well as for more than four, so a larger list shows no
                // tiles at all, not the first four.
                default:
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);
                    b1.setVisibility(View.GONE);
                    b2.setVisibility(View.GONE);
                    b3.setVisibility(View.GONE);
                    b4.setVisibility(View.GONE);
                    break;


        }
        // The host receives the menu data, the same titles shown on the tiles, and the helper's
        // count and version.
        backMain.addMenu(webServiceHelper.dataMenu,webServiceHelper.dataItems.titles,webServiceHelper.count,webServiceHelper.version);

        // Dismissal is posted to the view's queue, so it runs after the show that requset also
        // posted, even when the response arrives quickly.
        iso_t.post(new Runnable(){
            public void run() {
                windowSplash.dismiss();

            }});


    }



    /**
     * Both casts throw ClassCastException unless the hosting activity is a MainActivity that also
     * implements BackMain.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).setMainLoaderListiner(this);
        backMain= (BackMain) context;

    }



    /**
     * Builds the splash popup, styles and wires every view, sizes the tile rows and slider from
     * the screen, then starts the first load. requset must stay last, since it needs every field
     * set above.
     */
    private void setUpViews() {
        windowSplash = new PopupWindow(getActivity());
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.popup_splash, null);

        windowSplash.setContentView(inflatedView);
        windowSplash.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        windowSplash.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        windowSplash.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        windowSplash.setAnimationStyle(R.style.Animation_alpha_alpha);
        windowSplash.setOutsideTouchable(false);
        // Not focusable and not outside-touchable, so the splash does not take keyboard focus and
        // touches outside it are not delivered to it.
        windowSplash.setFocusable(false);

        String s = "Connection Error   ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reload);
        // Finds the character after the second space to hold the reload icon. In "Connection Error
        // " the spaces are at 10 and 16, so start is 17 and end is 18. That replaces the middle of
        // the three trailing spaces with the image.
        int start = s.indexOf(" ", s.indexOf(" ") + 1) + 1;
        int end = start + 1;
        ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
        ssb.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        search=(Button)view.findViewById(R.id.search);
        search.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        search.setTextColor(Color.parseColor("#212121"));
        search.setTextSize(14);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getActivity(), SearchActivty.class);
                startActivity(in);

            }
        });
        // The reload label lives in the splash layout, not the fragment layout, so it is only
        // visible while the splash is showing.
        reload= (TextView) inflatedView.findViewById(R.id.reload);
        reload.setText(ssb, TextView.BufferType.SPANNABLE);
        reload.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        reload.setTextColor(Color.parseColor("#212121"));
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requset();

            }
        });
        TextView info= (TextView) inflatedView.findViewById(R.id.info);
        info.setText("loading ...");
        info.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        info.setTextColor(Color.parseColor("#212121"));
        info.setTextSize(12);

        TextView appname= (TextView) inflatedView.findViewById(R.id.appname);
        appname.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        appname.setTextColor(Color.parseColor("#212121"));
        appname.setTextSize(32);
        appname.setText("Alaks Iran");

        TextView version= (TextView) inflatedView.findViewById(R.id.version);
        version.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        version.setTextColor(Color.parseColor("#212121"));
        version.setTextSize(13);
        version.setText(" 1 ");
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        // The horizontal layout manager is created here, but nothing below attaches it to
        // recyclerView.
        layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        iso_t=(TextView) view.findViewById(R.id.iso_t);
        iso_t.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
        iso_t.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        iso_t.setTextSize(16);

        iso_t.setText("گواهینامه ها");

        advantage=(TextView) view.findViewById(R.id.advantage);
        advantage.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey700));
        advantage.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        advantage.setTextSize(14);

        t0=(TextView) view.findViewById(R.id.t0);
        t0.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
        t0.setTypeface(FontChanger.getTypeFace(getActivity(),"sansmedium"));
        t0.setTextSize(16);

        t1=(TextView) view.findViewById(R.id.t1);
        t1.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        t1.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        t1.setTextSize(14);

        t2=(TextView) view.findViewById(R.id.t2);
        t2.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        t2.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        t2.setTextSize(14);

        t3=(TextView) view.findViewById(R.id.t3);
        t3.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        t3.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        t3.setTextSize(14);

        t4=(TextView) view.findViewById(R.id.t4);
        t4.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        t4.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        t4.setTextSize(14);


        // Uses the display metrics of the activity's window, so width and height are the screen
        // pixel size when setup runs.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        img1=(ImageView)view.findViewById(R.id.img1);
        RelativeLayout rel1=(RelativeLayout)view.findViewById(R.id.rel1);


        LinearLayout lin1=(LinearLayout) view.findViewById(R.id.lin1);
        LinearLayout lin2=(LinearLayout)view.findViewById(R.id.lin2);

        // Each tile row is half of the screen width minus a 12 dp margin. For example, on a 1080
        // px wide screen where 12 dp is 36 px, each row gets (1080 − 36) / 2 = 522 px.
        lin1.getLayoutParams().height= (int) ((width-G.convertDpToPixel(12,getActivity()))/2);
        lin2.getLayoutParams().height=(int) ((width-G.convertDpToPixel(12,getActivity()))/2);
        b1=(Button)view.findViewById(R.id.b1);
        b1.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        b1.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        b1.setTextSize(14);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // b1 asks the host for category 4, b2 for 1, and b4 for 0. b3 opens
                // ProvincesActivity instead of calling the host.
                backMain.backCategory(4);

            }
        });
        img2=(ImageView)view.findViewById(R.id.img2);
        RelativeLayout rel2=(RelativeLayout)view.findViewById(R.id.rel2);
        b2=(Button)view.findViewById(R.id.b2);
        b2.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        b2.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        b2.setTextSize(14);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backMain.backCategory(1);
            }
        });
         img3=(ImageView)view.findViewById(R.id.img3);
        RelativeLayout rel3=(RelativeLayout)view.findViewById(R.id.rel3);
        b3=(Button)view.findViewById(R.id.b3);
        b3.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        b3.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        b3.setTextSize(14);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getActivity(),ProvincesActivity.class);
                startActivity(in);

            }
        });

        img4=(ImageView)view.findViewById(R.id.img4);
        RelativeLayout rel4=(RelativeLayout)view.findViewById(R.id.rel4);
        b4=(Button)view.findViewById(R.id.b4);
        b4.setTextColor(ContextCompat.getColor(getActivity(),R.color.material_grey800));
        b4.setTypeface(FontChanger.getTypeFace(getActivity(),"sans"));
        b4.setTextSize(14);
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backMain.backCategory(0);

            }
        });
        mDemoSlider=(SliderLayout)view.findViewById(R.id.slider);
        // The slider takes a quarter of the screen height. For example, 1920 px gives 480 px.
        mDemoSlider.getLayoutParams().height=height/4;
        custom_indicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);

        // Created before requset, whose success path parses into this helper and reads it back in
        // setItems.
        webServiceHelper=new WebServiceHelper(getActivity());
        requset();



    }

    @Override
    public void loadData() {

    }
}
