/*
 * Shows gallery images, without titles, in a RecyclerView, choosing a row layout from each entry's
 * status in DataGallery. A status of 1 creates an image cell whose height is set from a third of
 * the screen width, and any other status creates a spacer cell. getItemViewType returns the
 * status, so onCreateViewHolder and onBindViewHolder split on the same value. Clicks and long
 * clicks from either cell type go to the optional listeners along with the layout position.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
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

import com.squareup.picasso.Picasso;

public class row_gallery_result extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    DataGallery data;
    Context ctx;

    public row_gallery_result(Context ctx, DataGallery data) {
        this.data = data;
        this.ctx = ctx;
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
        // Only view type 1 gets the image layout; every other status value gets
        // row_gallery_result_space.
        if (viewType == 1) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_gallery_result, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_gallery_result_space, parent, false);
            return new ViewHolderSpace(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer rows are skipped because they show nothing. The cast matches the holder created
        // for view type 1.
        if (data.statuses.get(position).intValue() == 1) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Picasso.get()
                    .load(data.images.get(position).trim())
                    .fit()
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.image);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The Integer status is unboxed, so a null status throws a NullPointerException.
        return data.statuses.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows images, so statuses must have at least as many entries.
        return data.images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Integer division drops any remainder: a width of 1080 gives 360, and 1000 gives 333.
            int per = metrics.widthPixels / 3;

            image = itemView.findViewById(R.id.image);
            // The cell height is that third of the width minus G.convertDpToPixel(12, ctx),
            // truncated to an int. Only the height is changed; the width comes from the layout.
            image.getLayoutParams().height = (int) (per - (G.convertDpToPixel(12, ctx)));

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
            // Consumes the long press whether or not a listener is set, so no click fires after
            // it.
            return true;
        }
    }

    /**
     * The spacer finds no views, so title and image stay null. It registers click handling only so
     * that clicks on empty cells still report a position.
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
