/*
 * Renders a product grid from a DataInfoProduct whose names, pictures, ides and statuses lists run
 * in parallel by row, while counts is keyed by product id. Rows with status 1 get a full card; any
 * other status gets a spacer row. The counter field picks the mode: when it is null, cards open a
 * category search; otherwise they open the product screen and the shared total stays in sync.
 * showProduct builds a quantity dialog that writes the changes to G's basket helpers, G.basket,
 * the search helper's counts and the counter label.
 */
package app.ir.alaks.iran.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.activity.ProductActivity;
import app.ir.alaks.iran.activity.SearchResultCategoryActivity;
import app.ir.alaks.iran.data.model.DataInfoProduct;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

public class row_product extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the row lists and the id-keyed counts map; onBindViewHolder, the click handlers and
     * showProduct all read it by adapter position.
     */
    DataInfoProduct data;

    Context ctx;
    /**
     * Null means category mode; otherwise it is the label that shows the basket total from
     * G.getCount() after each change.
     */
    TextView counter;
    /**
     * Checked against "search" to choose which global helper's lists a product click reads.
     */
    String src;
    /**
     * Either listener may stay null; the row handlers check for null before calling it.
     */
    public ClickListner clickListner;
    public LongClickListner longClickListner;

    public row_product(Context ctx, DataInfoProduct data, TextView counter, String src) {

        this.ctx = ctx;
        this.data = data;
        this.src = src;
        this.counter = counter;

    }

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public void setLongClickListner(LongClickListner longClickListner) {
        this.longClickListner = longClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type comes straight from statuses, so only the value 1 gets the full card, and
        // 0, 2 or any other value gets the spacer layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(ctx).inflate(R.layout.row_product, parent, false);
            RecyclerView.ViewHolder holder = new ViewHolder(v);
            return holder;

        } else {
            View v = LayoutInflater.from(ctx).inflate(R.layout.row_product_space, parent, false);
            RecyclerView.ViewHolder holder = new ViewHolderSpace(v);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Spacer rows are left untouched, which also keeps the ViewHolder casts below from
        // reaching a ViewHolderSpace.
        if (data.statuses.get(position).intValue() == 1) {
            // In category mode the title is hidden, so the name goes on the button instead and
            // replaces the label the constructor set.
            if (counter == null) {
                ((ViewHolder) holder).add.setText(data.names.get(position));


            } else {
                ((ViewHolder) holder).title.setText(data.names.get(position));

            }
            // The URL is trimmed so that surrounding whitespace in the stored path does not reach
            // Picasso; fit() scales the image to the height the constructor set.
            Picasso.get().load(data.pictures.get(position).trim()).fit().placeholder(R.drawable.placeholder).into(((ViewHolder) holder).image);


        }


    }

    @Override
    public int getItemViewType(int position) {
        // Keeps onCreateViewHolder and onBindViewHolder in step: both decide the row kind from the
        // same statuses entry.
        return data.statuses.get(position).intValue();
    }

    @Override
    public int getItemCount() {
        // The row count follows names, so statuses and pictures need at least as many entries, or
        // binding throws.
        return data.names.size();
    }

    /**
     * Spacer row. It still sends clicks and long clicks to the adapter listeners, using its layout
     * position.
     */
    public class ViewHolderSpace extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        ImageView image;

        public ViewHolderSpace(View v) {
            super(v);

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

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
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;

        Button add;
        ImageView image;

        /**
         * ctx is cast to AppCompatActivity to read the screen size and to start activities, so the
         * adapter needs an activity context.
         */
        public ViewHolder(View v) {
            super(v);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            title = v.findViewById(R.id.title);
            title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            title.setTextColor(Color.parseColor("#424242"));
            title.setTextSize(11);

            add = v.findViewById(R.id.add);

            // Category mode sends the button to a search result screen using this row's name and
            // id, with request code 123.
            if (counter == null) {
                title.setVisibility(View.GONE);
                add.setBackgroundColor(ContextCompat.getColor(ctx, R.color.material_grey100));
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, SearchResultCategoryActivity.class);

                        intent.putExtra("search", data.names.get(getAdapterPosition()));
                        // The id is turned into a string before it is put in the extra.
                        intent.putExtra("id", "" + String.valueOf(data.ides.get(getAdapterPosition())));

                        ((AppCompatActivity) ctx).startActivityForResult(intent, 123);

                    }
                });

            } else {
                title.setBackgroundColor(ContextCompat.getColor(ctx, R.color.material_grey100));
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ctx, ProductActivity.class);
                        // When src is "search", the row position indexes searchWebServiceHelper's list;
                        // otherwise it indexes categoryWebServiceHelper's. That list must line up with
                        // this adapter's rows.
                        if (!src.equals("search")) {
                            intent.putExtra("id", "" + String.valueOf(G.categoryWebServiceHelper.dataInfoProduct.ides.get(getAdapterPosition())));
                            intent.putExtra("title", G.categoryWebServiceHelper.dataInfoProduct.names.get(getAdapterPosition()));
                            intent.putExtra("shot", G.categoryWebServiceHelper.dataInfoProduct.pictures.get(getAdapterPosition()));
                        } else {
                            intent.putExtra("id", "" + String.valueOf(G.searchWebServiceHelper.dataInfoProduct.ides.get(getAdapterPosition())));
                            intent.putExtra("title", G.searchWebServiceHelper.dataInfoProduct.names.get(getAdapterPosition()));
                            intent.putExtra("shot", G.searchWebServiceHelper.dataInfoProduct.pictures.get(getAdapterPosition()));
                        }


                        // pos and activity let the product screen know which row and which source
                        // list it came from.
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("activity", src);

                        ((AppCompatActivity) ctx).startActivityForResult(intent, 123);
                    }
                });

            }
            // Every card starts with the localized order label; in category mode onBindViewHolder
            // then overwrites it with the name.
            add.setText(G.language.getText().getOrderd());
            add.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
            add.setTextColor(Color.parseColor("#424242"));
            add.setTextSize(11);
            image = v.findViewById(R.id.image);
            // A two-column square. For a screen 1080 px wide, the height is 540 px minus 18 dp in
            // pixels.
            image.getLayoutParams().height = (int) ((width / 2) - (G.convertDpToPixel(18, ctx)));


            // The whole card also reports clicks and long presses to the adapter listeners; the
            // add button keeps its own handler.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListner != null) {
                // Layout position is passed here, while the button handlers index data by adapter
                // position.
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

        /**
         * Builds a quantity dialog for one row: typed entry through ok, step buttons through add
         * and remove, and close to dismiss. Each path updates the local counts, G.basket and the
         * counter label only when the G call succeeds.
         */
        public void showProduct(final int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            View v = LayoutInflater.from(ctx).inflate(R.layout.popup_item, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
            alertDialog.setView(v);
            Dialog dialog = alertDialog.create();

            // The dialog was created just above and has not been shown yet, so this branch runs on
            // each call.
            if (!dialog.isShowing()) {
                dialog.show();
                // With the dialog not cancelable, back and outside taps do nothing; it closes only
                // through close or ok.
                dialog.setCancelable(false);

                final Dialog finalDialog = dialog;
                // A one-element array so that the anonymous listener can assign the parsed
                // quantity.
                final int[] newCount = {0};

                final int productId = data.ides.get(position).intValue();
                // counts is looked up by product id, not by position, so the same product shares
                // one quantity across rows.
                final int currentCount = data.counts.get(productId).intValue();
                final String picturePath = data.pictures.get(position);
                final String productName = data.names.get(position);

                final EditText count = v.findViewById(R.id.count);
                // A zero count leaves the field empty so the "0" hint shows.
                if (currentCount > 0) {
                    count.setText("" + currentCount);
                }
                count.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
                count.setTextColor(Color.parseColor("#424242"));
                count.setHint("0");
                count.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count1) {
                        // Typing "00" resets the field to "0". setText fires this watcher again,
                        // but "0" passes straight through.
                        if (s.toString().startsWith("00")) {
                            count.setText("0");
                        } else {
                            // Input is capped at 9 characters, so Integer.valueOf always gets a
                            // value within the int range.
                            if (s.toString().length() > 9) {
                                count.setText(s.subSequence(0, 9));
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                Button reg = v.findViewById(R.id.ok);
                reg.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
                reg.setText(G.language.getText().getOrderd());
                reg.setTextColor(Color.parseColor("#ffffff"));
                reg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager inputManager = (InputMethodManager)
                                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

                        // The keyboard is hidden before the input is read, so it does not stay
                        // over the screen after the dialog closes.
                        inputManager.hideSoftInputFromWindow(count.getWindowToken(), 0);

                        // An empty field does nothing and leaves the dialog open.
                        if (count.getText().length() > 0) {
                            newCount[0] = Integer.valueOf(count.getText().toString());
                            // A quantity of zero removes the product through
                            // clearProductWithIdProduct instead of adding a count.
                            if (newCount[0] == 0) {
                                if (G.clearProductWithIdProduct(productId)) {
                                    data.counts.put(productId, newCount[0]);

                                    G.basket.put(productId, newCount[0]);

                                    // The search helper's counts are updated only when its list
                                    // holds this id, so the search screen shows the same quantity.
                                    if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(productId)) {
                                        G.searchWebServiceHelper.dataInfoProduct.counts.put(productId, newCount[0]);
                                    }

                                    counter.setText("" + G.getCount());

                                    // The dialog is dismissed here only when the clear succeeded;
                                    // on failure it stays open.
                                    finalDialog.dismiss();
                                }


                            } else {
                                // A non-zero quantity replaces the stored count outright. For
                                // example, typing 5 over 2 saves 5, not 7.
                                if (G.addToBasketWithCount(productId, productName, picturePath, newCount[0], "")) {
                                    data.counts.put(productId, newCount[0]);
                                    G.basket.put(productId, newCount[0]);

                                    if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(productId)) {
                                        G.searchWebServiceHelper.dataInfoProduct.counts.put(productId, newCount[0]);
                                    }

                                    counter.setText("" + G.getCount());
                                }


                                // Unlike the zero branch, this dismisses even when
                                // addToBasketWithCount fails.
                                finalDialog.dismiss();
                            }


                        }
                    }
                });
                ((ImageButton) v.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager inputManager = (InputMethodManager)
                                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(count.getWindowToken(), 0);
                        finalDialog.dismiss();
                    }
                });
                // Integer division before the multiply. Widths of 1080 and 1089 both give 108
                // times 5, which is 540 px.
                v.findViewById(R.id.lin).getLayoutParams().width = (width / 10) * 5;
                TextView number = v.findViewById(R.id.number);
                number.setTypeface(Typeface.MONOSPACE);
                number.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
                number.setTextSize(16);

                // Shows the stored count read through the row's id, so an id missing from counts
                // prints "null".
                number.setText("" + data.counts.get(data.ides.get(position)));

                TextView title = v.findViewById(R.id.title);
                title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
                title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
                title.setTextSize(14);
                // Drops the last character of the name, then trims. For example, "Rice." becomes
                // "Rice".
                title.setText(data.names.get(position).substring(0, data.names.get(position).length() - 1).trim());
                ImageView profile = v.findViewById(R.id.image);
                profile.getLayoutParams().width = width;
                // The picture spans the screen width and is 56 dp shorter than that width.
                profile.getLayoutParams().height = (int) (width - (G.convertDpToPixel(56, ctx)));
                Picasso.get().load(data.pictures.get(position).trim()).placeholder(R.drawable.placeholder).fit().into(profile);
                final ImageButton add = v.findViewById(R.id.add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled while the basket call runs and enabled again
                        // afterwards, whether the call succeeds or fails.
                        add.setEnabled(false);
                        if (G.addToBasket(data.ides.get(position).intValue(), data.names.get(position), data.pictures.get(position), true, "")) {
                            // addToBasket with true adds one in G's basket; the same step is then
                            // applied to the local count.
                            data.counts.put(data.ides.get(position), data.counts.get(data.ides.get(position)).intValue() + 1);
                            // Writing the new count into the field also runs the watcher above,
                            // which leaves small numbers unchanged.
                            count.setText("" + String.valueOf(data.counts.get(data.ides.get(position))));
                            G.basket.put(data.ides.get(position), data.counts.get(data.ides.get(position)));
                            counter.setText("" + G.getCount());
                        } else {
                            G.showToast("خطا در ثبت سبد خرید");
                        }
                        add.setEnabled(true);

                    }
                });
                final ImageButton removee = v.findViewById(R.id.remove);
                removee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removee.setEnabled(false);
                        // Remove does nothing at zero, so the count never goes below zero;
                        // addToBasket with false takes one away.
                        if (data.counts.get(data.ides.get(position)).intValue() > 0) {
                            if (G.addToBasket(data.ides.get(position).intValue(), data.names.get(position), data.pictures.get(position), false, "")) {
                                data.counts.put(data.ides.get(position), data.counts.get(data.ides.get(position)).intValue() - 1);
                                count.setText("" + String.valueOf(data.counts.get(data.ides.get(position))));
                                G.basket.put(data.ides.get(position), data.counts.get(data.ides.get(position)));
                                counter.setText("" + G.getCount());
                            } else {
                                // Only a toast is shown on failure; the local count, field and
                                // basket stay as they were.
                                G.showToast("خطا در حذف سبد خرید");

                            }


                        }
                        removee.setEnabled(true);

                    }
                });
            }
        }
    }


    public interface ClickListner {
        void itemClicked(View v, int position);
    }

    public interface LongClickListner {
        void longitemClickedLinear_Add(View v, int position);
    }
}
