/*
 * Slide type for the Glide slider library. It inflates sliderlayout, shows the slide's description
 * in sansmedium at 16sp, and hands the root and image views to the base class.
 */
package app.ir.alaks.iran.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ir.alaks.iran.R;

import com.glide.slider.library.SliderTypes.BaseSliderView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }


    @Override
    public View getView() {

        // A new view is inflated with no parent on each getView call, and nothing is cached
        // between calls.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sliderlayout, null);
        AppCompatImageView imageView = rootView.findViewById(R.id.glide_slider_image);
        TextView textView = rootView.findViewById(R.id.description);
        textView.setText(getDescription());
        textView.setTypeface(FontChanger.getTypeFace(getContext(), "sansmedium"));
        textView.setTextSize(16);
        // The base class receives both views here, and it is this call that binds the slide's
        // events and shows its image.
        bindEventAndShow(rootView, imageView);
        return rootView;
    }

}
