/*
 * Shows each basket entry as a row with name, code, picture and a count button, and lets the user
 * change the count with plus and minus buttons, a delete button, or a quantity dialog opened from
 * the count or change button. Each change first calls a G basket method. Only when that call
 * returns true does it update the adapter's DataInfoBasket, the shared G.basket map, and the
 * counts of the category and search helpers when their id lists hold the product. It then writes
 * G.getCountRow() into the external counter view. Plain and long clicks on a row go to optional
 * listeners set through the two setters.
 */
package app.ir.alaks.iran.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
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
import app.ir.alaks.iran.WebServiceHelper;
import app.ir.alaks.iran.data.model.DataInfoBasket;
import app.ir.alaks.iran.util.FontChanger;

import com.squareup.picasso.Picasso;

/**
 * Adapter for basket rows. The lists in data (idesProducts, mainPrices, status, pictures, names,
 * codes) are parallel and indexed by row position, while data.counts is a map keyed by the code
 * (as an int), so any removal has to touch every list at the same index.
 */
public class row_basket extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	TextView priceHide;
	DataInfoBasket data;
	Context ctx;
	/**
	 * counter is the screen's basket-size view; every successful change rewrites it from
	 * G.getCountRow().
	 */
	TextView priceMain, counter;
	int priceAll;

	/**
	 * The DataInfoBasket reference is stored rather than copied, so rows that edit or remove
	 * entries change the same object the caller passed in.
	 */
	public row_basket(Context ctx, DataInfoBasket infoM, TextView price, int AllPrice, TextView priceHide, TextView counter) {
		this.ctx = ctx;
		data = infoM;
		priceMain = price;
		this.priceHide = priceHide;
		priceAll = AllPrice;
		this.counter = counter;
	}

	/**
	 * Both listeners stay null until their setter is called, and the row click handlers check for
	 * null before forwarding.
	 */
	ClickListner clickListner;
	LongClickListner longClickListner;

	public void setClickListner(ClickListner clickListner) {
		this.clickListner = clickListner;
	}

	public void setLongClickListner(LongClickListner longClickListner) {
		this.longClickListner = longClickListner;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

		// Both branches inflate the same layout and build a ViewHolderGray, so the cast in
		// onBindViewHolder holds for every view type.
		if (type == 0) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.row_basket_left, parent, false);
			return new ViewHolderGray(view);
		} else {
			View view = LayoutInflater.from(ctx).inflate(R.layout.row_basket_left, parent, false);
			return new ViewHolderGray(view);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only rows whose status is 0 get their views filled; any other status falls through the
		// switch with no binding.
		switch (data.status.get(position)) {
			case 0:
				ViewHolderGray viewHolder = (ViewHolderGray) holder;
				viewHolder.title.setText(data.names.get(position));
				viewHolder.code.setText(G.language.getText().getProduct_code() + " : " + data.codes.get(position));
				// The count is looked up by the row's code parsed as an int, so code "1205" reads
				// counts key 1205; a non-numeric code makes parseInt throw NumberFormatException.
				viewHolder.count.setText(WebServiceHelper.getDot("" + data.counts.get(Integer.parseInt(data.codes.get(position)))));
				Picasso.get().load(data.pictures.get(position)).placeholder(R.drawable.placeholder).fit().into(viewHolder.image);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Status 0 maps to view type 0 and every other status maps to 1.
		if (data.status.get(position) == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getItemCount() {
		// The row count comes from idesProducts alone, which is why each removal must take the
		// same index out of every parallel list.
		return data.idesProducts.size();
	}

	/**
	 * Wires all per-row actions once, in its constructor. The handlers call getAdapterPosition
	 * when a click happens, so they act on the row's current index even after earlier rows were
	 * removed.
	 */
	public class ViewHolderGray extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


		public TextView title, price, all;
		TextView code, number;
		public ImageView image;
		ImageButton add, remove;
		Button count, ok;

		public ViewHolderGray(View view) {
			super(view);

			// ctx must be an AppCompatActivity to reach the window manager; any other Context
			// makes this cast throw ClassCastException.
			Display display = ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			final int widthPixels = displayMetrics.widthPixels;
			final int heightPixels = displayMetrics.heightPixels;

			title = (TextView) view.findViewById(R.id.title);
			title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
			title.setTextColor(Color.parseColor("#212121"));
			title.setTextSize(14);

			code = (TextView) view.findViewById(R.id.code);
			code.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
			code.setTextColor(Color.parseColor("#424242"));
			code.setTextSize(12);

			image = (ImageView) view.findViewById(R.id.image);
			// The picture is a square one third of the screen width, so a 1080-pixel-wide screen
			// gives 360 by 360.
			image.getLayoutParams().width = widthPixels / 3;
			image.getLayoutParams().height = widthPixels / 3;

			number = (TextView) view.findViewById(R.id.number);
			number.setTypeface(Typeface.MONOSPACE);
			number.setTextColor(Color.parseColor("#212121"));
			number.setTextSize(14);

			all = (TextView) view.findViewById(R.id.all);
			all.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
			all.setTextColor(Color.parseColor("#03A9F4"));
			all.setTextSize(12);

			price = (TextView) view.findViewById(R.id.price);
			price.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
			price.setTextColor(Color.parseColor("#747474"));
			price.setTextSize(10);

			ImageButton delete = (ImageButton) view.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete only goes ahead when G.clearProduct, given the code as an int,
					// returns true; on false nothing local changes.
					if (G.clearProduct(Integer.parseInt(data.codes.get(getAdapterPosition())))) {
						data.counts.put(data.idesProducts.get(getAdapterPosition()), 0);
						G.basket.put(Integer.parseInt(data.codes.get(getAdapterPosition())), 0);
						// The category and search helpers are updated only when their ides list
						// already holds this product, so no new entries appear there.
						if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
							G.categoryWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), 0);
						}
						if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
							G.searchWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), 0);
						}
						// The counts entry is removed while the code is still in codes at this
						// position, and codes is taken out last.
						data.counts.remove(Integer.parseInt(data.codes.get(getAdapterPosition())));
						data.idesProducts.remove(getAdapterPosition());
						data.mainPrices.remove(getAdapterPosition());
						data.status.remove(getAdapterPosition());
						data.pictures.remove(getAdapterPosition());
						data.names.remove(getAdapterPosition());
						data.codes.remove(getAdapterPosition());
						counter.setText("" + G.getCountRow());
						// getAdapterPosition keeps returning the same index until this notify
						// call, so each remove above hits the same slot.
						notifyItemRemoved(getAdapterPosition());
					}
				}
			});


			add = (ImageButton) view.findViewById(R.id.add);
			// The button is disabled for the length of the addToBasket call so repeated taps
			// cannot stack, and it is re-enabled whatever the outcome.
			final ImageButton finalAdd = add;
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finalAdd.setEnabled(false);
					// counts must already hold an entry for this code, because the unboxing in
					// counts.get(key) + 1 throws on a missing key.
					Integer key = Integer.valueOf(data.codes.get(getAdapterPosition()));
					if (G.addToBasket(data.idesProducts.get(getAdapterPosition()), data.names.get(getAdapterPosition()), data.pictures.get(getAdapterPosition()), true, data.codes.get(getAdapterPosition()))) {
						// On success a count of 2 becomes 3, and G.basket gets the same 3.
						data.counts.put(key, data.counts.get(key) + 1);
						G.basket.put(key, data.counts.get(key));
						if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
							G.categoryWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
						}
						if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
							G.searchWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
						}
						// The row's count button is updated directly instead of rebinding the whole
						// row.
						count.setText(WebServiceHelper.getDot("" + data.counts.get(key)));
						counter.setText("" + G.getCountRow());
					} else {
						G.showToast(G.language.getText().getErrore());
					}
					finalAdd.setEnabled(true);
				}
			});

			remove = (ImageButton) view.findViewById(R.id.remove);
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A count of exactly 1 drops to 0 and removes the row. Any other count is
					// decremented in place, so 3 becomes 2 and the row stays.
					remove.setEnabled(false);
					Integer key = Integer.valueOf(data.codes.get(getAdapterPosition()));
					if (data.counts.get(key) == 1) {
						if (G.addToBasket(data.idesProducts.get(getAdapterPosition()), data.names.get(getAdapterPosition()), data.pictures.get(getAdapterPosition()), false, data.codes.get(getAdapterPosition()))) {
							data.counts.put(key, data.counts.get(key) - 1);
							G.basket.put(key, data.counts.get(key));
							if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
								G.categoryWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
							}
							if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
								G.searchWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
							}
							// All parallel lists lose this index before notifyItemRemoved, so
							// getItemCount matches what the view shows.
							data.codes.remove(getAdapterPosition());
							data.counts.remove(data.idesProducts.get(getAdapterPosition()));
							data.idesProducts.remove(getAdapterPosition());
							data.mainPrices.remove(getAdapterPosition());
							data.status.remove(getAdapterPosition());
							data.pictures.remove(getAdapterPosition());
							data.names.remove(getAdapterPosition());
							counter.setText("" + G.getCountRow());
							notifyItemRemoved(getAdapterPosition());
						} else {
							G.showToast(G.language.getText().getErrore());
						}
					} else {
						if (G.addToBasket(data.idesProducts.get(getAdapterPosition()), data.names.get(getAdapterPosition()), data.pictures.get(getAdapterPosition()), false, data.codes.get(getAdapterPosition()))) {
							data.counts.put(key, data.counts.get(key) - 1);
							G.basket.put(key, data.counts.get(key));
							if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
								G.categoryWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
							}
							if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(data.idesProducts.get(getAdapterPosition()))) {
								G.searchWebServiceHelper.dataInfoProduct.counts.put(data.idesProducts.get(getAdapterPosition()), data.counts.get(key));
							}
							// The count button is set directly, as in the plus handler, instead of
							// rebinding the row.
							count.setText(WebServiceHelper.getDot("" + data.counts.get(key)));
							counter.setText("" + G.getCountRow());
						} else {
							G.showToast(G.language.getText().getErrore());
						}
					}
					// Re-enabled on both success and failure, as well as when the row was removed.
					remove.setEnabled(true);
				}
			});

			count = (Button) view.findViewById(R.id.count);
			count.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
			count.setTextColor(Color.parseColor("#424242"));
			count.setHint("0");
			// Text starting with "00" collapses to "0", so "0012" becomes "0". Text over 10
			// characters is cut to the first 10. The setText inside re-enters this watcher, but
			// the new text passes both checks, so it stops there.
			count.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.toString().startsWith("00")) {
						ViewHolderGray.this.count.setText("0");
					} else {
						if (s.toString().length() > 10) {
							ViewHolderGray.this.count.setText(s.subSequence(0, 10));
						}

					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// The count button and the change button both open the quantity dialog for the row's
			// current position.
			count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProduct(ViewHolderGray.this.getAdapterPosition());
				}
			});
			ok = (Button) view.findViewById(R.id.ok);
			ok.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
			ok.setText("تغییر");
			ok.setTextColor(Color.parseColor("#ffffff"));
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProduct(ViewHolderGray.this.getAdapterPosition());
				}
			});
			// Row clicks and long clicks go to this holder's own onClick and onLongClick, which
			// forward them to the listeners.
			view.setOnClickListener(ViewHolderGray.this);
			view.setOnLongClickListener(ViewHolderGray.this);
		}

		/**
		 * pos is fixed when the dialog opens. The dialog's plus, minus and close handlers use it,
		 * while the order button's zero path reads getAdapterPosition when tapped.
		 */
		public void showProduct(final int pos) {

			Display display = ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			final int widthPixels = displayMetrics.widthPixels;
			final int heightPixels = displayMetrics.heightPixels;

			View viewPro = LayoutInflater.from(ctx).inflate(R.layout.popup_item, null);

			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
			dialogBuilder.setView(viewPro);
			final AlertDialog dialog = dialogBuilder.create();
			// The dialog was just created, so isShowing is false and it is shown here. With
			// cancelable off, only the close and order buttons dismiss it.
			if (!dialog.isShowing()) {
				dialog.show();
				dialog.setCancelable(false);
				// A one-element array lets the anonymous order listener store the parsed count in
				// a captured final variable.
				final int cnt_n[] = {0};

				int id = Integer.parseInt(data.codes.get(pos));

				int count = data.counts.get(id);
				final String picture = data.pictures.get(pos);
				final String name = data.names.get(pos);
				final String code = data.codes.get(pos);
				final EditText count_box = (EditText) viewPro.findViewById(R.id.count);
				// With a count of 0 the box is left empty, so the hint "0" shows instead.
				if (count > 0) {
					count_box.setText("" + String.valueOf(count));
				}
				count_box.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
				count_box.setTextColor(Color.parseColor("#424242"));
				count_box.setHint("0");
				count_box.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Capped at 9 characters, so Integer.valueOf below stays within the int range.
						if (s.toString().startsWith("00")) {
							count_box.setText("0");
						} else {
							// Typing a tenth digit after 123456789 cuts the text back to
							// 123456789, which stays below 2147483647.
							if (s.toString().length() > 9) {
								count_box.setText(s.subSequence(0, 9));
							}

						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				Button add = (Button) viewPro.findViewById(R.id.ok);
				add.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
				add.setText(G.language.getText().getOrderd());
				add.setTextColor(Color.parseColor("#ffffff"));
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(count_box.getWindowToken(), 0);
						// An empty box does nothing and the dialog stays open. A 0 clears the
						// product; any other number sets the exact count through
						// addToBasketWithCount.
						if (count_box.getText().length() > 0) {
							cnt_n[0] = Integer.valueOf(count_box.getText().toString());
							if (cnt_n[0] == 0) {
								if (G.clearProductWithIdProduct(id)) {
									data.counts.put(id, cnt_n[0]);
									// For zero, the G.basket entry is removed, while the row's
									// delete button stores 0 under the code instead.
									G.basket.remove(id);
									if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(id)) {
										G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
									}
									if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(id)) {
										G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
									}
									data.counts.remove(data.idesProducts.get(getAdapterPosition()));
									data.idesProducts.remove(getAdapterPosition());
									data.mainPrices.remove(getAdapterPosition());
									data.status.remove(getAdapterPosition());
									data.pictures.remove(getAdapterPosition());
									data.names.remove(getAdapterPosition());
									data.codes.remove(getAdapterPosition());
									counter.setText("" + G.getCountRow());
									notifyItemRemoved(getAdapterPosition());
									// The dialog closes here only when the clear succeeded; on
									// failure it stays open with the typed 0.
									dialog.dismiss();
								}
							} else {
								if (G.addToBasketWithCount(id, name, picture, cnt_n[0], code)) {
									data.counts.put(id, cnt_n[0]);
									G.basket.put(id, cnt_n[0]);
									if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(id)) {
										G.searchWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
									}
									if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(id)) {
										G.categoryWebServiceHelper.dataInfoProduct.counts.put(id, cnt_n[0]);
									}
									counter.setText("" + G.getCountRow());
									// Rebinding the row makes its count button show the new value
									// from counts.
									notifyItemChanged(pos);
								}
								// On this non-zero path the dialog closes whether or not
								// addToBasketWithCount succeeded.
								dialog.dismiss();
							}

						}

					}
				});
				ImageButton btnClose = (ImageButton) viewPro.findViewById(R.id.close);
				btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(count_box.getWindowToken(), 0);
						// The close button rebinds the row so it picks up counts changed by the
						// dialog's plus and minus, which do not touch the row's views.
						notifyItemChanged(pos);
						dialog.dismiss();
					}
				});

				// The content container is half the screen width by integer tenths: 1080 gives 108
				// times 5, which is 540, and 1079 gives 107 times 5, which is 535.
				viewPro.findViewById(R.id.lin).getLayoutParams().width = (5 * (widthPixels / 10));

				TextView number = (TextView) viewPro.findViewById(R.id.number);
				number.setTypeface(Typeface.MONOSPACE);
				number.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
				number.setTextSize(16);
				// This label shows the count when the dialog opened; the dialog's plus and minus
				// update count_box, not this label.
				number.setText("" + String.valueOf(data.counts.get(Integer.parseInt(data.codes.get(pos)))));

				TextView title = (TextView) viewPro.findViewById(R.id.title);
				title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
				title.setTextColor(ContextCompat.getColor(ctx, R.color.material_grey700));
				title.setTextSize(14);
				// The last character of the name is dropped and the rest trimmed, so "Green tea."
				// becomes "Green tea"; an empty name makes substring throw.
				title.setText(data.names.get(pos).substring(0, data.names.get(pos).length() - 1).trim());

				ImageView v = (ImageView) viewPro.findViewById(R.id.image);
				// Image height is the screen width minus 80 dp in pixels, so 1080 pixels at
				// density 3 gives 1080 minus 240, which is 840.
				v.getLayoutParams().height = (int) (widthPixels - G.convertDpToPixel(80, ctx));
				Picasso.get().load(data.pictures.get(pos)).placeholder(R.drawable.placeholder).fit().into(v);

				ImageButton image_add = (ImageButton) viewPro.findViewById(R.id.add);
				final ImageButton finalimage_add = image_add;
				image_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// On success only the adapter counts, G.basket and the counter change
						// here; the helpers' counts are not touched.
						finalimage_add.setEnabled(false);
						// Like the row buttons, the dialog's plus and minus key the count by code.
						if (G.addToBasket(data.idesProducts.get(pos), data.names.get(pos), data.pictures.get(pos), true, code)) {
							data.counts.put(id, data.counts.get(id) + 1);
							count_box.setText("" + String.valueOf(data.counts.get(id)));
							G.basket.put(id, data.counts.get(id));
							counter.setText("" + G.getCountRow());
						} else {
							G.showToast("خطا در ثبت سبد خرید");
						}
						finalimage_add.setEnabled(true);
					}
				});

				ImageButton image_hazf = (ImageButton) viewPro.findViewById(R.id.remove);
				final ImageButton finalimage_hazf = image_hazf;
				image_hazf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finalimage_hazf.setEnabled(false);
						// The minus acts only while the count is above 0, so it stops at 0, and
						// reaching 0 here leaves the row in place.
						if (data.counts.get(id) > 0) {
							if (G.addToBasket(data.idesProducts.get(pos), data.names.get(pos), data.pictures.get(pos), false, code)) {
								data.counts.put(id, data.counts.get(id) - 1);
								count_box.setText("" + String.valueOf(data.counts.get(id)));
								G.basket.put(id, data.counts.get(id));
								counter.setText("" + G.getCountRow());
							} else {
								G.showToast("خطا در حذف سبد خرید");
							}
						}
						finalimage_hazf.setEnabled(true);
					}
				});
			}
		}

		@Override
		public void onClick(View v) {
			if (clickListner != null) {
				// The position passed on is the layout position, taken when the click happens.
				clickListner.itemClickedProduct(v, getLayoutPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickListner != null) {
				longClickListner.longitemClickedLinear_Add(v, getLayoutPosition());
			}
			// Returning true consumes the long press even when no listener is set, so no plain
			// click follows it.
			return true;
		}
	}

	/**
	 * A holder that only forwards plain and long clicks to the listeners and binds no views of its
	 * own.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public ViewHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (clickListner != null) {
				clickListner.itemClickedProduct(v, getLayoutPosition());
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

	/**
	 * Receives the clicked row view and its layout position.
	 */
	public interface ClickListner {
		void itemClickedProduct(View v, int position);
	}

	/**
	 * Receives the long-pressed row view and its layout position.
	 */
	public interface LongClickListner {
		void longitemClickedLinear_Add(View v, int position);
	}
}
