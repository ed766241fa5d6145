/*
 * Hosts the app's main screen: a five-page ViewPager with custom tabs, a top bar of shortcut
 * buttons, and two side drawers. onCreate builds the static parts with placeholder tab titles,
 * empties the basket and opens the home page at index 2. addMenu, part of BackMain, later fills in
 * localized titles, both drawers and the message badge, and may offer an update. Page changes call
 * into fragments through loader listeners that the fragments register with the set...Listiner
 * methods. Child screens report back by request code: 321 for messages, 123 for the basket count,
 * 1 for logout, 2 and 3 for login and register.
 */
package app.ir.alaks.iran;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ir.alaks.iran.activity.BasketActivity;
import app.ir.alaks.iran.activity.ChangeLanguageActivity;
import app.ir.alaks.iran.activity.HistoryActivity;
import app.ir.alaks.iran.activity.IsosActivity;
import app.ir.alaks.iran.activity.LanguageActivity;
import app.ir.alaks.iran.activity.LoginActivity;
import app.ir.alaks.iran.activity.MessagesActivity;
import app.ir.alaks.iran.activity.ProfileActivity;
import app.ir.alaks.iran.activity.RegisterActivity;
import app.ir.alaks.iran.activity.SearchActivty;
import app.ir.alaks.iran.activity.WebActivity;
import app.ir.alaks.iran.activity.test2;
import app.ir.alaks.iran.adapter.row_drawer;
import app.ir.alaks.iran.data.model.DataMenu;
import app.ir.alaks.iran.fragment.AboutFragment;
import app.ir.alaks.iran.fragment.EducationFragment;
import app.ir.alaks.iran.fragment.GalleryFragment;
import app.ir.alaks.iran.fragment.MainFragment;
import app.ir.alaks.iran.fragment.ProductsFragment;
import app.ir.alaks.iran.inteface.BackMain;
import app.ir.alaks.iran.inteface.EducationLoaderListiner;
import app.ir.alaks.iran.inteface.GalleryLoaderListiner;
import app.ir.alaks.iran.inteface.MainLoaderListiner;
import app.ir.alaks.iran.inteface.ProductsLoaderListiner;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.VolleyLoader;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing BackMain makes addMenu and backCategory the two entry points through which menu
 * data and page jumps reach this screen.
 */
public class MainActivity extends AppCompatActivity implements BackMain {

    ViewPager pager;

    TabLayout tabLayout;

    /**
     * Static view references are overwritten by each onCreate, so they point at the views of the
     * most recently created instance and are null before any onCreate has run.
     */
    public static TextView tab;
    public static DrawerLayout drawerlayout;
    NavigationView navigationView_left;
    NavigationView navigationView_right;
    RecyclerView drawer_setting_left;
    RecyclerView drawer_setting_right;
    RecyclerView.LayoutManager layoutManager_menu_left;
    RecyclerView.LayoutManager layoutManager_menu_right;
    /**
     * The activity itself, reused as the context for intents, fonts, dialogs and the Dexter cast.
     */
    Context ctx = this;

    public static TextView counter;
    public static TextView counter2;
    public static TextView action;
    public static TextView appName;
    public static TextView nameAndFamily;
    public static TextView mobile;
    public static LinearLayout rel2;
    MainLoaderListiner mainLoaderListiner;
    ProductsLoaderListiner productsLoaderListiner;
    GalleryLoaderListiner galleryLoaderListiner;
    EducationLoaderListiner educationLoaderListiner;

    /**
     * Backing list for the left drawer, shared with adapterMenu; setUpDrawerLeft clears and
     * refills it, and login and register results rewrite its row at size() - 3 in place.
     */
    public static DataMenu dataMenu = new DataMenu();
    public static row_drawer adapterMenu;

    /**
     * One title per page, in page order; it must keep exactly five entries because getPageTitle
     * and setupTabIcons index 0 to 4.
     */
    ArrayList<String> tabs = new ArrayList<String>();
    /**
     * Message count; addMenu and the 321 result write it, and the message button sends it to
     * MessagesActivity.
     */
    public static int count = 0;

    /**
     * Version compared in addMenu; a reported version above it, say 5 against 4, opens the update
     * dialog.
     */
    public static int ver = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new test();
        new test2();


