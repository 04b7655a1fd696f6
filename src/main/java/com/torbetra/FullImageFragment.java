/*
 * Full-screen picture viewer activity: onCreate makes a bare ImageView the whole content and
 * passes the URL from the FullImage extra to the shared ImageLoader, which fills the view in
 * asynchronously. The action bar's up button finishes the activity.
 */
package com.torbetra;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the picture passed as the "FullImage" extra full screen; up and back close it.
 */
public class FullImageFragment extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("FullImage"), image);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
