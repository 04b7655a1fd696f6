/*
 * Fills the home grid with one cell per Saree: its first picture, name and list price, plus a
 * discounted price when the item carries offer text. Each getView call inflates a new cell and
 * picks a selected or unselected frame from the item's isChecked flag. It then binds text and
 * image from sareeList. The discount is derived from ProductPrice and a percentage string in
 * ProductOfferText, and the whole offer block is hidden when that text is empty.
 */
package com.prilavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsania.R;
import com.torbetra.objects.Saree;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
	ArrayList<Saree> sareeList;
	private Context context;
	LayoutInflater inflater;
	public static LinearLayout bottomBack;

	CustomHolder holder;

	/**
	 * Overwritten by each getView call before use, so it holds the item of the cell being built.
	 */
	Saree objSaree = new Saree();

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public HomeAdapter(Context c, ArrayList<Saree> sareeList) {
		context = c;
		this.sareeList = sareeList;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new cell is inflated on every call, so the holder lookups and the frame choice run for
		// each cell that is shown.
		View rowView = inflater.inflate(R.layout.home_adapter_item, parent, false);
		if (rowView != null) {
			objSaree = sareeList.get(position);
			Log.e("SIZE OF sareeList", "" + sareeList.size());
			holder = new CustomHolder();

			holder.txtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
			holder.txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.imgItem = (ImageView) rowView.findViewById(R.id.grid_item_image);
			holder.selectCheckBox = (CheckBox) rowView.findViewById(R.id.selecteCheckBox);
			holder.textback = (LinearLayout) rowView.findViewById(R.id.bottomImage);
			holder.txtOffer = (TextView) rowView.findViewById(R.id.OfferText);
			holder.offerLay = (LinearLayout) rowView.findViewById(R.id.OfferLayout);
			holder.OfferPrice = (TextView) rowView.findViewById(R.id.OfferPrice);
			holder.isOffer = (TextView) rowView.findViewById(R.id.isOffer);

			// The frame follows isChecked as it stands when the cell is built; this adapter only
			// reads the flag and never changes it.
			if (objSaree.isChecked) {
				holder.textback.setBackgroundResource(R.drawable.selected_box);
			} else {
				holder.textback.setBackgroundResource(R.drawable.unselected_box);
			}

			holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				}
			});

			rowView.setTag(holder);
		} else {
			holder = (CustomHolder) rowView.getTag();
		}

		// ProductPictures needs at least one entry, or get(0) throws IndexOutOfBoundsException.
		imageLoader.displayImage(objSaree.ProductPictures.get(0), holder.imgItem, options);

		// equals needs ProductOfferText to be non-null. An empty string hides both the offer
		// layout and the offer label, while any other value shows them.
		if (objSaree.ProductOfferText.equals("")) {
			holder.offerLay.setVisibility(View.GONE);
			holder.txtOffer.setVisibility(View.GONE);

		} else {
			holder.txtOffer.setVisibility(View.VISIBLE);
			holder.txtOffer.setText(objSaree.ProductOfferText);

			// discount amount from the percentage offer text
			float offerprice = (float) (Float.parseFloat(objSaree.ProductPrice)
					* Float.parseFloat(objSaree.ProductOfferText.replace("%", "")) / 100.0);

			Log.e("Offer Price", "" + offerprice);

			// ProductPrice must parse as a float, and the offer text must be a number once "%" is
			// stripped, or NumberFormatException is thrown. For example, price "1500" with offer
			// "20%" gives a discount of 1500 * 20 / 100 = 300. Math.round then turns 1200 into the
			// int 1200. Stored in a float, it prints as "1200.0".
			float price = Math.round(Float.parseFloat(objSaree.ProductPrice) - offerprice);

			holder.OfferPrice.setText("" + price);
			holder.offerLay.setVisibility(View.VISIBLE);

		}

		holder.txtCategory.setText(objSaree.ProductName);
		// txtPrice shows the raw ProductPrice string, while OfferPrice shows the rounded price
		// after the discount.
		holder.txtPrice.setText(objSaree.ProductPrice);

		return rowView;
	}

	@Override
	public int getCount() {
		return sareeList.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class CustomHolder {
		TextView txtCategory;
		TextView txtPrice;
		TextView OfferPrice;
		TextView isOffer;
		CheckBox selectCheckBox;
		LinearLayout textback;
		TextView txtOffer;
		LinearLayout offerLay;
		ImageView imgItem;
	}
}
