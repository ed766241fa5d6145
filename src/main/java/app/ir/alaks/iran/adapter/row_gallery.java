/*
 * Shows gallery entries from DataGallery in a RecyclerView. Each entry's status picks its row
 * type: status 1 gets a titled image card, and any other value gets an empty spacer row. The
 * status is used directly as the view type, so onCreateViewHolder and onBindViewHolder both branch
 * on the same value. Card images are sized from the screen width when their holder is created.
 * Both holder types pass clicks and long clicks, with the layout position, to the optional
 * listeners.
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
import app.ir.alaks.iran.data.model.DataGallery;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class row_gallery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    DataGallery data;
    Context ctx;
    TextView counter;


    public row_gallery(Context ctx, DataGallery data, TextView counter) {
        this.ctx = ctx;
        this.data = data;
        this.counter = counter;

    }

    public interface ClickListner {
        public void itemClicked(View view, int position);
    }

    public interface LongClickListner {
        public void longitemClickedLinear_Add(View view, int position);
    }

    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned, which is the entry's status. Only 1
        // inflates the card, and every other value, including 0 or negatives, inflates
        // row_product_space.
        if (viewType == 1) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_gallery, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_product_space, parent, false);
            return new ViewHolderSpace(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only card rows are bound, because spacer rows have nothing to fill in. The cast matches
        // the holder that onCreateViewHolder made for view type 1.
        if (data.statuses.get(position).intValue() == 1) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(data.titles.get(position));
            Picasso.get()
                    .load(data.images.get(position).trim())
                    .fit()
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.image);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The Integer status is auto-unboxed, so a null entry throws a NullPointerException here.
        return data.statuses.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows titles, so statuses and images must be at least as long, since both
        // are indexed by the same position.
        return data.titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            // ctx must be an AppCompatActivity for this cast; any other Context throws a
            // ClassCastException when a card holder is created.
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int per = metrics.widthPixels / 2;
            title = itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(11);
            image = itemView.findViewById(R.id.image);
            // The image height is half the screen width, using integer division, minus
            // G.convertDpToPixel(18, ctx) truncated to int. For example, a width of 1081 gives per
            // = 540 before the subtraction.
            image.getLayoutParams().height = (int) (per - (G.convertDpToPixel(18, ctx)));
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListner != null) {
                clickListner.itemClicked(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(view, getLayoutPosition());
            }
            return true;
        }
    }

    /**
     * The spacer holder looks up no views, so its title and image fields stay null. It still
     * forwards clicks so positions line up with card rows.
     */
    public class ViewHolderSpace extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        ImageView image;

        public ViewHolderSpace(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListner != null) {
                clickListner.itemClicked(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(view, getLayoutPosition());
            }
            return true;
        }
    }


}
