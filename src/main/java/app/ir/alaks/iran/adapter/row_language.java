/*
 * Lists the available languages from a Language array in a RecyclerView and marks the one whose id
 * matches the language id saved under "lang" in DataSaver. That match decides the view type, which
 * picks between two layouts and two holder classes that are set up the same way. Binding repeats
 * the same test to know which holder it was given. Each row shows the English name with the native
 * name in brackets and a flag image loaded from a path relative to G.BASE_URL. Taps and long
 * presses are passed on with the row's position to optional listeners.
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

import app.ir.alaks.iran.R;
import app.ir.alaks.iran.G;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Language;

import com.squareup.picasso.Picasso;

public class row_language extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One row per element, in array order.
     */
    Language data[];
    Context ctx;

    public ClickListner clickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public LongClickListner longClickListner;

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    public row_language(Context ctx, Language data[]) {

        this.data = data;
        this.ctx = ctx;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets row_language_selected and ViewHolderS, and any other type gets the plain row
        // layout and ViewHolder.
        if (viewType == 0) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_language, parent, false);
            return new row_language.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_language_selected, parent, false);
            return new row_language.ViewHolderS(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {



        // This must give the same answer as getItemViewType for the position. Otherwise the cast
        // below would not match the holder created for it and would throw ClassCastException.
        if (!data[position].getId().equals(DataSaver.getInstance().getString("lang",""))){
            row_language.ViewHolder holder=(row_language.ViewHolder) viewHolder;

            // For example, English name "German" and name "Deutsch" give "German  [ Deutsch ]",
            // with two spaces before the bracket.
            holder.title.setText(data[position].getEn_name()+"  [ "+data[position].getName()+" ]");
            // The flag path is trimmed before it is appended, so stray spaces in the stored path
            // do not end up in the URL.
            Picasso.get().load(G.BASE_URL + data[position].getFlag().trim()).placeholder(R.drawable.placeholder).into(holder.image);
        }
        else{
            row_language.ViewHolderS holder=(row_language.ViewHolderS) viewHolder;

            holder.title.setText(data[position].getEn_name()+"  [ "+data[position].getName()+" ]");
            Picasso.get().load(G.BASE_URL + data[position].getFlag().trim()).placeholder(R.drawable.placeholder).into(holder.image);

        }


    }

    // 1 marks the currently selected language
    @Override
    public int getItemViewType(int position) {
        // The saved id is read again on every call and nothing is cached. When the saved language
        // changes, rows show the new marking once RecyclerView is told to rebind them.
        if (data[position].getId().equals(DataSaver.getInstance().getString("lang",""))) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public int getItemCount() {
        return data.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView title;
        ImageView image;

        public ViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);

            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(14);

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

            // Returning true consumes the long press, so onClick is not also called for the same
            // gesture.
            return true;
        }
    }


    /**
     * Same setup as ViewHolder; only the inflated layout differs, and its clicks reach the same
     * listeners.
     */
    public class ViewHolderS extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView title;
        ImageView image;

        public ViewHolderS(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);

            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(14);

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
