/*
 * Activity base that replaces the action bar's title and home icon with a custom header layout and
 * publishes its cart button, count text and back icon in static fields. Each creation overwrites
 * those fields, so they point at the views of the most recently created such activity.
 */
package com.torbetra;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsania.R;

public class CustomHeader extends ActionBarActivity{
	public static ImageView add_to_cart;
	public static TextView txtCount;
	public static ImageView backNav;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionbarsetUp();
		
	}

	private void actionbarsetUp() {
		
		// Title and home icon are hidden so the custom view takes the bar, while the home button
		// stays enabled.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
		
		View v = inflator.inflate(R.layout.customheader, null);
		add_to_cart=(ImageView) v.findViewById(R.id.add_to_cart);
		txtCount=(TextView) v.findViewById(R.id.txtCount);
		backNav=(ImageView)v.findViewById(R.id.backNav);
		getSupportActionBar().setCustomView(v, lp1);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
	}
	
}
