/*
 * Shows a single news item built from the launching intent's "title", "date", "content" and
 * "picture" extras, with only the fixed labels taken from G.language. The header image is sized to
 * half the screen height, and a gradient view is sized from the same height. The image is hidden
 * when no picture address is given. A share button sends the title, a fixed message and a link
 * built on G.BASE_URL through the system chooser.
 */
package app.ir.alaks.iran.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class SingleNewsActivity extends AppCompatActivity {

    Context ctx = this;
    ImageButton back;
    Toolbar toolbar;
    TextView title;
    TextView date;
    TextView content;
    Intent recieve;
    public static boolean register;
    int density;
    Button comments;
    ImageView image;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_news);
        recieve = getIntent();
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title = findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#212121"));
        title.setTextSize(14);
        title.setText(recieve.getStringExtra("title"));
         date = findViewById(R.id.date);
        date.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        date.setTextColor(Color.parseColor("#212121"));
        date.setTextSize(10);
        // The "date" extra must be present. It is split on spaces and only the first token is
        // shown, so "day time" becomes "day".
        date.setText(G.language.getText().getDate() + " : " + recieve.getStringExtra("date").split(" ")[0]);
        TextView txt = findViewById(R.id.last_text);
        txt.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        txt.setTextColor(Color.parseColor("#424242"));
        txt.setTextSize(16);
        txt.setText(G.language.getText().getMoredescribe());
        content = findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#212121"));
        content.setTextSize(13);
        content.setText(recieve.getStringExtra("content"));
        ImageView shot = findViewById(R.id.shot);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Integer arithmetic multiplies before dividing, so a 1920-pixel-high screen gives a
        // 960-pixel image.
        shot.getLayoutParams().height = height * 5 / 10;
        View grad = findViewById(R.id.gradinent_gray);
        // With a height of 1920, this gives 1152 pixels minus 64dp converted to pixels, truncated
        // to an int by the cast.
        grad.getLayoutParams().height = (int) ((height * 6 / 10) - G.convertDpToPixel(64, ctx));
        // The "picture" extra must be present. Trimming makes a value of only spaces count as
        // empty, which hides the image view entirely.
        if (!recieve.getStringExtra("picture").trim().equals("")) {
            // The picture is scaled and centre-cropped to a 768x768 square before it is shown.
            Picasso.get()
                    .load(recieve.getStringExtra("picture"))
                    .resize(768, 768)
                    .centerCrop()
                    .into(shot);
        } else {
            shot.setVisibility(View.GONE);
        }

        ImageButton share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the title, a blank line, a fixed message, a blank line and
                // then the link made from G.BASE_URL.
                String textToShare = recieve.getStringExtra("title") + "\n" + "\n" + "برای مطالعه کامل خبر میتوانید برنامه فروشگاه نمونه را از لینک زیر دانلود کنید" + " " + "\n" + "\n" + G.BASE_URL + "/uploads/catalog.pdf";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, textToShare);
                // createChooser makes the system show the app picker with this title on every
                // share, instead of reusing a default app.
                startActivity(Intent.createChooser(intent, "به اشتراک گذاری با : "));
            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
