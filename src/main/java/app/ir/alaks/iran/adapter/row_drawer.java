/*
 * Builds a drawer menu from DataMenu, where each entry's statues value picks one of four row
 * kinds: 0 is a menu item with a title and icon, 1 a divider line, 2 a logout row, and any other
 * value a spacer. getItemViewType passes that value straight to onCreateViewHolder.
 * onBindViewHolder fills only kinds 0 and 2, because line and spacer rows carry no data. The
 * status flag passed to the constructor decides where item icons come from. Every row kind,
 * including dividers and spacers, passes clicks and long clicks with its position to the optional
 * listeners, so listeners must check which position was tapped.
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
import app.ir.alaks.iran.data.model.DataMenu;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class row_drawer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context ctx;
    DataMenu data;
    /**
     * When true, every item icon is loaded from data.icons. When false, positions 0 and 1 use
     * fixed drawables and the other positions use data.images.
     */
    boolean status = false;
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }


    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    public row_drawer(Context ctx, DataMenu data,boolean status) {
        this.ctx = ctx;
        this.data = data;
        this.status = status;
    }

    @Override
    public int getItemViewType(int position) {

        // statues must have an entry for every title, because getItemCount counts titles.
        return data.statues.get(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // 0 is an item, 1 a line, 2 logout, and any other value, such as 3 or -1, a spacer.
        if (viewType == 0) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_drawer, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_drawer_line, parent, false);
            ViewHolderLine holder = new ViewHolderLine(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_drawer_logout, parent, false);
            ViewHolderLogout holder = new ViewHolderLogout(view);
            return holder;
        }
        else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.row_drawer_space, parent, false);
            ViewHolderSpace holder = new ViewHolderSpace(view);
            return holder;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The status is read again here instead of checking the holder class; this matches
        // onCreateViewHolder because both use the same statues value.
        if (data.statues.get(position) == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(data.titles.get(position));
            if (status)
            {
                // Each icon is resized to a square whose side is G.convertDpToPixel(24, ctx) cut
                // to an int. centerInside keeps the icon's aspect ratio inside that square without
                // cropping it.
                Picasso.get().load(data.icons.get(position)).resize((int) G.convertDpToPixel(24,ctx), (int) G.convertDpToPixel(24,ctx)).centerInside().into(viewHolder.image);

            }
            else {

                // Only kind-0 rows reach this branch, so the fixed icons apply to positions 0 and
                // 1 only when those entries have status 0.
                if (position == 0)
                {
                    Picasso.get().load(R.drawable.iso).resize((int) G.convertDpToPixel(24,ctx), (int) G.convertDpToPixel(24,ctx)).centerInside().into(viewHolder.image);

                }
                else if (position == 1)
                {
                    Picasso.get().load(R.drawable.caltalog).resize((int) G.convertDpToPixel(24,ctx), (int) G.convertDpToPixel(24,ctx)).centerInside().into(viewHolder.image);
                }
                else {
                    // From position 2 on, images must have an entry at the same index as titles.
                    Picasso.get().load(data.images.get(position)).resize((int) G.convertDpToPixel(24,ctx), (int) G.convertDpToPixel(24,ctx)).centerInside().into(viewHolder.image);

                }

            }
        }
        else if (data.statues.get(position) == 2)
        {

            ViewHolderLogout holderLogout = (ViewHolderLogout) holder;
            holderLogout.title.setText(data.titles.get(position));
            // The logout row always shows the same drawable, whatever the data holds for that
            // position.
            Picasso.get().load(R.drawable.logout).resize((int) G.convertDpToPixel(24,ctx), (int) G.convertDpToPixel(24,ctx)).centerInside().into(holderLogout.image);

        }
    }


    @Override
    public int getItemCount() {
        return data.titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView image;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(12);

            image = (ImageView) itemView.findViewById(R.id.image);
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

    public class ViewHolderLine extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Divider rows only wire up the listeners, because they have no views to fill.
         */
        public ViewHolderLine(View itemView) {
            super(itemView);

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

    public class ViewHolderSpace extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView title;

        /**
         * Spacer rows are never bound and only pass taps on to the listeners.
         */
        public ViewHolderSpace(View itemView) {
            super(itemView);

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

    public class ViewHolderLogout extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView image;
        public TextView title;

        /**
         * Finds its image and title by the same ids as ViewHolder, but uses the medium font and an
         * amber colour.
         */
        public ViewHolderLogout(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#FFA000"));
            title.setTextSize(12);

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
