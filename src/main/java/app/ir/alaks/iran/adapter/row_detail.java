/*
 * Lists DataDetail entries as a title with a count, and picks one of two layouts per row from the
 * entry's status. getItemViewType returns the status itself. onCreateViewHolder maps 0 to the
 * plain ViewHolder and any other value to ViewHolderGray, and onBindViewHolder casts back using
 * status == 1. Both holder types style their views the same way and pass clicks and long clicks,
 * with the position, to the optional listeners.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataDetail;
import app.ir.alaks.iran.util.FontChanger;

public class row_detail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context ctx;
    DataDetail data;
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    public row_detail(Context ctx, DataDetail data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 gets row_detail; every other status value, not only 1, gets row_detail_grey.
        if (viewType == 0) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_detail, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;

        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_detail_grey, parent, false);
            ViewHolderGray holderGray = new ViewHolderGray(view);
            return holderGray;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Statuses are expected to be 0 or 1. Only for those two values does this cast match the
        // holder that onCreateViewHolder built; any other value throws a ClassCastException here.
        if (data.statuses.get(position) == 1) {

            ViewHolderGray holderGray = (ViewHolderGray) holder;
            holderGray.title.setText(data.titles.get(position));
            // Appending "" turns the count into a String, because setText with a plain int would
            // treat it as a string resource id.
            holderGray.count.setText(data.counts.get(position) + "");
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(data.titles.get(position));
            viewHolder.count.setText(data.counts.get(position) + "");
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw status, so statuses must have an entry for every title.
        return data.statuses.get(position);
    }

    @Override
    public int getItemCount() {
        // Titles sets the count, so statuses and counts need at least as many entries.
        return data.titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title, count;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            title.setTextSize(12);
            count = (TextView) itemView.findViewById(R.id.number);
            count.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            count.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            count.setTextSize(12);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListner != null) {
                clickListner.itemClicked(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(v, getLayoutPosition());
            }
            return true;
        }
    }

    /**
     * Uses the same view ids, styling and listener wiring as ViewHolder; only the inflated layout
     * differs.
     */
    public class ViewHolderGray extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title, count;

        public ViewHolderGray(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            title.setTextSize(12);
            count = (TextView) itemView.findViewById(R.id.number);
            count.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            count.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            count.setTextSize(12);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListner != null) {
                clickListner.itemClicked(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(v, getLayoutPosition());
            }
            // Returning true consumes the long press, so no click is fired after it.
            return true;
        }
    }

    public interface ClickListner {
        void itemClicked(View view, int position);
    }

    public interface LongClickListner {
        void longitemClickedLinear_Add(View view, int position);
    }
}
