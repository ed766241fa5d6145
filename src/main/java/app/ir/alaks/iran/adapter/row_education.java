/*
 * Lists DataPG entries by title and reuses the row_province layout. Each row's name is styled once
 * in the ViewHolder, and its text is set per position in onBindViewHolder. Taps and long taps go
 * to the optional listeners with the row's layout position.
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
import app.ir.alaks.iran.data.model.DataPG;
import app.ir.alaks.iran.util.FontChanger;

public class row_education extends RecyclerView.Adapter<row_education.ViewHolder> {

    Context ctx;
    DataPG data;
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    public row_education(Context ctx, DataPG data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates row_province, so that layout must contain a TextView with the id name.
        View view = LayoutInflater.from(ctx).inflate(R.layout.row_province, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.titles.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from ides while the text comes from titles, so titles needs at least as
        // many entries as ides, or binding throws IndexOutOfBoundsException.
        return data.ides.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;


        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            name.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            name.setTextSize(14);
            name.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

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
            // Returning true consumes the long press, so no click follows it, even when no
            // listener is set.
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
