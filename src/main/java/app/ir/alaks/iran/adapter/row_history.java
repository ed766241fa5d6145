/*
 * Lists order history rows from DataHistory, where each position pairs an id with a date, a state
 * text and a status. Status 0 shows the normal row layout, and other statuses show the gray
 * layout. Both holders are styled identically when created and are filled in the same way in
 * onBindViewHolder. Each row's more button starts DetailsActivity with the row's id, and clicks on
 * the row itself go to the optional listeners.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.content.Intent;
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
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.activity.DetailsActivity;
import app.ir.alaks.iran.data.model.DataHistory;
import app.ir.alaks.iran.util.FontChanger;

public class row_history extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    DataHistory data;
    Context ctx;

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

    public row_history(Context ctx, DataHistory data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the status: 0 gives ViewHolder, and any other value gives
        // ViewHolderGray.
        if (viewType == 0) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_history, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_history_gray, parent, false);
            return new ViewHolderGray(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This test must agree with onCreateViewHolder's choice of holder, so statuses are
        // expected to be only 0 or 1.
        if (data.statuses.get(position).intValue() == 1) {
            ViewHolderGray holderGray = (ViewHolderGray) holder;
            // The number line is the language's order label, then " : ", then the id passed
            // through WebServiceHelper.getDot. The date and state are shown unchanged.
            holderGray.number.setText(G.language.getText().getOrder_ordered() + " : " + WebServiceHelper.getDot(data.ides.get(position)));
            holderGray.date.setText(data.dates.get(position));
            holderGray.state.setText(data.states.get(position));
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.number.setText(G.language.getText().getOrder_ordered() + " : " + WebServiceHelper.getDot(data.ides.get(position)));
            viewHolder.date.setText(data.dates.get(position));
            viewHolder.state.setText(data.states.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the status, so a null status throws a NullPointerException before any holder is
        // created.
        return data.statuses.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows ides; dates, states and statuses are read at the same position and
        // must be at least as long.
        return data.ides.size();
    }


    /**
     * The labels dateText and more get their text here, once per holder, from the language text in
     * effect at creation time. Holders that already exist keep those labels until they are
     * recreated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView number, date, dateText, numberText, state ;
        public Button more;
        public ViewHolder(View itemView) {
            super(itemView);

            state = (TextView) itemView.findViewById(R.id.state);
            state.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            state.setTextSize(14);
            state.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            numberText = (TextView) itemView.findViewById(R.id.numberText);
            numberText.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            numberText.setTextSize(12);
            numberText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            dateText = (TextView) itemView.findViewById(R.id.dateText);
            dateText.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            dateText.setTextSize(12);
            dateText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            dateText.setText(G.language.getText().getDate());

            number = (TextView) itemView.findViewById(R.id.number);
            number.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            number.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            number.setTextSize(12);

            date = (TextView) itemView.findViewById(R.id.date);
            date.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            date.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            date.setTextSize(12);

            more = (Button) itemView.findViewById(R.id.more);
            more.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            more.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            more.setTextSize(12);
            more.setText(G.language.getText().getMoredescribe());
            // The more button has its own listener, so pressing it opens the details screen and
            // does not reach the row's clickListner.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, DetailsActivity.class);
                    // The position is read when the button is pressed. Concatenating with "" turns
                    // the id into a String, so DetailsActivity always gets the "id" extra as text.
                    intent.putExtra("id", "" + data.ides.get(getAdapterPosition()));
                    ((AppCompatActivity) ctx).startActivity(intent);
                }
            });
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
            // Returning true consumes the long press, so the row click listener does not also
            // fire.
            return true;
        }
    }

    /**
     * Built the same way as ViewHolder but over row_history_gray, and used for status 1. Its more
     * field is package-private, unlike ViewHolder's public one.
     */
    public class ViewHolderGray extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView number, date, dateText, numberText, state ;
        Button more;
        public ViewHolderGray(View itemView) {
            super(itemView);

            state = (TextView) itemView.findViewById(R.id.state);
            state.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            state.setTextSize(14);
            state.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            numberText = (TextView) itemView.findViewById(R.id.numberText);
            numberText.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            numberText.setTextSize(12);
            numberText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            dateText.setTextColor(ContextCompat.getColor(ctx, R.color.material_orange700));
            dateText.setTextSize(12);
            dateText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            dateText.setText(G.language.getText().getDate());

            number = (TextView) itemView.findViewById(R.id.number);
            number.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            number.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            number.setTextSize(12);

            date = (TextView) itemView.findViewById(R.id.date);
            date.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            date.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            date.setTextSize(12);

            more = (Button) itemView.findViewById(R.id.more);
            more.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            more.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            more.setTextSize(12);
            more.setText(G.language.getText().getMoredescribe());
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, DetailsActivity.class);
                    // Reads the id at the adapter position current at click time and sends it as a
                    // String extra named "id".
                    intent.putExtra("id", "" + data.ides.get(getAdapterPosition()));
                    ((AppCompatActivity) ctx).startActivity(intent);
                }
            });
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
            // Consumes the long press even with no listener registered.
            return true;
        }
    }

}
