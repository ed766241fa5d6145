/*
 * Shows a product's variants as a mixed list whose row kinds come from the status numbers in a
 * DataColor, where `statuses`, `codes`, `fixer_codes`, `cuts`, `types`, `names`, `vals` and
 * `selects` are parallel lists read at the same position. Statuses 1 and 3 give header rows whose
 * labels are set once when the holder is built. Statuses 2 and 4 give data rows that are filled in
 * on bind and carry a checkbox. Ticking a checkbox makes it the only selected row and writes that
 * row's code into the caller's `code` array. Item clicks and long clicks go to the optional
 * listeners with the row position.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataColor;
import app.ir.alaks.iran.util.FontChanger;

public class row_product_detail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the row layouts and to look up colors and typefaces in every holder
     * constructor.
     */
    Context ctx;
    /**
     * Public and may stay null; each holder checks it before forwarding, so with no listener a
     * click does nothing.
     */
    public ClickListner clickListner;
    public LongClickListner longClickListner;
    /**
     * Indexed by adapter position; `statuses` decides both the row count and each row's layout.
     */
    DataColor data;
    /**
     * A one-element array used as an output slot. The constructor replaces this default with the
     * caller's array, so when a checkbox handler writes `code[0]`, the caller sees the selected
     * code in the array it still holds.
     */
    public String[] code={""};


    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    /**
     * Keeps references to `data` and `code`, not copies. Selection changes made here show up in
     * the caller's objects.
     */
    public row_product_detail(Context ctx, DataColor data,String[] code) {
        this.code=code;
        this.data=data;
        this.ctx=ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` is the raw status from `getItemViewType`. Any value other than 1, 2 or 3
        // falls through to the `row_p4` layout.
        if (viewType==1) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_p1, parent, false);
            return new ViewHolderP1(view);
        }
        else if (viewType==2) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_p2, parent, false);
            return new ViewHolderP2(view);
        }
        else if (viewType==3) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_p3, parent, false);
            return new ViewHolderP3(view);
        }
        else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_p4, parent, false);
            return new ViewHolderP4(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows (1 and 3) are not touched here because their text is fixed at creation. Each
        // cast holds because a row's status picked its holder type: a status-2 row always gets a
        // ViewHolderP2.
        if (data.statuses.get(position)==2) {
            ViewHolderP2 h=(ViewHolderP2) holder;
            h.t1.setText(data.codes.get(position));
            h.t2.setText(data.fixer_codes.get(position));
            h.t3.setText(data.cuts.get(position));
            h.t4.setText(data.types.get(position));
            // The checkbox state comes only from `selects`, so after a rebind only the row marked
            // true shows as checked.
            h.checkBox.setChecked(data.selects.get(position));
        }
        else if (data.statuses.get(position)==4) {
            ViewHolderP4 h=(ViewHolderP4) holder;
            h.t1.setText(data.codes.get(position));
            h.t2.setText(data.names.get(position));
            h.t3.setText(data.types.get(position));
            // The `vals` entry must be a string that `Color.parseColor` accepts, such as
            // "#00FF00"; any other string makes it throw IllegalArgumentException during bind.
            h.view.setBackgroundColor(Color.parseColor(data.vals.get(position)));
            h.checkBox.setChecked(data.selects.get(position));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The status number is used directly as the view type, which ties `onCreateViewHolder` and
        // `onBindViewHolder` to the same values.
        return data.statuses.get(position);
    }

    /**
     * Data row with four columns. As an inner class it reads the adapter's `ctx`, `data`, `code`
     * and listeners directly.
     */
    public class ViewHolderP2 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView t1,t2,t3,t4;
        CheckBox checkBox;

        public ViewHolderP2(View itemView) {
            super(itemView);
            checkBox=(CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            checkBox.setTextColor(Color.parseColor("#424242"));
            checkBox.setTextSize(14);
            // Keeps a single selection across the whole list. With four rows, ticking row 2 clears
            // every entry and then sets `selects` to [false, false, true, false] and `code[0]` to
            // `codes.get(2)` as a string.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=0;i<data.selects.size();i++)
                    {
                        data.selects.set(i,false);
                    }
                    data.selects.set(getAdapterPosition(),true);
                    code[0]=""+data.codes.get(getAdapterPosition());
                    // Rebinds every row so that a checkbox ticked earlier on another row is drawn
                    // unchecked again.
                    notifyDataSetChanged();
                }
            });
            t1=(TextView) itemView.findViewById(R.id.t1);
            t1.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t1.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t1.setTextSize(12);
            t2=(TextView) itemView.findViewById(R.id.t2);
            t2.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t2.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t2.setTextSize(12);
            t3=(TextView) itemView.findViewById(R.id.t3);
            t3.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t3.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t3.setTextSize(12);
            t4=(TextView) itemView.findViewById(R.id.t4);
            t4.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t4.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t4.setTextSize(12);
            // The row click is handled apart from the checkbox listener above, so tapping the row
            // outside the checkbox does not change the selection.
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
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click when the finger lifts.
            return true;
        }
    }

    /**
     * Header row for the status-4 rows. Its three labels come from `G.language.getText()` and run
     * in the same order as the code, name and type columns that ViewHolderP4 fills.
     */
    public class ViewHolderP3 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView t1,t2,t3;

        public ViewHolderP3(View itemView) {
            super(itemView);
            t1=(TextView) itemView.findViewById(R.id.t1);
            t1.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t1.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t1.setTextSize(12);
            t1.setText(G.language.getText().getProduct_code());
            t2=(TextView) itemView.findViewById(R.id.t2);
            t2.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t2.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t2.setTextSize(12);
            t2.setText(G.language.getText().getProduct_color());
            t3=(TextView) itemView.findViewById(R.id.t3);
            t3.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t3.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t3.setTextSize(12);
            t3.setText(G.language.getText().getProduct_specif());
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
     * Data row for a color variant. `view` is a TextView used only as a swatch, whose background
     * is set from `vals` on bind.
     */
    public class ViewHolderP4 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView t1,t2,t3;
        TextView view;
        CheckBox checkBox;

        public ViewHolderP4(View itemView) {
            super(itemView);
            checkBox=(CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            checkBox.setTextColor(Color.parseColor("#424242"));
            checkBox.setTextSize(14);
            // Same handler as in ViewHolderP2. Because it clears the whole `selects` list, one
            // selection spans the status-2 and status-4 rows together.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=0;i<data.selects.size();i++)
                    {
                        data.selects.set(i,false);
                    }
                    data.selects.set(getAdapterPosition(),true);
                    code[0]=""+data.codes.get(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            view=(TextView)itemView.findViewById(R.id.view);
            t1=(TextView) itemView.findViewById(R.id.t1);
            t1.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t1.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t1.setTextSize(12);
            t2=(TextView) itemView.findViewById(R.id.t2);
            t2.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t2.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t2.setTextSize(12);
            t3=(TextView) itemView.findViewById(R.id.t3);
            t3.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t3.setTextColor(ContextCompat.getColor(ctx,R.color.material_grey700));
            t3.setTextSize(12);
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
     * Header row for the status-2 rows. Its labels t1 to t4 run in the same order as the code,
     * fixer code, cut and type fields that ViewHolderP2 binds.
     */
    public class ViewHolderP1 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView t1,t2,t3,t4;

        public ViewHolderP1(View itemView) {
            super(itemView);
            t1=(TextView) itemView.findViewById(R.id.t1);
            t1.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t1.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t1.setTextSize(12);
            t1.setText(G.language.getText().getProduct_code());
            t2=(TextView) itemView.findViewById(R.id.t2);
            t2.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t2.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t2.setTextSize(12);
            t2.setText(G.language.getText().getProduct_fixercode());
            t3=(TextView) itemView.findViewById(R.id.t3);
            t3.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t3.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t3.setTextSize(12);
            t3.setText(G.language.getText().getProduct_heightcut());
            t4=(TextView) itemView.findViewById(R.id.t4);
            t4.setTypeface(FontChanger.getTypeFace(ctx,"sans"));
            t4.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
            t4.setTextSize(12);
            t4.setText(G.language.getText().getProduct_specif());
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


    @Override
    public int getItemCount() {
        // The count is taken from `statuses` alone, so every other list read at a bound position
        // needs an entry there, or `get` throws IndexOutOfBoundsException.
        return data.statuses.size();
    }

    public interface ClickListner {
        void itemClicked(View view, int p);
    }

    public interface LongClickListner {
        void longitemClickedLinear_Add(View view, int p);
    }
}
