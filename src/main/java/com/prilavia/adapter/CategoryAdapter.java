/*
 * Shows each Category as one simple_list_item_1 row: ArrayAdapter inflates or reuses the row, and
 * getView then replaces its text with the item's CategoryName.
 */
package com.prilavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbetra.objects.Category;

import java.util.ArrayList;

/**
 * Lists the categories, one row per name.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

	public CategoryAdapter(Context context, ArrayList<Category> categoryList) {
		super(context, android.R.layout.simple_list_item_1, categoryList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of simple_list_item_1 is a TextView; the text
		// ArrayAdapter set from the item's toString is overwritten on the next line.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).CategoryName);
		return row;
	}
}
