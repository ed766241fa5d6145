package app.ir.alaks.iran.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of Splash's pager: a single drawable filling the page. The image and the page position
 * are kept in the arguments, so the fragment can be rebuilt by the framework through the empty
 * constructor.
 */
public class ImageFragment extends Fragment {

    private static final String IMAGE = "image";
    private static final String POSITION = "position";

    public ImageFragment() {
    }

    public ImageFragment(int image, int position) {
        Bundle args = new Bundle();
        args.putInt(IMAGE, image);
        args.putInt(POSITION, position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getArguments() != null)
            image.setImageResource(getArguments().getInt(IMAGE));
        return image;
    }
}
