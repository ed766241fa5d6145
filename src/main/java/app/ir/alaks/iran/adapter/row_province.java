/*
 * Shows a one-line-per-item list of titles from a DataPG, with all rows sharing one layout styled
 * once in the holder constructor. A click or long click on a row goes to the optional listener
 * along with the row's layout position.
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

public class row_province extends RecyclerView.Adapter<row_province.ViewHolder> {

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

    public row_province(Context ctx, DataPG data) {
        this.data=data;
        this.ctx=ctx;
    }

    @Override
    public row_province.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(ctx).inflate(R.layout.row_province,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(row_province.ViewHolder holder, int position) {
        // Reads `titles` at the same position the row count was taken from.
        holder.name.setText(data.titles.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            name.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            name.setTextSize(14);
            name.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A null listener means clicks are ignored.
            if (clickListner != null) {
                clickListner.itemClicked(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(view, getLayoutPosition());
            }
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from `ides` while bind reads `titles`, so `titles` needs at least as
        // many entries as `ides`.
        return data.ides.size();
    }

    public interface ClickListner {
        void itemClicked(View view, int p);
    }

    public interface LongClickListner {
        void longitemClickedLinear_Add(View view, int p);
    }
}
