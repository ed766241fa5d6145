/*
 * Feeds a RecyclerView with rows that each show a title and a remotely loaded image, read by
 * position from parallel lists in a DataIso. Each holder sizes its image from the screen width
 * when it is created. Taps and long presses on a row are passed on with the row's position to
 * listeners that callers set after construction. With no listener set, the gesture is ignored.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataIso;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class row_iso extends RecyclerView.Adapter<row_iso.ViewHolder> {

    /**
     * Must hold titles and images lists of matching length: the row count comes from titles, and
     * each bound row also reads images at the same index.
     */
    DataIso data;
    Context ctx;

    public ClickListner clickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public LongClickListner longClickListner;

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    /**
     * ctx must be an AppCompatActivity, because each holder casts it to read the display size.
     */
    public row_iso(Context ctx, DataIso data) {

        this.data = data;
        this.ctx = ctx;
    }


    @Override
    public row_iso.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.row_iso, parent, false);
        return new row_iso.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.title.setText(data.titles.get(position));
        // fit() scales the image to the size the holder set on the ImageView, and the placeholder
        // shows until the download finishes.
        Picasso.get().load(data.images.get(position)).fit().placeholder(R.drawable.placeholder).into(holder.image);

    }


    @Override
    public int getItemCount() {
        return data.titles.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView title;
        ImageView image;

        public ViewHolder(View view) {
            super(view);

            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(12);

            // Image fills the screen width with a 3:4 aspect ratio
            image = (ImageView) view.findViewById(R.id.image);
            // For a 1080-pixel-wide screen this gives a 1080 by 1440 image.
            image.getLayoutParams().width = widthPixels;
            image.getLayoutParams().height = widthPixels + (widthPixels / 3);


            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (clickListner != null) {
                clickListner.itemClicked_1(view, getLayoutPosition());
            }
        }


        @Override
        public boolean onLongClick(View view) {

            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(view, getLayoutPosition());
            }

            // Returning true consumes the long press, so no click follows it, even when no
            // listener is set.
            return true;
        }
    }


    public interface ClickListner {
        void itemClicked_1(View view, int position);
    }

    public interface LongClickListner {
        void longitemClickedLinear_Add(View view, int position);
    }

}
