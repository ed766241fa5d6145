/*
 * Shows a list of messages in a RecyclerView from a DataMessage whose parallel lists (ides,
 * subjects, contentss, dates, states) are indexed by row position. Holders style their views once
 * when created. Binding fills in the text, puts a localized label from G.language before the date,
 * and shows the state badge only for new messages. Each row's More button opens DetailsActivity
 * for that message's id. Taps and long presses elsewhere on the row go to optional listeners with
 * the row's position.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.activity.DetailsActivity;
import app.ir.alaks.iran.data.model.DataMessage;
import app.ir.alaks.iran.util.FontChanger;

public class row_message extends RecyclerView.Adapter<row_message.ViewHolder> {

    /**
     * The row count comes from ides, so subjects, contentss, dates and states need at least as
     * many entries, or binding throws IndexOutOfBoundsException.
     */
    DataMessage data;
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
     * ctx must be an AppCompatActivity, because the More button casts it to start an activity.
     */
    public row_message(Context ctx, DataMessage data) {

        this.data = data;
        this.ctx = ctx;
    }


    @Override
    public row_message.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.row_message, parent, false);
        return new row_message.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.subject.setText(data.subjects.get(position));
        holder.content.setText(data.contentss.get(position));
        // The label is trimmed before " : " is added. For example, label "Date " gives "Date : "
        // followed by the stored date text.
        holder.date.setText(G.language.getText().getDate().trim() + " : " + data.dates.get(position));

        // Both branches set visibility because holders are recycled: a row that showed the badge
        // may be reused for an older message and must hide it again.
        if (data.states.get(position).equals("new")) {
            holder.state.setVisibility(View.VISIBLE);
            // The badge text is the state value itself, which is "new" in this branch.
            holder.state.setText(data.states.get(position));
        } else {
            holder.state.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return data.ides.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView subject;
        public TextView content;
        public TextView date;
        public TextView dateText;
        public Button more;
        public TextView state;

        public ViewHolder(View view) {
            super(view);

            state = (TextView) view.findViewById(R.id.state);
            state.setTextColor(ContextCompat.getColor(ctx, R.color.material_green700));
            state.setTextSize(12);
            state.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

            subject = (TextView) view.findViewById(R.id.subject);
            subject.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            subject.setTextSize(12);
            subject.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

            content = (TextView) view.findViewById(R.id.content);
            content.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            content.setTextSize(14);
            content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            dateText = (TextView) view.findViewById(R.id.dateText);
            dateText.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            dateText.setTextSize(12);
            dateText.setTypeface(Typeface.MONOSPACE);

            date = (TextView) view.findViewById(R.id.date);
            date.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            date.setTypeface(Typeface.MONOSPACE);
            date.setTextSize(12);

            more = (Button) view.findViewById(R.id.more);
            more.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            more.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            more.setTextSize(12);
            // The label is read from the current language's texts once per holder, so existing
            // holders keep their label until they are recreated.
            more.setText(G.language.getText().getMoredescribe());

            // Opens the message details screen
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, DetailsActivity.class);
                    // The id is looked up with getAdapterPosition. Concatenating it with "" makes
                    // it a String extra whatever the list's element type is.
                    intent.putExtra("id", "" + data.ides.get(getAdapterPosition()));
                    ((AppCompatActivity) ctx).startActivity(intent);
                }
            });

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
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

            // Returning true consumes the long press, so onClick is not also called for it.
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
