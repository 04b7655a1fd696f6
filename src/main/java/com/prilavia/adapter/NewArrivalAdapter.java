/*
 * Fills the new-arrivals grid with one cell per Saree, showing its first picture, name and price.
 * Each cell gets a selected or unselected frame chosen from the item's isChecked flag. getView
 * inflates a fresh cell on each call and binds it from sareeList through a holder stored as the
 * view's tag. Unlike the home and offer grids, it attaches no listeners and does no offer pricing.
 */
package com.prilavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class NewArrivalAdapter extends BaseAdapter {
	ArrayList<Saree> sareeList;
	private Context context;

	CustomHolder holder;

	/**
	 * Replaced by each getView call with the item at position before any of its fields are read.
	 */
	Saree objSaree = new Saree();

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public NewArrivalAdapter(Context c, ArrayList<Saree> sareeList) {
		context = c;
		this.sareeList = sareeList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new cell is inflated on every call, so holder and objSaree always describe the cell
		// being built. Passing parent with attachToRoot false applies the grid's layout parameters
		// without adding the cell to the grid.
		View rowView = inflater.inflate(R.layout.newarrival_frame_adapter, parent, false);
		if (rowView != null) {
			objSaree = sareeList.get(position);
			holder = new CustomHolder();

			holder.txtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
			holder.txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.imgItem = (ImageView) rowView.findViewById(R.id.grid_item_image);
			holder.textback = (LinearLayout) rowView.findViewById(R.id.bottomImage1);

			// The frame is fixed from isChecked at bind time, and a changed flag shows only after
			// the grid rebuilds the cell.
			if (objSaree.isChecked) {
				holder.textback.setBackgroundResource(R.drawable.selected_box);
			} else {
				holder.textback.setBackgroundResource(R.drawable.unselected_box);
			}

			rowView.setTag(holder);
		}
		// Only the first picture is loaded, so ProductPictures needs at least one entry or get(0)
		// throws IndexOutOfBoundsException. A failed or empty URL falls back to login_logo through
		// options.
		imageLoader.displayImage(objSaree.ProductPictures.get(0), holder.imgItem, options);

		holder.txtCategory.setText(objSaree.ProductName);
		holder.txtPrice.setText(objSaree.ProductPrice);

		return rowView;
	}

	@Override
	public int getCount() {
		// The grid shows one cell per element of sareeList, and an empty list gives an empty grid.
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
		CheckBox selectCheckBox;
		LinearLayout textback;
		TextView txtOffer;
		ImageView imgItem;
	}
}
