/*
 * Shows one gallery image full screen with its title and a position counter, and lets the user
 * step forward and back through the lists in
 * SearchResultGalleryActivity.webServiceHelper.dataGallery. The first image, title and index come
 * from the launching intent's "path", "name" and "pos" extras. After that, the next and previous
 * handlers read the image and title at the same index from the shared lists, so those two lists
 * must stay aligned and populated while this screen is open. All three pieces of code share one
 * mutable index, and the counter subtracts 3 from both the position and the list size.
 */
package app.ir.alaks.iran.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.R;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class ShowerActivity extends AppCompatActivity {

    Context ctx = this;
    Intent reccive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar, and it is added before setContentView inflates
        // the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shower);
        reccive = getIntent();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity)ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        final ImageView image=findViewById(R.id.image);
        // Picasso shows the placeholder until the image from "path" arrives, then scales and crops
        // it to exactly 1024x768 pixels, keeping the centre.
        Picasso.get()
                .load(reccive.getStringExtra("path"))
                .placeholder(R.drawable.placeholder)
                .resize(1024,768)
                .centerCrop()
                .into(image);
        ImageButton back=findViewById(R.id.close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final TextView title=findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
        title.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
        title.setTextSize(14);
        title.setText(reccive.getStringExtra("name"));

        final TextView count=findViewById(R.id.number);
        count.setTypeface(Typeface.MONOSPACE);
        count.setTextColor(Color.parseColor("#212121"));
        count.setTextSize(16);
        // A one-element array lets the anonymous click listeners change the index, because a plain
        // local captured by them would have to be effectively final.
        final int[] current={reccive.getIntExtra("pos",0)};
        // The int arithmetic runs before the string concatenation, left to right. With pos 5 and
        // 10 titles, this shows "3 of 7"; with pos 3, it shows "1 of 7".
        count.setText(current[0]+1-3+" of "+(SearchResultGalleryActivity.webServiceHelper.dataGallery.titles
                .size()-3));
        final ImageButton next=findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index advances only while it is below the last index. With 10 titles the
                // last reachable index is 9, shown as "7 of 7", and further taps do nothing.
                if(current[0]<SearchResultGalleryActivity.webServiceHelper.dataGallery.titles
                        .size()-1)
                {
                    current[0]=current[0]+1;
                    count.setText(current[0]+1-3+" of "+(SearchResultGalleryActivity.webServiceHelper.dataGallery.titles
                            .size()-3));
                    Picasso.get()
                            .load(SearchResultGalleryActivity.webServiceHelper.dataGallery.images.get(current[0]))
                            .placeholder(R.drawable.placeholder)
                            .resize(1024,768)
                            .centerCrop()
                            .into(image);
                    title.setText(SearchResultGalleryActivity.webServiceHelper.dataGallery.titles.get(current[0]));
                }
            }
        });

        ImageButton preview=findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index steps back only while it is above 3, so index 3, shown as "1", is the
                // lowest this button reaches.
                if(current[0]>3)
                {
                    current[0]=current[0]-1;
                    count.setText(current[0]+1-3+" of "+(SearchResultGalleryActivity.webServiceHelper.dataGallery.titles
                            .size()-3));
                    Picasso.get()
                            .load(SearchResultGalleryActivity.webServiceHelper.dataGallery.images.get(current[0]))
                            .placeholder(R.drawable.placeholder)
                            .resize(1024,768)
                            .centerCrop()
                            .into(image);
                    title.setText(SearchResultGalleryActivity.webServiceHelper.dataGallery.titles.get(current[0]));
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
