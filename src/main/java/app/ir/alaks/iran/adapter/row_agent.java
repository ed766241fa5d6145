/*
 * Lists DataAgent entries, each with a title, phone, mobile number and address, plus a map button.
 * The ViewHolder styles every text view once and fills the phone and mobile labels from
 * G.language. onBindViewHolder then copies the four values for the position. The map button turns
 * the entry's maps value into a geo: intent. Taps and long taps on the row go to the optional
 * listeners with the row position.
 */
package app.ir.alaks.iran.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.data.model.DataAgent;
import app.ir.alaks.iran.util.FontChanger;

public class row_agent extends RecyclerView.Adapter<row_agent.ViewHolder> {

    Context ctx;
    DataAgent data;
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    /**
     * ctx must be an AppCompatActivity, because the map button casts it to start the map activity.
     */
    public row_agent(Context ctx, DataAgent data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.row_agent, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All four lists are read at the same position and titles sets the count, so tells,
        // mobiles, addresses and maps (used by the map button) need at least as many entries.
        holder.title.setText(data.titles.get(position));
        holder.tell.setText(data.tells.get(position));
        holder.mobile.setText(data.mobiles.get(position));
        holder.address.setText(data.addresses.get(position));
    }

    @Override
    public int getItemCount() {
        return data.titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title, tell, mobile, address;
        public ImageButton location;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            title.setTextSize(12);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));

            tell = (TextView) itemView.findViewById(R.id.tell);
            tell.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            tell.setTextSize(12);
            tell.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            TextView tellText = (TextView) itemView.findViewById(R.id.tellText);
            tellText.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            tellText.setTextSize(12);
            tellText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));

            // The label text comes from the language object with " : " appended, so a label "Tel"
            // shows as "Tel : ".
            tellText.setText(G.language.getText().getReg_tell() + " : ");

            TextView mobileText = (TextView) itemView.findViewById(R.id.mobileText);
            mobileText.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            mobileText.setTextSize(12);
            mobileText.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            mobileText.setText(G.language.getText().getReg_mobile() + " : ");

            mobile = (TextView) itemView.findViewById(R.id.mobile);
            mobile.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            mobile.setTextSize(12);
            mobile.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            // This text is replaced by the entry's mobile value every time onBindViewHolder runs.
            mobile.setText(G.language.getText().getDate());

            address = (TextView) itemView.findViewById(R.id.address);
            address.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
            address.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
            address.setTextSize(12);

            location = (ImageButton) itemView.findViewById(R.id.location);
           location.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Every failure here is caught and reported with a toast. This covers a maps
                   // value without a comma, a position of -1 from getAdapterPosition, a ctx that
                   // is not an AppCompatActivity, and no app that can open the URI.
                   try {
                       // The maps value is trimmed and split on commas, and its first two parts
                       // become latitude and longitude. For "35.7,51.4" and the title "Shop", the
                       // URI is "geo:35.7,51.4?q=35.7,51.4(Shop)". Only outer whitespace is
                       // trimmed, so a space after the comma stays at the start of the second
                       // part.
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + data.maps.get(getAdapterPosition()).trim().split(",")[0] + "," + data.maps.get(getAdapterPosition()).trim().split(",")[1] + "?q=" + data.maps.get(getAdapterPosition()).trim().split(",")[0] + "," + data.maps.get(getAdapterPosition()).trim().split(",")[1] + "(" + data.titles.get(getAdapterPosition()) +")"));
                       ((AppCompatActivity) ctx).startActivity(intent);
                   }
                   catch (Exception ex)
                   {
                       G.showToast("erorr");
                   }
               }
           });


            // Row taps report getLayoutPosition, while the map button reads getAdapterPosition.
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
