/*
 * Fills a list of cart rows, one per Saree, each showing its first picture, name and price, with a
 * cancel icon that drops the item from the cart. Each getView call inflates a fresh row and binds
 * it from sareeList. The cancel handler removes the item from AddToCartActivity.cartSareeList,
 * lowers the shared HomeFragment.Count, writes that count into BaseActivity.txtCount and asks the
 * list to redraw. getCount reads sareeList, so the redraw shows a shorter list when both names
 * refer to the same list object.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsania.R;
import com.torbetra.AddToCartActivity;
import com.torbetra.BaseActivity;
import com.torbetra.HomeFragment;
import com.torbetra.objects.Saree;

import java.util.ArrayList;

public class AddToCartAdapter extends BaseAdapter {
	private Context context;
	LayoutInflater inflater;
	public static LinearLayout bottomBack;

	ArrayList<Saree> sareeList;

	CustomHolder holder;

	/**
	 * Overwritten by each getView call before any of its fields are read, so it holds the item of
	 * the row being bound at that moment.
	 */
	Saree objSaree = new Saree();

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every row. An empty or failing picture URL falls back to the login_logo drawable,
	 * and loaded bitmaps are cached in memory and on disk. RGB_565 stores two bytes per pixel,
	 * against four for ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public AddToCartAdapter(Context c, ArrayList<Saree> sareeList) {
		context = c;
		this.sareeList = sareeList;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own holder and listeners. Passing parent with attachToRoot false applies the parent's
		// layout parameters but leaves attaching the row to the ListView.
		View rowView = inflater.inflate(R.layout.addtocart_adapter, parent, false);
		if (rowView != null) {
			objSaree = sareeList.get(position);
			Log.e("SIZE OF sareeList", "" + sareeList.size());
			holder = new CustomHolder();

			holder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
			holder.txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.imgItem = (ImageView) rowView.findViewById(R.id.imageProduct);
			holder.textback = (RelativeLayout) rowView.findViewById(R.id.listBack);
			holder.imgCancel = (ImageView) rowView.findViewById(R.id.icCancelIcon);
			// position is captured when the row is bound, and remove takes the Saree object
			// itself, so it deletes the first cart entry equal to this row's item.
			holder.imgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// remove the item from the cart and update the cart counter
					AddToCartActivity.cartSareeList.remove(sareeList.get(position));
					// The badge text is rebuilt from the shared counter after each removal; for
					// example, a count of 3 becomes "2".
					HomeFragment.Count -= 1;
					BaseActivity.txtCount.setText("" + HomeFragment.Count);
					// Makes the list call getCount and getView again, so the rows are rebuilt from
					// the current contents of sareeList.
					notifyDataSetChanged();

				}
			});

			holder.textback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			rowView.setTag(holder);
		} else {
			holder = (CustomHolder) rowView.getTag();
		}

		// Only the first picture is shown, so ProductPictures needs at least one entry; an empty
		// list makes get(0) throw IndexOutOfBoundsException.
		imageLoader.displayImage(objSaree.ProductPictures.get(0), holder.imgItem, options);

		holder.txtTitle.setText(objSaree.ProductName);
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
		TextView txtTitle;
		TextView txtPrice;
		ImageView imgCancel;
		RelativeLayout textback;
		ImageView imgItem;
	}
}
