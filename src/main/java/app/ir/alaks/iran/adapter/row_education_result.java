/*
 * Shows education results as rows in a RecyclerView, with one row per position in the
 * DataEducation lists titles, dates and pictures. Each ViewHolder sets fonts, colours and sizes
 * once, when its row view is inflated. onBindViewHolder then only fills in the title, the date and
 * the picture for the given position. Clicks and long clicks on a row go to whichever listener was
 * registered through the setters, along with the row's layout position.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataEducation;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

/**
 * The item count comes from titles, while dates and pictures are read at the same position, so
 * those two lists must be at least as long as titles.
 */
public class row_education_result extends RecyclerView.Adapter<row_education_result.ViewHolder> {
    DataEducation data;
    Context ctx;


    public row_education_result(Context ctx, DataEducation data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(ctx).inflate(R.layout.row_education, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(data.titles.get(position));
        // Only the text before the first space in the date string is shown, so "A B" becomes "A";
        // a string with no space is shown whole. The label in front comes from the current
        // language text.
        holder.date.setText(G.language.getText().getDate() + " : " + data.dates.get(position).split(" ")[0]);
        // fit() scales the picture to the ImageView's measured size, and the placeholder drawable
        // shows until the load finishes.
        Picasso.get()
                .load(data.pictures.get(position))
                .fit()
                .placeholder(R.drawable.placeholder)
                .into(holder.image);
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
    public int getItemCount() {
        return data.titles.size();
    }

    /**
     * Styling happens here rather than in onBindViewHolder, so it runs once per inflated view and
     * recycled holders keep it. views and commentCount are styled here but get no text in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title,date,views,commentCount;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#212121"));
            title.setTextSize(12);

            date = itemView.findViewById(R.id.date);
            date.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            date.setTextColor(Color.parseColor("#FFA000"));
            date.setTextSize(10);

            views = itemView.findViewById(R.id.views);
            views.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            views.setTextColor(Color.parseColor("#007c64"));
            views.setTextSize(10);

            commentCount = itemView.findViewById(R.id.commentCount);
            commentCount.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            commentCount.setTextColor(Color.parseColor("#7B1FA2"));
            commentCount.setTextSize(8);

            image = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListner != null) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays right after the rows above it change.
                clickListner.itemClicked(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListner != null) {
                longClickListner.longitemClickedLinear_Add(view, getLayoutPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        }
    }
}
