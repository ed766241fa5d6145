// Stand-in for GlideSlider's ViewPagerEx (com.glide.slider.library), which is not served.
// Written from its callers, fragment/MainFragment (its OnPageChangeListener) and the stand-in
// SliderLayout, whose pager it is: here it is the support library's ViewPager.
package com.glide.slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    /**
     * Told of the slider's page changes; it is a ViewPager listener, so SliderLayout hands it
     * straight to its pager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
