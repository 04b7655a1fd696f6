package com.slidingmenu.lib;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the sliding-menu library, which no registry serves. It keeps only what BaseActivity
 * calls: a menu on the left edge of the activity that toggle() opens and closes and showContent()
 * closes. The support library's DrawerLayout does the sliding.
 */
public class SlidingMenu extends DrawerLayout {
	private final View menu;

	public SlidingMenu(Activity activity, View menu) {
		super(activity);
		this.menu = menu;
		int width = (int) (240 * getResources().getDisplayMetrics().density);
		addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
	}

	/**
	 * Moves the activity's content into this layout, beside the menu. With slideActionBar the
	 * whole window moves, action bar included; otherwise the action bar stays above the menu.
	 */
	public void attachToActivity(Activity activity, boolean slideActionBar) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup parent = slideActionBar ? decor : (ViewGroup) decor.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		if (isDrawerOpen(menu)) {
			showContent();
		} else {
			openDrawer(menu, false);
		}
	}

	public void showContent() {
		closeDrawer(menu, false);
	}
}
