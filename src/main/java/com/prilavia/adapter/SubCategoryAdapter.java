package com.prilavia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the subcategory names, one row per name.
 */
public class SubCategoryAdapter extends ArrayAdapter<String> {

	public SubCategoryAdapter(Context context, ArrayList<String> subcategoryList) {
		super(context, android.R.layout.simple_list_item_1, subcategoryList);
	}
}
