// Stand-in for GlideSlider's BaseSliderView (com.glide.slider.library), which is not served.
// Written from its callers, fragment/MainFragment and util/TextSliderView: one slide of a
// SliderLayout, whose subclass makes the slide's view and hands it to bindEventAndShow, which
// loads the image with Glide and passes clicks to the slide's OnSliderClickListener.
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public abstract class BaseSliderView {

    private final Context mContext;
    private Bundle mBundle;
    private String mUrl;
    private String mDescription;
    private Integer mBackgroundColor;
    private RequestOptions mRequestOptions = new RequestOptions();
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    /**
     * The image's address, loaded by Glide when the slide's view is shown.
     */
    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Background of the slide's root view.
     */
    public BaseSliderView setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * The stand-in's slide layout has no progress bar, so this only keeps the call chain.
     */
    public BaseSliderView setProgressBarVisible(boolean visible) {
        return this;
    }

    /**
     * Glide options (placeholder, crop, ...) applied to the image load.
     */
    public BaseSliderView setRequestOption(RequestOptions requestOptions) {
        mRequestOptions = requestOptions;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Makes the slide's view; SliderLayout calls it each time the slide is put in its pager.
     */
    public abstract View getView();

    /**
     * Joins a view made by getView: sets its background, sends its clicks to the
     * OnSliderClickListener and loads the image into targetImageView.
     */
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        if (mBackgroundColor != null) {
            v.setBackgroundColor(mBackgroundColor);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        Glide.with(mContext).load(mUrl).apply(mRequestOptions).into(targetImageView);
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
