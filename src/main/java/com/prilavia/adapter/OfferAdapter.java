/*
 * Fills the offers grid with one cell per Saree, showing its picture, name, list price, offer text
 * and price after the percentage discount. Unlike the home grid, it computes the discount for
 * every item without checking for empty text. Each item here therefore needs numeric offer text
 * such as "25%". Each getView call inflates a fresh cell, sets its frame from isChecked and binds
 * everything from sareeList.
 */
package com.prilavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsania.R;
import com.torbetra.objects.Saree;

import java.util.ArrayList;

public class OfferAdapter extends BaseAdapter {
	ArrayList<Saree> sareeList;
	private Context context;

	CustomHolder holder;

	Saree objSaree = new Saree();

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public OfferAdapter(Context c, ArrayList<Saree> sareeList) {
		context = c;
		this.sareeList = sareeList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent, the root element's layout_width and layout_height attributes are not
		// turned into layout parameters when the cell is inflated.
		View rowView = inflater.inflate(R.layout.offer_frame_adapter, null);
		if (rowView != null) {
			objSaree = sareeList.get(position);
			holder = new CustomHolder();

			holder.txtOffer = (TextView) rowView.findViewById(R.id.txtOffer);
			holder.txtCategory = (TextView) rowView.findViewById(R.id.txtCatagory);
			holder.txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.imgItem = (ImageView) rowView.findViewById(R.id.grid_item_image);
			holder.textback = (LinearLayout) rowView.findViewById(R.id.bottomImage);
			holder.OfferPrice = (TextView) rowView.findViewById(R.id.OfferPrice);
			holder.offerLay = (LinearLayout) rowView.findViewById(R.id.OfferLayout);

			// The selected or unselected frame comes from isChecked as it stands when the cell is
			// built.
			if (objSaree.isChecked) {
				holder.textback.setBackgroundResource(R.drawable.selected_box);
			} else {
				holder.textback.setBackgroundResource(R.drawable.unselected_box);
			}

			rowView.setTag(holder);
		}
		// ProductPictures needs at least one entry, or get(0) throws IndexOutOfBoundsException.
		imageLoader.displayImage(objSaree.ProductPictures.get(0), holder.imgItem, options);

		holder.txtOffer.setText(objSaree.ProductOfferText);
		holder.txtCategory.setText(objSaree.ProductName);
		// txtPrice keeps the unparsed price string, and OfferPrice below shows the result of the
		// discount.
		holder.txtPrice.setText(objSaree.ProductPrice);

		// discount amount from the percentage offer text
		float offerprice = (float) (Float.parseFloat(objSaree.ProductPrice)
				* Float.parseFloat(objSaree.ProductOfferText.replace("%", "")) / 100.0);

		Log.e("Offer Price", "" + offerprice);

		// An unparsable price or offer text throws NumberFormatException while the cell is built.
		// For example, price "999" with offer "15%" gives a discount of 149.85, and 999 minus
		// 149.85 is 849.15. Math.round turns that into 849, which prints as "849.0" from the
		// float.
		float price = Math.round(Float.parseFloat(objSaree.ProductPrice) - offerprice);

		holder.OfferPrice.setText("" + price);
		Log.e("Price", "" + price);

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
		CheckBox selectCheckBox;
		LinearLayout textback;
		TextView txtOffer;
		LinearLayout offerLay;
		ImageView imgItem;
	}
}
