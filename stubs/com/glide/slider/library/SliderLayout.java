// Stand-in for GlideSlider's SliderLayout (com.glide.slider.library), which is not served.
// Written from its caller, fragment/MainFragment (a view of main_fragment.xml): a pager of the
// added slides' views that moves to the next slide every setDuration interval, tells its
// OnPageChangeListeners and lights the matching dot of its PagerIndicator.
package com.glide.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    /**
     * Page transitions; with Stack the shown page slides off the next one, held beneath it.
     */
    public enum Transformer {
        Stack
    }

    /**
     * Places of a built-in indicator.
     */
    public enum PresetIndicators {
        Center_Top
    }

    private final List<BaseSliderView> mSliders = new ArrayList<>();
    private final ViewPagerEx mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerIndicator mIndicator;
    private long mDuration;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are remade after each change of the list, so removed slides don't stay shown.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPagerEx(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliders.add(slider);
        mAdapter.notifyDataSetChanged();
        updateIndicator();
    }

    public void removeAllSliders() {
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        updateIndicator();
    }

    public void setPresetTransformer(Transformer transformer) {
        // Stack: a page on the right is held in place, drawn beneath the current page, so the
        // current page slides off and uncovers it.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(position > 0 ? -page.getWidth() * position : 0);
            }
        });
    }

    /**
     * The stand-in has no built-in indicator; the one given to setCustomIndicator is used.
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        mIndicator = indicator;
        updateIndicator();
    }

    /**
     * Moves to the next slide every duration milliseconds, from now on.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, mDuration);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * Index of the slide shown.
     */
    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            mIndicator.setPages(mSliders.size(), mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDuration > 0) {
            mHandler.removeCallbacks(mCycle);
            mHandler.postDelayed(mCycle, mDuration);
        }
    }

    // The slides stop moving while the slider is off screen.
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }
}
