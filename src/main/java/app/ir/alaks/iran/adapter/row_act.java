/*
 * Shows one tile per DataAct entry, with a title and a Picasso-loaded image, sized so about three
 * tiles fit across the screen width. onCreateViewHolder inflates the row, and the ViewHolder sets
 * sizes, font and listeners once. onBindViewHolder then only fills the text and image for a
 * position. Clicks and long clicks pass the tapped position to whichever listener is set, and do
 * nothing while that listener is null.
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

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataAct;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class row_act extends RecyclerView.Adapter<row_act.ViewHolder> {

    /**
     * Must be an AppCompatActivity, because ViewHolder casts it to read the display size.
     */
    Context ctx;
    DataAct data;
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    public row_act(Context ctx, DataAct data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.row_act, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Titles and images are read at the same index, and titles sets the item count, so images
        // needs at least as many entries as titles.
        holder.title.setText(data.titles.get(position));

        Picasso.get().load(data.images.get(position)).placeholder(R.drawable.placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Screen metrics are read once per holder, not per bind, so tile sizes reflect the
            // screen as it was when the holder was created.
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidthPx = displayMetrics.widthPixels;
            int screenHeightPx = displayMetrics.heightPixels;
            // Example: on a 1080 px wide screen each tile and its image are 360 px wide, and the
            // image is 540 px tall minus the value G.convertDpToPixel returns for 24.
            itemView.getLayoutParams().width = (screenWidthPx / 3);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(12);

            image = (ImageView) itemView.findViewById(R.id.image);
            image.getLayoutParams().width = screenWidthPx / 3;
            image.getLayoutParams().height = (int) ((screenWidthPx/2)- (G.convertDpToPixel(24,ctx)));
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListner != null) {
                clickListner.itemClicked_1(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(v, getLayoutPosition());
            }
            // Returning true marks the long press as handled, so Android does not also fire
            // onClick for it, even when no long-click listener is set.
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
