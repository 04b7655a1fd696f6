/*
 * Hosts a CategoryFragment in the menu_frame_two container of a BaseActivity screen with the
 * sliding action bar turned on. It passes activity results on to whatever fragment currently
 * occupies that container.
 */
package com.torbetra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.torsania.R;

public class SlidingTitleBar extends BaseActivity {
	
	CategoryFragment myfragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_frame_two);
		setSlidingActionBarEnabled(true);
		myfragment=new CategoryFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.menu_frame_two, myfragment);
		transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("Home Fragment", ">>>>>>Home Fragment");
		// Results go to the fragment found in the container rather than to the field, after the
		// superclass has seen them.
		getSupportFragmentManager().findFragmentById(R.id.menu_frame_two).onActivityResult(requestCode, resultCode, data);
		
	}
}