        // Requests still queued under the tags req1 to req6 are cancelled before this screen
        // starts, so their pending responses are dropped.
        if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }

        // Static, so it would otherwise keep the value left by an earlier instance; addMenu later
        // sets the real count.
        count =  0;
        tab = (TextView)findViewById(R.id.tab);
        Typeface typeface = FontChanger.getTypeFace(ctx, "sansmedium");
        tab.setTypeface(typeface);
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        // Placeholder title; addMenu replaces it with the localized app title.
        tab.setText("Sample Shop");

        // Credits label under the pager; tapping it opens a web page in the browser.
        TextView credits = (TextView)findViewById(R.id.artin);
        Typeface typeface2 = FontChanger.getTypeFace(ctx, "sans");
        credits.setTypeface(typeface2);
        credits.setTextColor(Color.parseColor("#212121"));
        credits.setTextSize(8);
        credits.setText("طراحی و برنامه نویسی گروه نمونه");
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/"));
                startActivity(browserIntent);
            }
        });


        // Five placeholders so that tabs.get(0) to tabs.get(4) work for the pager and
        // setupTabIcons before addMenu supplies localized titles.
        tabs.add("-");
        tabs.add("-");
        tabs.add("-");
        tabs.add("-");
        tabs.add("-");

        // Must run before anything reads counter or counter2, because it looks up and styles both
        // views.
        setUpCount();

        // Each social button opens its page through an app chooser, and only when resolveActivity
        // finds a handler; with none, the tap does nothing.
        ImageButton facebook = (ImageButton)findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.facebook.com/www.sampleshop");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "select app : "));
                }
            }
        });

        ImageButton instagram = (ImageButton)findViewById(R.id.instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.instagram.com/www.sampleshop/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "select app : "));
                }
            }
        });

        ImageButton twiter = (ImageButton)findViewById(R.id.twiter);
        twiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.twitter.com/www.sampleshop");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "select app : "));
                }
            }
        });

        ImageButton telegram = (ImageButton)findViewById(R.id.telegram);
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("http://www.telegram.me/www.sampleshop");
                Intent msngrIntent = new Intent(Intent.ACTION_VIEW,uri);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=www.sampleshop"));
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "select app : "));
                }
            }
        });

        // Basket and search both use request code 123, so returning from either refreshes the
        // basket badge in onActivityResult.
        ImageButton basket = (ImageButton)findViewById(R.id.basket);
        basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, BasketActivity.class);
                startActivityForResult(intent, 123);
            }
        });

        ImageButton search = (ImageButton)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, SearchActivty.class);
                startActivityForResult(intent, 123);
            }
        });

        // Screen width in pixels sizes both drawers below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width  = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        rel2 = (LinearLayout)findViewById(R.id.rel2);

        // The adapter has to be attached before the page listener, setCurrentItem and
        // tabLayout.setupWithViewPager, which builds one tab per adapter page.
        pager = (ViewPager) findViewById(R.id.pager);
        setupViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires on every selection, not only the first, so pages 1, 3 and 4 ask their fragment
            // to load each time they are shown; page 0 matches no case in publishAnotherFragment.
            @Override
            public void onPageSelected(int position) {
                // the home page loads its own data
                if(position != 2)
                {
                    publishAnotherFragment(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on MainFragment. The listener is already attached, so if this fires
        // onPageSelected(2), the position check ignores it.
        pager.setCurrentItem(2);
        tabLayout = (TabLayout)findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from the adapter, so setupTabIcons has to come after
        // it for getTabAt(0) to getTabAt(4) to return tabs.
        tabLayout.setupWithViewPager(pager);
        // Indicator height is 3 dp converted to pixels for this display.
        tabLayout.setSelectedTabIndicatorHeight((int) G.convertDpToPixel(3, ctx));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.material_orange500));
        tabLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.colorPrimary));
        setupTabIcons();

        navigationView_left = (NavigationView)findViewById(R.id.navigation_view_left);
        // Each drawer takes 70% of the screen width; on a screen 1080 pixels wide, (1080 * 7) / 10
        // = 756 pixels. Multiplying before dividing keeps integer precision.
        navigationView_left.getLayoutParams().width = (width * 7)/10;
        navigationView_right = (NavigationView)findViewById(R.id.navigation_view_right);
        navigationView_right.getLayoutParams().width = (width * 7) / 10;

        drawer_setting_left = (RecyclerView)findViewById(R.id.drawer_setting_left);
        drawer_setting_right = (RecyclerView)findViewById(R.id.drawer_setting_right);

        layoutManager_menu_right = new LinearLayoutManager(ctx);
        layoutManager_menu_left = new LinearLayoutManager(ctx);

        drawerlayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // The menu button opens the right drawer with its catalog and page links; the user button
        // opens the left account drawer.
        ImageButton menu = (ImageButton)findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.openDrawer(Gravity.RIGHT);
            }
        });

        ImageButton user = (ImageButton)findViewById(R.id.user);
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.openDrawer(Gravity.LEFT);
            }
        });

        // Sends the current count and expects it back under request code 321, where
        // onActivityResult reads the "count" extra.
        ImageButton message = (ImageButton)findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, MessagesActivity.class);
                intent.putExtra("count", count);
                startActivityForResult(intent, 321);
            }
        });

    }

    /**
     * Styles both badge views, then empties the basket on every launch before showing G.getCount()
     * in counter.
     */
    private void setUpCount() {

        counter = (TextView)findViewById(R.id.number);
        counter.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        counter.setTextSize(8);
        Typeface typeface = FontChanger.getTypeFace(ctx, "sans");
        counter.setTypeface(typeface);

        counter2 = (TextView)findViewById(R.id.count2);
        counter2.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        counter2.setTextSize(9);
        Typeface typeface1 = FontChanger.getTypeFace(ctx, "sansbold");
        counter2.setTypeface(typeface1);

        // The basket is reset in memory and in the "data" table; a delete with null where clause
        // and arguments removes every row.
        G.basket = new HashMap<>();
        G.sdbBakset.delete("data", null, null);
        G.basket.clear();

        // Read after the clear, so the badge reflects the emptied basket.
        counter.setText(""+G.getCount());
    }


    /**
     * Builds the left account drawer: header labels from DataSaver with fixed fallbacks, then the
     * menu rows. addMenu calls it and may call it again, which is why dataMenu is cleared before
     * it is filled.
     */
    public void setUpDrawerLeft()
    {
        TextView companyName = (TextView)findViewById(R.id.appName);
        Typeface typeface = FontChanger.getTypeFace(ctx, "sansmedium");
        companyName.setTypeface(typeface);
        companyName.setTextSize(14);
        companyName.setText(G.language.getText().getName_company());
        companyName.setTextColor(Color.parseColor("#ffffff"));

        TextView version = (TextView)findViewById(R.id.version);
        Typeface typeface1 = FontChanger.getTypeFace(ctx, "sans");
        version.setTypeface(typeface1);
        version.setTextSize(12);
        version.setText("version 1.0");
        version.setTextColor(Color.parseColor("#ffffff"));

        action = (TextView)findViewById(R.id.action);
        action.setTextColor(Color.parseColor("#03ae9b"));
        action.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        action.setTextSize(14);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mobile = (TextView)findViewById(R.id.mobile);
        mobile.setTextColor(Color.parseColor("#ffffff"));
        mobile.setTextSize(12);
        mobile.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

        nameAndFamily = (TextView)findViewById(R.id.nameAndFamily);
        nameAndFamily.setTextColor(Color.parseColor("#ffffff"));
        nameAndFamily.setTextSize(14);
        nameAndFamily.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

        // Stored name and family, or fixed Persian defaults when absent, joined by one space.
        String fullName = DataSaver.getInstance().getString("name", "کاربر")+ " "
                +DataSaver.getInstance().getString("family", "نمونه");
        nameAndFamily.setText(fullName);

        // Stored mobile number, or a fixed default, passed through WebServiceHelper.dotMobile
        // before display.
        String num = DataSaver.getInstance().getString("mobile", "09120000000");
        mobile.setText(WebServiceHelper.dotMobile(num));
        action.setText("سبد خرید");

        rel2.setVisibility(View.GONE);

        // Clearing first stops rows from doubling when addMenu runs again. The rows below always
        // total seven: four fixed items, one exit-or-spacer row, and two spacers, so index 4 is
        // the exit-or-spacer slot.
        dataMenu.clear();
        dataMenu.titles.add(G.language.getText().getProfile_info());
        dataMenu.icons.add(R.drawable.profile);
        dataMenu.statues.add(0);

        dataMenu.titles.add(G.language.getText().getRemine_pay());
        dataMenu.icons.add(R.drawable.money);
        dataMenu.statues.add(0);

        dataMenu.titles.add(G.language.getText().getOrder_history());
        dataMenu.icons.add(R.drawable.orderlist);
        dataMenu.statues.add(0);

        dataMenu.titles.add(G.language.getText().getSelect_language());
        dataMenu.icons.add(R.drawable.selectlanguage);
        dataMenu.statues.add(0);

        // logged-in users get an exit entry, others an empty row
        if(DataSaver.getInstance().contains("user_id")) {
            dataMenu.titles.add(G.language.getText().getExit());
            dataMenu.icons.add(R.drawable.logout);
            dataMenu.statues.add(0);
        }
        else {
            dataMenu.titles.add("space");
            dataMenu.icons.add(null);
            dataMenu.statues.add(3);
        }

        // Two trailing spacer rows, each titled "space" with a null icon and status 3.
        dataMenu.titles.add("space");
        dataMenu.icons.add(null);
        dataMenu.statues.add(3);

        dataMenu.titles.add("space");
        dataMenu.icons.add(null);
        dataMenu.statues.add(3);

        // Kept in a static field so that onActivityResult can notify it after changing row 4.
        adapterMenu = new row_drawer(ctx, dataMenu, true);
        adapterMenu.setClickListner(new row_drawer.ClickListner() {
            @Override
            public void itemClicked(View view, int position) {

                // The drawer closes on any tap, so a position with no case, such as 1, only closes
                // it.
                drawerlayout.closeDrawer(Gravity.LEFT);

                switch (position) {
                    case 0:
                        // Profile and language screens use request code 1; a result carrying
                        // logout=true restarts the app at LanguageActivity.
                        startActivityForResult(new Intent(ctx, ProfileActivity.class), 1);
                        break;
                    case 2:
                        startActivityForResult(new Intent(ctx, HistoryActivity.class), 123);
                        break;
                    case 3:
                        startActivityForResult(new Intent(ctx, ChangeLanguageActivity.class), 1);
                        break;
                    case 4: {
                        // Index 4 holds the exit row for signed-in users; tapping it wipes every
                        // DataSaver value, commits, and restarts at LanguageActivity, finishing
                        // this screen so back does not return to it.
                        DataSaver.getInstance().removeAll();
                        DataSaver.getInstance().commit();
                        startActivity(new Intent(ctx, LanguageActivity.class));
                        finish();
                    }
                    break;
                }
            }
        });

        drawer_setting_left.setLayoutManager(layoutManager_menu_left);
        drawer_setting_left.setAdapter(adapterMenu);
    }

    /**
     * Builds the right drawer from two fixed rows, followed by one row per given title. titles and
     * images are read together by index, so images needs at least titles.size() entries. The click
     * listener keeps titles for later taps.
     */
    public void setUpDrawerRight(final ArrayList<String> titles, ArrayList<String> images)
    {
        // A new list on each call, unlike the left drawer's static dataMenu.
        final DataMenu data = new DataMenu();
        data.clear();

        data.titles.add(G.language.getText().getIso());
        // The fixed rows get empty image strings; the given rows carry the passed image values.
        data.images.add("");
        data.statues.add(0);

        data.titles.add(G.language.getText().getGet_cataloge());
        data.images.add("");
        data.statues.add(0);

        for(int i = 0; i < titles.size(); i++)
        {
            data.titles.add(titles.get(i));
            data.images.add(images.get(i));
            data.statues.add(0);
        }


        row_drawer rightMenuAdapter = new row_drawer(ctx, data, false);
        rightMenuAdapter.setClickListner(new row_drawer.ClickListner() {
            @Override
            public void itemClicked(View view, int position) {

                drawerlayout.closeDrawer(Gravity.RIGHT);


                // These checks are separate ifs, but their ranges do not overlap, so exactly one
                // branch runs for each tap.
                if(position == 0)
                {
                    startActivity(new Intent(ctx, IsosActivity.class));
                }
                if(position == 1)
                {
                    // The catalog row goes through the storage-permission check before the PDF is
                    // opened or downloaded.
                    showpermisssion();
                }

                // entries after the two fixed ones map to the given titles
                if(position > 1) {
                    Intent intent = new Intent(ctx, WebActivity.class);
                    // The shift by two skips the fixed rows: tapping position 3 sends
                    // titles.get(1) as the "title" extra.
                    intent.putExtra("title", titles.get(position - 2));
                    startActivity(intent);
                }
            }
        });

        drawer_setting_right.setLayoutManager(layoutManager_menu_right);
        drawer_setting_right.setAdapter(rightMenuAdapter);
    }


    /**
     * Asks the fragment of the selected page to load; positions 0 and 2 have no case. Each
     * listener field must already be set through its setter, because it is called directly.
     */
    private void publishAnotherFragment(int pos) {

        switch (pos) {
            case 1:
                galleryLoaderListiner.loadData();
                break;
            case 3:
                educationLoaderListiner.loadData();
                break;
            case 4:
                productsLoaderListiner.loadData();
                break;
        }

    }

    /**
     * Alternate tab builder: bold 12 sp text with an icon on tab 0 and image views on tabs 1 to 4.
     */
    private void setupTabIcons2() {
        LinearLayout layoutTab1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        TextView tab1 = (TextView) layoutTab1.findViewById(R.id.tab);
        tab1.setText(tabs.get(0));
        Typeface typeface = FontChanger.getTypeFace(ctx, "sansbold");
        tab1.setTypeface(typeface);
        tab1.setTextSize(12);
        tab1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.icon_selector_about,0,0);
        tabLayout.getTabAt(0).setCustomView(layoutTab1);


        LinearLayout tab_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        ImageView tab2 = (ImageView)tab_2.findViewById(R.id.tab);
        tab2.setImageResource(R.drawable.icon_selector_gallery);
        tabLayout.getTabAt(1).setCustomView(tab_2);

        LinearLayout tab_3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        ImageView tab3 = (ImageView)tab_3.findViewById(R.id.tab);
        tab3.setImageResource(R.drawable.icon_selector_home);
        tabLayout.getTabAt(2).setCustomView(tab_3);

        LinearLayout tab_4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        ImageView tab4 = (ImageView)tab_4.findViewById(R.id.tab);
        tab4.setImageResource(R.drawable.icon_selector_education);
        tabLayout.getTabAt(3).setCustomView(tab_4);

        LinearLayout tab_5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        ImageView tab5 = (ImageView)tab_5.findViewById(R.id.tab);
        tab5.setImageResource(R.drawable.icon_selector_products);
        tabLayout.getTabAt(4).setCustomView(tab_5);
    }
    /**
     * Filled only by setupTabIcons; addMenu writes tab0 to tab4 directly, so setupTabIcons must
     * run first.
     */
    LinearLayout view0;
    LinearLayout view1;
    LinearLayout view2;
    LinearLayout view3;
    LinearLayout view4;

    TextView tab0;
    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    /**
     * Inflates one custom view per tab, with its title from tabs and an icon above it. The five tabs
     * must already exist. Runs once: support TabLayout 28 keeps a tab's earlier custom view when it
     * gets a new one, so addMenu sets the titles in these views instead.
     */
    private void setupTabIcons() {
        // Each tab gets the same layout: 10 sp text with its selector drawable in the top slot of
        // setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0).
        view0 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        tab0 = (TextView) view0.findViewById(R.id.tab);
        tab0.setText(tabs.get(0));
        Typeface typeface0 = FontChanger.getTypeFace(ctx, "sans");
        tab0.setTypeface(typeface0);
        tab0.setTextSize(10);
        tab0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_selector_about, 0, 0);
        tabLayout.getTabAt(0).setCustomView(view0);


        view1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        tab1 = (TextView) view1.findViewById(R.id.tab);
        tab1.setText(tabs.get(1));
        Typeface typeface1 = FontChanger.getTypeFace(ctx, "sans");
        tab1.setTypeface(typeface1);
        tab1.setTextSize(10);
        tab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_selector_gallery, 0, 0);
        tabLayout.getTabAt(1).setCustomView(view1);

        view2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        tab2 = (TextView) view2.findViewById(R.id.tab);
        tab2.setText(tabs.get(2));
        Typeface typeface2 = FontChanger.getTypeFace(ctx, "sans");
        tab2.setTypeface(typeface2);
        tab2.setTextSize(10);
        tab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_selector_home, 0, 0);
        tabLayout.getTabAt(2).setCustomView(view2);

        view3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        tab3 = (TextView) view3.findViewById(R.id.tab);
        tab3.setText(tabs.get(3));
        Typeface typeface3 = FontChanger.getTypeFace(ctx, "sans");
        tab3.setTypeface(typeface3);
        tab3.setTextSize(10);
        tab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_selector_education, 0, 0);
        tabLayout.getTabAt(3).setCustomView(view3);

        view4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_image, null);
        tab4 = (TextView) view4.findViewById(R.id.tab);
        tab4.setText(tabs.get(4));
        Typeface typeface4 = FontChanger.getTypeFace(ctx, "sans");
        tab4.setTypeface(typeface4);
        tab4.setTextSize(10);
        tab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_selector_products, 0, 0);
        tabLayout.getTabAt(4).setCustomView(view4);

    }

    /**
     * Created in setupViewPager. FragmentPagerAdapter keeps the fragments it creates in the
     * FragmentManager and calls getItem only for a position that has none yet.
     */
    MyPageAdapter adapter;
    private void setupViewPager(ViewPager pager) {
        adapter = new MyPageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    /**
     * Maps the five pages to fragments in fixed order: 0 about, 1 gallery, 2 home, 3 education, 4
     * products. The same order is assumed by tabs, the tab icons, publishAnotherFragment and
     * backCategory.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {


        public MyPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new AboutFragment();
                case 1:
                    return new GalleryFragment();
                case 2:
                    return new MainFragment();
                case 3:

                    return new EducationFragment();
                case 4:
                    return new ProductsFragment();


            }
            // Reached only for a position outside 0 to 4, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public CharSequence getPageTitle (int position)
        {
            // Stays "-" until addMenu runs; the visible labels are the custom tab views, which
            // addMenu updates directly.
            return tabs.get(position);
        }

        @Override
        public int getCount() {

            // Fixed at five; it has to match tabs.size() and the five getTabAt calls.
            return 5;
        }

    }

    /**
     * Back first closes the right drawer, then the left one; only when both are closed does it
     * cancel the tagged requests and fall through to the default back handling.
     */
    @Override
    public void onBackPressed() {

        if (drawerlayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
        else
        {
            if (drawerlayout.isDrawerOpen(Gravity.LEFT))
            {
                drawerlayout.closeDrawer(Gravity.LEFT);
            }
            else
            {
                if (VolleyLoader.getInstance(ctx).getRequestQueue() != null) {
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
                    VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
                }

                super.onBackPressed();
            }
        }
    }

    /**
     * Asks for write-storage permission through Dexter. If Download/catalog.pdf exists and an app
     * can view it, the PDF opens; otherwise any file at that path is deleted and a fresh download
     * is queued. A later tap, once the file is present, opens it.
     */
    public void showpermisssion()
    {
        final java.io.File file = new File(Environment.getExternalStorageDirectory(), "Download/catalog.pdf");
        final Uri path1 = Uri.fromFile(file);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK and CLEAR_TOP are set now; data and type are added only after permission is
        // granted.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        MultiplePermissionsListener feedbackViewMultiplePermissionListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {
                // Counts as granted only when the report lists no denied permission; the snackbar
                // listener covers the denial.
                boolean permission = true;
                if(!report.getDeniedPermissionResponses().isEmpty())
                {
                    permission = false;
                }
                if(permission) {

                    // open the catalog if it is already downloaded, otherwise download it
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri path2 = FileProvider.getUriForFile(ctx, getPackageName() + ".provider", file);
                        intent.setDataAndType(path2, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else {
                        intent.setDataAndType(path1, "application/pdf");

                    }
                    // Both checks gate opening: if the file exists but no app resolves the intent,
                    // the else branch still deletes it and downloads it again.
                    if(file.exists() && intent.resolveActivity(getPackageManager()) != null) {

                        startActivity(Intent.createChooser(intent, "open with : "));
                    }else
                    {
                        // Clears the path before the new download targets it.
                        file.delete();

                        java.io.File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        if(!dirs.exists()) {
                            dirs.mkdirs();
                        }
                        String fileUrl = G.BASE_URL + "/uploads/catalog.pdf";
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                        // substring from the last '/' keeps the slash: a URL ending in
                        // "/uploads/catalog.pdf" gives the subpath "/catalog.pdf" inside the
                        // public Downloads folder.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileUrl.substring(fileUrl.lastIndexOf("/")));
                        request.allowScanningByMediaScanner();
                        request.setMimeType("application/pdf");
                        request.setTitle("catalog.pdf");
                        // Either mobile data or Wi-Fi may carry the download, and the notification
                        // stays visible after it completes.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // getSystemService can return null; in that case nothing is queued and no
                        // toast appears.
                        if (dm != null) {
                            dm.enqueue(request);
                            G.showToast("download start");
                        }
                    }

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

            }
        };

        // Shows a snackbar on the menu button's view when any permission is denied, with a button
        // that opens the app's settings.
        MultiplePermissionsListener snackbarMultiplePermissionsListener =
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(findViewById(R.id.menu), "please give storage permission")
                        .withOpenSettingsButton(R.string.setting)
                        .build();
        // The composite passes each result to both listeners: one acts on a grant, the other shows
        // the snackbar on a denial.
        MultiplePermissionsListener compositePermissionListener =
                new CompositeMultiplePermissionsListener(feedbackViewMultiplePermissionListener, snackbarMultiplePermissionsListener);

        // ctx is this activity, so the cast holds.
        Dexter.withActivity((Activity)ctx)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositePermissionListener)
                .check();

    }

    /**
     * Each fragment registers itself here; the assignments compile only because each fragment type
     * implements the matching listener interface.
     */
    public void setMainLoaderListiner(MainFragment fragment)
    {
        this.mainLoaderListiner = fragment;
    }
    public void setProductsLoaderListiner(ProductsFragment fragment)
    {
        this.productsLoaderListiner = fragment;
    }
    public void setGalleryLoaderListiner(GalleryFragment fragment)
    {
        this.galleryLoaderListiner = fragment;
    }
    public void setEducationLoaderListiner(EducationFragment fragment)
    {
        this.educationLoaderListiner = fragment;
    }

    /**
     * Jumps to page 0, 1 or 4 for those values; any other pos leaves the pager where it is. A real
     * page change fires onPageSelected, which starts loading for page 1 or 4.
     */
    @Override
    public void backCategory(int pos) {
        switch (pos)
        {
            case 0:
                pager.setCurrentItem(0);
                break;
            case 1:
                pager.setCurrentItem(1);
                break;
            case 4:
                pager.setCurrentItem(4);
                break;
        }
    }


    /**
     * Called with the loaded menu data. Stores the message count, sets localized tab titles, and
     * rebuilds both drawers. Offers an update when the given version is newer.
     */
    @Override
    public void addMenu(DataMenu data, ArrayList<String> images, int count, int version) {

        // Assigns the static count; the badge shows only for a count above zero, so 0 or a
        // negative value hides it.
        this.count = count;
        if(count > 0)
        {
            counter2.setText(""+count);
            counter2.setVisibility(View.VISIBLE);
        }
        else{
            counter2.setVisibility(View.GONE);
        }
        // Lowercased with the default locale; slot order follows the page order in MyPageAdapter.
        tabs.set(0, G.language.getText().getContact_form_title().toLowerCase());
        tabs.set(1, G.language.getText().getGallery().toLowerCase());
        tabs.set(2, G.language.getText().getHome().toLowerCase());
        tabs.set(3, G.language.getText().getEducation().toLowerCase());
        tabs.set(4, G.language.getText().getProduct().toLowerCase());

        tab.setText(G.language.getText().getApp_title());

        // Returns to the home page; if the pager moves, the listener ignores the resulting
        // onPageSelected(2).
        pager.setCurrentItem(2);

        // Writes to the views that setupTabIcons kept, which onCreate has already built.
        tab0.setText(tabs.get(0));
        tab1.setText(tabs.get(1));
        tab2.setText(tabs.get(2));
        tab3.setText(tabs.get(3));
        tab4.setText(tabs.get(4));

        // The left drawer reads DataSaver as it stands now; the right drawer takes data.titles and
        // data.images, paired by index.
        setUpDrawerLeft();
        setUpDrawerRight(data.titles, data.images);

        // Strictly greater: a version of 4 shows nothing, 5 opens the dialog.
        if(version > ver)
        {
            showUpdate();
        }
    }

    /**
     * Shows a dialog whose two buttons either dismiss it or open the site root in a chooser and
     * then dismiss it.
     */
    public void showUpdate() {

        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_update, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        // After this, back presses and outside taps no longer dismiss the dialog; only the buttons
        // do.
        dialog.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.title);
        Typeface typeface = FontChanger.getTypeFace(ctx, "sans");
        title.setTypeface(typeface);
        title.setTextColor(Color.parseColor("#424242"));
        title.setText("بروز رسانی");
        title.setTextSize(14);
        // The title is styled but hidden, so only the content text and buttons show.
        title.setVisibility(View.GONE);

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText(G.language.getText().getApp_version());
        content.setTextSize(14);

        Button exit = (Button) view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        exit.setTextSize(14);
        exit.setTextColor(ContextCompat.getColor(ctx, R.color.material_red700));
        exit.setText(G.language.getText().getExit());
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button retry = (Button) view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getDownload_app());
        retry.setTextColor(ContextCompat.getColor(ctx, R.color.material_green700));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the root of G.BASE_URL through an app chooser.
                intent.setData(Uri.parse(G.BASE_URL + "/"));
                ((Activity) ctx).startActivity(Intent.createChooser(intent, "open with :"));
                dialog.dismiss();
            }
        });
    }

    /**
     * Same permission flow as showpermisssion, but on a grant it always queues the APK into the
     * public Downloads folder as sampleshop.apk, with the package-archive MIME type; it never
     * opens the file.
     */
    public void download()
    {
        MultiplePermissionsListener feedbackViewMultiplePermissionListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {
                boolean permission = true;
                if(!report.getDeniedPermissionResponses().isEmpty())
                {
                    permission = false;
                }
                if(permission) {

                    java.io.File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if(!dirs.exists()) {
                        dirs.mkdirs();
                    }

                    java.io.File file = new File(Environment.getExternalStorageDirectory(), "Download/sampleshop.apk");

                    Uri path2;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path2 = FileProvider.getUriForFile(ctx, "app.ir.alaks.iran.provider", file);
                    }else {
                        path2 = Uri.fromFile(file);

                    }

                    String fileUrl = G.BASE_URL + "/uploads/app/sampleshop.apk";
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "sampleshop.apk");
                    request.allowScanningByMediaScanner();
                    request.setTitle("sampleshop.apk");
                    request.setDescription("New Version");
                    request.setMimeType("application/vnd.android.package-archive");
                    request.setVisibleInDownloadsUi(true);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    if (dm != null) {
                        dm.enqueue(request);
                        G.showToast("download start");
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

            }
        };

        // The snackbar here is anchored on the tab title view.
        MultiplePermissionsListener snackbarMultiplePermissionsListener =
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(findViewById(R.id.tab), "please give storage permission")
                        .withOpenSettingsButton(R.string.setting)
                        .build();
        MultiplePermissionsListener compositePermissionListener =
                new CompositeMultiplePermissionsListener(feedbackViewMultiplePermissionListener, snackbarMultiplePermissionsListener);

        Dexter.withActivity((Activity)ctx)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositePermissionListener)
                .check();

    }

    /**
     * Dispatches by request code: 321 for the message count, 123 for the basket refresh, 1 for the
     * logout check, 2 for login and 3 for register. Codes 1, 2 and 3 act only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 321)
        {
            // The messages screen returns its count; a missing extra gives 0 and hides the badge.
            this.count = data.getIntExtra("count", 0);
            counter2.setText(""+this.count);
            counter2.setVisibility(this.count > 0 ? View.VISIBLE : View.GONE);
        }
        else if(requestCode == 123)
        {
            counter.setText(""+G.getCount());
        }
        else if(requestCode == 1) {

            if(resultCode == RESULT_OK)
            {
                // Only an explicit logout=true restarts at LanguageActivity and finishes this
                // screen.
                if(data.hasExtra("logout"))
                {
                    if(data.getBooleanExtra("logout", false))
                    {
                        startActivity(new Intent(ctx, LanguageActivity.class));
                        finish();
                    }
                }
            }
        }
        else if(requestCode == 2)
        {
            if(resultCode == RESULT_OK)
            {
                // Login can hand off to registration and registration back to login, under codes 3
                // and 2, so the user can switch between them any number of times; a successful
                // result from either updates the header the same way.
                if(data.hasExtra("register") && data.getBooleanExtra("register", false))
                {
                    startActivityForResult(new Intent(ctx, RegisterActivity.class), 3);
                }
                else
                {
                    rel2.setVisibility(View.GONE);
                    nameAndFamily.setText(data.getStringExtra("nameAndFamily"));
                    mobile.setText(WebServiceHelper.dotMobile(data.getStringExtra("mobile")));
                    action.setText("پروفایل کاربری");

                    popupMsg("شما وارد حساب کاربری خود شدید");

                    // The row at statues.size() - 3 is the exit-or-spacer slot, index 4 of seven
                    // rows. Its title is replaced and its status set to 2, and only that row is
                    // redrawn.
                    dataMenu.titles.set(dataMenu.statues.size()-3, "خروج از حساب کاربری");
                    dataMenu.statues.set(dataMenu.statues.size()-3, 2);
                    adapterMenu.notifyItemChanged(dataMenu.statues.size()-3);
                }
            }

        }
        else if(requestCode == 3)
        {
            if(resultCode == RESULT_OK)
            {
                // Mirror of the request 2 branch, with login and register swapped.
                if(data.hasExtra("login") && data.getBooleanExtra("login", false))
                {
                    startActivityForResult(new Intent(ctx, LoginActivity.class), 2);
                }
                else {
                    rel2.setVisibility(View.GONE);
                    nameAndFamily.setText(data.getStringExtra("nameAndFamily"));
                    mobile.setText(WebServiceHelper.dotMobile(data.getStringExtra("mobile")));
                    action.setText("پروفایل کاربری");

                    popupMsg("شما وارد حساب کاربری خود شدید");

                    dataMenu.titles.set(dataMenu.statues.size() - 3, "خروج از حساب کاربری");
                    dataMenu.statues.set(dataMenu.statues.size() - 3, 2);
                    adapterMenu.notifyItemChanged(dataMenu.statues.size() - 3);
                }
            }

        }
    }

    /**
     * Shows a non-cancelable message dialog with a localized title, the given message, a close
     * icon and two buttons; only the close icon and the first button dismiss it.
     */
    public void popupMsg(String message)
    {

        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_msg, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#03ae9b"));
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
        content.setText(message);

        Button register = (Button)view.findViewById(R.id.register);
        register.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        register.setText("متوجه شدم");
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
}
