/*
 * Supplies the pages of a swipeable image gallery, one page per picture URL in
 * SareeDetailArrayList. instantiateItem inflates a page, starts its image load, inserts it into
 * the ViewPager and returns the page view as its key object. isViewFromObject matches on identity,
 * and destroyItem removes that same view. Tapping a picture starts FullImageFragment as an
 * activity, with the picture's URL in the "FullImage" extra.
 */
package com.prilavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsania.R;
import com.torbetra.FullImageFragment;

import java.util.ArrayList;

public class ViewPagerAdapterSareeDetail extends PagerAdapter {
	TextView tvheader, tvTeacherName, tvDateAndTime, tvToList, tvMessageDetail;
	ImageView sareeImage;
	Message messageDetail;
	LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * An empty or failing URL shows login_logo. Loaded pictures are cached in memory and on disk,
	 * so swiping back to a page reuses its bitmap.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	ArrayList<String> SareeDetailArrayList;
	Context context;

	public ViewPagerAdapterSareeDetail(Context context, ArrayList<String> temp) {
		this.SareeDetailArrayList = temp;
		this.context = context;
	}

	@Override
	public int getCount() {
		return SareeDetailArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object is the page view itself, so an identity check is enough to pair them.
		return view == object;
	}

	@Override
	public Object instantiateItem(View collection, final int position) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// sareeImage is a field overwritten for each new page. The click handler reads position
		// and the list rather than the field, so each page opens its own URL.
		View rowView = inflater.inflate(R.layout.saree_detail_item, null);

		sareeImage = (ImageView) rowView.findViewById(R.id.sareeImage);
		imageLoader.displayImage(SareeDetailArrayList.get(position), sareeImage, options);
		((ViewPager) collection).addView(rowView, 0);

		// open the tapped image full screen
		sareeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extra = new Bundle();
				extra.putString("FullImage", SareeDetailArrayList.get(position));
				Intent full = new Intent(context, FullImageFragment.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
				// Activity, such as an application context.
				full.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				full.putExtras(extra);
				context.startActivity(full);
			}
		});

		return rowView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null leaves the pager no adapter state to restore.
		return null;
	}
}
