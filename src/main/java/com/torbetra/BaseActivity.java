package com.torbetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;
import com.torsania.R;
import com.jalvinor.interfaceProjo.sliding;

/**
 * Base of the main screen: the customheader action bar of CustomHeader, whose cart button opens
 * the cart and whose count starts from HomeFragment.Count, and the slide-out menu
 * (SampleListFragment) beside the content. The action bar's home button opens and closes the menu,
 * and opening a screen from it closes it through slideTo.
 */
public class BaseActivity extends CustomHeader implements sliding {
	private SlidingMenu slidingMenu;
	private boolean slidingActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every adapter shows its pictures through the one ImageLoader, which needs this once.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		txtCount.setText(String.valueOf(HomeFragment.Count));
		add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, AddToCartActivity.class));
			}
		});
		slidingMenu = new SlidingMenu(this, getLayoutInflater().inflate(R.layout.menu_frame, null));
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SampleListFragment()).commit();
	}

	public void setSlidingActionBarEnabled(boolean slidingActionBar) {
		this.slidingActionBar = slidingActionBar;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingMenu.attachToActivity(this, slidingActionBar);
	}

	/** Also finds the menu's views, which join the window only in onPostCreate. */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		return view == null && slidingMenu != null ? slidingMenu.findViewById(id) : view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			slidingMenu.toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void slideTo(int id) {
		slidingMenu.showContent();
	}
}
