/*
 * Shows a single-choice list of colors, each row a radio button labelled with the color name
 * beside a swatch filled from its color code. The selection lives in each Color's isSelected flag
 * rather than in the views. A check change marks only the touched position as selected, clears
 * every other flag and redraws the list, so each rebuilt row reads its radio state back from
 * colorList.
 */
package com.prilavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torsania.R;
import com.torbetra.objects.Color;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
	ArrayList<Color> colorList;
	private Context context;
	LayoutInflater inflater;
	public static LinearLayout bottomBack;

	CustomHolder holder;

	/**
	 * Replaced by each getView call with the item being bound, and then read for the label and the
	 * swatch.
	 */
	Color objColor = new Color();

	public ColorAdapter(Context c, ArrayList<Color> ColorList) {
		context = c;
		colorList = ColorList;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated per call, so every redraw builds new radio buttons whose state
		// comes only from isSelected.
		View rowView = inflater.inflate(R.layout.raw_clor_list, parent, false);
		if (rowView != null) {
			objColor = colorList.get(position);
			holder = new CustomHolder();
			holder.radiobutton = (RadioButton) rowView.findViewById(R.id.RadioColor);
			holder.imgColor = (ImageView) rowView.findViewById(R.id.imgColor);
			// checked before the listener is set, so that binding a selected row does not run it
			holder.radiobutton.setChecked(colorList.get(position).isSelected);

			// For example, touching row 2 of a 4-item list sets isSelected to true at index 2 and
			// to false at 0, 1 and 3, whatever isChecked says.
			holder.radiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// only the touched color stays selected
					for (int i = 0; i < colorList.size(); i++) {
						if (i == position) {
							colorList.get(i).isSelected = true;
						} else {
							colorList.get(i).isSelected = false;
						}

						Log.i("ashish", i + "isSelected" + colorList.get(i).isSelected);
					}
					// Triggers getView for the visible rows, which re-reads each flag and moves
					// the checked mark to the touched color.
					notifyDataSetChanged();

				}
			});
			rowView.setTag(holder);
		} else {
			holder = (CustomHolder) rowView.getTag();
		}
		holder.radiobutton.setText(objColor.ColorName);

		// parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
		// IllegalArgumentException for an unknown string; "#FF0000", for example, fills the swatch
		// red.
		holder.imgColor.setBackgroundColor(android.graphics.Color.parseColor(objColor.ColorCode));

		return rowView;
	}

	@Override
	public int getCount() {
		return colorList.size();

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
		RadioButton radiobutton;
		ImageView imgColor;
	}
}
