/*
 * Entry screen that either sends an already signed-in user straight to MainActivity or shows an
 * intro pager, loads the chosen language's texts from the server, and then offers login. onCreate
 * drops pending tagged Volley requests, sets up the views and calls requset. requset checks the
 * network and runs init, whose response fills G.language, after which setItems fills the texts and
 * reveals the login button. Failures go through showNoNetwork, whose retry button calls requset
 * again. Login and registration run as result-returning activities with request codes 2 and 3, and
 * onActivityResult moves between them or on to MainActivity.
 */
package app.ir.alaks.iran.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.MainActivity;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.fragment.ImageFragment;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Indicator;
import app.ir.alaks.iran.util.Language;
import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SplashActivity extends AppCompatActivity{

    ViewPager pager;
    ImageView[] dots;
    LinearLayout dots_layout;
    Context ctx=this;
    WebServiceHelper webServiceHelper;
    Button login;
    ImageView image_des;
    /**
     * Intro images indexed by pager position. There are only two entries, so only positions 0 and
     * 1 can be looked up.
     */
    Integer[] images_des = {R.drawable.s1,R.drawable.s2};
    ScreenSlidePagerAdapter adapter;
    TextView t1,t2;
    AlertDialog dialog;
    /**
     * Set once the login wiggle has started, so selecting page 1 again does not start a second
     * self-restarting animation.
     */
    boolean isFirst;
    /**
     * Receiver set through setListinerAnimationStart.
     */
    AnimationStart animationStart;


    public void setListinerAnimationStart(AnimationStart listinerAnimationStart) {
        this.animationStart=listinerAnimationStart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Removes queued or running requests with these tags from the shared Volley queue so their
        // callbacks no longer fire. The check skips this when the loader returns no queue.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
        {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req5");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }

        // finish() does not end onCreate, so it returns here: MainActivity cancels "req4" and
        // loads the language itself, and no spinner is shown on a finishing screen.
        if(DataSaver.getInstance().contains("user_id"))
        {
            startActivity(new Intent(ctx,MainActivity.class));
            finish();
            return;
        }

        // Non-cancelable spinner that requset shows while the language loads; setItems or any
        // failure path dismisses it.
        dialog=new SpotsDialog(ctx,R.style.Custom);
        dialog.setCancelable(false);
        image_des=findViewById(R.id.image_des);
        TextView version=findViewById(R.id.bottom);
        version.setTextSize(10);
        version.setTextColor(Color.parseColor("#414141"));
        version.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        version.setText("Sample Company " + " " + "2019" );

        login=findViewById(R.id.login);
        login.setTextSize(15);
        login.setTextColor(Color.parseColor("#ffffff"));
        login.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ctx,LoginActivity.class);
                startActivityForResult(intent,2);
            }
        });
        dots_layout =findViewById(R.id.dots_layout);
        final Indicator indicator = findViewById(R.id.indicator);
        indicator.computeIndicatorWidth(1);
        // Layout params height is in pixels, so the indicator is 27 pixels high whatever the
        // screen density.
        indicator.getLayoutParams().height= 27;
        pager= findViewById(R.id.pager);
        adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is the scroll offset within page position, from 0 to 1, which lets
                // the indicator move smoothly between dots.
                indicator.setPercent(positionOffset);
                indicator.setCurrentPage(position);
                indicator.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page swaps in its drawable and plays the scale pop with no delay.
                image_des.setImageResource(images_des[position]);
                startAnim(image_des,0);
                switch (position) {
                    case 1:
                        // The wiggle on the login button starts 250 ms after page 1 is first
                        // reached; later visits leave the running loop alone.
                        if (isFirst == false) {
                            startAnimLogin(login, 250);
                            isFirst = true;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        t1=findViewById(R.id.t1);
        t1.setTextSize(20);
        t1.setTextColor(Color.parseColor("#414141"));
        t1.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        t2=findViewById(R.id.t2);
        t2.setTextSize(13);
        t2.setTextColor(Color.parseColor("#676767"));
        t2.setTypeface(FontChanger.getTypeFace(ctx,"sans"));

        // The first image is set directly because ViewPager does not call onPageSelected for the
        // page it starts on.
        image_des.setImageResource(images_des[0]);
        // Starts the language load that fills the texts and reveals the login button.
        requset();
    }

    /**
     * Scales the view on both axes together from 0.8 up to 1.2 and back to 1 over 400 ms, after
     * dealy ms, so it ends at its normal size.
     */
    private void startAnim(View view,int dealy){
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(400);
        ObjectAnimator x = ObjectAnimator.ofFloat(view,
                "scaleX", 0.8f,1.2f,1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view,
                "scaleY", 0.8f,1.2f,1f);
        animSetXY.setStartDelay(dealy);
        animSetXY.playTogether(x,y);
        animSetXY.start();

    }
    /**
     * Rotation swings between +8 and -8 degrees across 12 evenly spaced keyframes in 400 ms. The
     * end listener always restarts it on login with a 2000 ms delay, so each cycle is a short
     * wiggle followed by a two-second pause.
     */
    private void startAnimLogin(final View view,int delay){
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(400);
        // restart the wiggle after each run so it keeps repeating
        AnimatorListenerAdapter lis=new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnimLogin(login,2000);
            }
        };
        animSetXY.addListener(lis);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 8f, 0f,-8f,0,8,0,-8,0,8,0,-8,0);
        animSetXY.setStartDelay(delay);
        animSetXY.playTogether(animator);
        animSetXY.start();

    }
    /**
     * Adds three dot views to dots_layout with 20-pixel side margins, marking the one at index
     * current as selected. A current outside 0 to 2 leaves all three plain.
     */
    public void create(int current) {
        dots = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            dots[i] = new ImageView(ctx);
            if (current==i)
                dots[i].setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.dot_selected));
            else
                dots[i].setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.dot));
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0,20,0);
            dots[i].setLayoutParams(params);
            dots_layout.addView(dots[i]);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the LoginActivity launch. On RESULT_OK, data must be non-null because its
        // extras are read directly.
        if(requestCode==2 && resultCode==RESULT_OK)
        {
            // A true "register" flag means the user asked to register, so RegisterActivity opens
            // with code 3. Otherwise login succeeded, and finish keeps Back from returning to this
            // screen.
            if(data.hasExtra("register") && data.getBooleanExtra("register",false))
            {
                Intent intent=new Intent(ctx, RegisterActivity.class);
                startActivityForResult(intent,3);
            }
            else
            {
                Intent intent=new Intent(ctx, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        else if(requestCode==3 && resultCode==RESULT_OK)
        {
            // From registration, a true "login" flag goes back to LoginActivity with code 2;
            // otherwise the user goes on to MainActivity.
            if(data.hasExtra("login") && data.getBooleanExtra("login",false))
            {
                Intent intent=new Intent(ctx, LoginActivity.class);
                startActivityForResult(intent,2);
            }
            else
            {
                Intent intent=new Intent(ctx, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        else if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)  {
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req1");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req2");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req3");
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req6");
        }
    }

    public void requset()
    {
        // With no network, the popup is shown at once, and dismiss is also safe when the spinner
        // was never shown.
        if(G.checkNetwork())
        {
            dialog.show();
            init();
        }
        else {
            showNoNetwork();
            dialog.dismiss();
        }
    }

    private void init(){
        Map<String,String> map=new HashMap<>();
        // The language id is the saved "lang" value, or an empty string if none is saved, appended
        // to the query as is.
        String url=G.BASE_URL + "/api/v1/category.php?action=getLanguageById&id="+
                DataSaver.getInstance().getString("lang","");
        JsonArrayRequest req=new JsonArrayRequest(Request.Method.GET, url, null,
                response->{
                    Gson gson=new Gson();
                    try {
                        if(response!=null)
                        {
                            // Only the first array element is parsed, by Gson, into G.language. An
                            // empty array makes getJSONObject(0) throw JSONException, which
                            // reaches the catch and shows the popup.
                            G.language=gson.fromJson(response.getJSONObject(0).toString(),Language.class);
                            setItems();
                        }
                        else {
                            showNoNetwork();
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        showNoNetwork();
                        dialog.dismiss();
                    }

                }, error -> {
            showNoNetwork();
            dialog.dismiss();
        });
        req.setShouldCache(false);
        // A 20000 ms timeout with 0 retries sends a single failure straight to the error handler.
        // Disabling the cache makes every attempt reach the server.
        req.setRetryPolicy(new DefaultRetryPolicy(20000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The "req4" tag lets onBackPressed cancel this request by name.
        req.setTag("req4");
        VolleyLoader.getInstance(ctx).addToRequestQueue(req);

    }

    /**
     * Must run only after G.language is set, since every label is read from it.
     */
    public void setItems(){
        t1.setText(G.language.getText().getName_company());
        t2.setText(G.language.getText().getActivity_company());
        Button lang = findViewById(R.id.lang);
        lang.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        lang.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey900));
        lang.setText("  " + G.language.getText().getSelect_language() + "  ");
        lang.setTextSize(12);
        lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every saved value, including "lang", before opening LanguageActivity.
                // finish removes this screen from the back stack.
                DataSaver.getInstance().removeAll();
                Intent intent=new Intent(ctx,LanguageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login.setText(G.language.getText().getEnter_btn());
        // Login becomes visible only here, so it cannot be tapped before the language texts exist.
        login.setVisibility(View.VISIBLE);
        dialog.dismiss();

    }

    /**
     * Builds the error popup in a local dialog, separate from the spinner field, so dismissing one
     * leaves the other alone.
     */
    public void showNoNetwork() {
        View view= LayoutInflater.from(ctx).inflate(R.layout.popup_no_network,null);
        AlertDialog.Builder alert=new AlertDialog.Builder(ctx);
        alert.setView(view);
        final Dialog dialog=alert.create();
        dialog.show();
        // A non-cancelable popup closes only through its two buttons, not through Back or an
        // outside tap.
        dialog.setCancelable(false);
        TextView title=view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(Color.parseColor("#424242"));
        title.setText("پیام");
        title.setTextSize(14);
        TextView content=view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setText("Connection Error");
        content.setTextSize(14);
        Button exit=view.findViewById(R.id.exit);
        exit.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        exit.setTextSize(14);
        exit.setText(G.language.getText().getCansle());
        exit.setTextColor(Color.parseColor("#FFA000"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissing, the exit button goes through this activity's onBackPressed,
                // which cancels req4 and leaves the screen.
                dialog.dismiss();
                ((AppCompatActivity)ctx).onBackPressed();
            }
        });
        Button retry=view.findViewById(R.id.retry);
        retry.setTypeface(FontChanger.getTypeFace(ctx,"sansmedium"));
        retry.setTextSize(14);
        retry.setText(G.language.getText().getTry_again());
        retry.setTextColor(Color.parseColor("#FFA000"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry dismisses the popup first, then runs requset, which checks the network
                // again before reloading.
                dialog.dismiss();
                requset();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancelling req4 keeps the language callback from touching this screen's views after it
        // is left.
        if(VolleyLoader.getInstance(ctx).getRequestQueue()!=null)
            VolleyLoader.getInstance(ctx).getRequestQueue().cancelAll("req4");
        super.onBackPressed();
    }

    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {


        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 get an ImageFragment with the matching drawable and position; any
            // other position yields null.
            switch (position) {
                case 0:
                    return new ImageFragment(images_des[position],position);

                case 1:
                    return new ImageFragment(images_des[position],position);

            }
            return null;
        }
        @Override
        public int getCount() {
            // With a count of 1, the pager has one page and asks getItem only for position 0.
            return 1;
        }
    }

    /**
     * Callback type held in the animationStart field.
     */
    public interface AnimationStart{
        void start(int dealy);
    }
}
