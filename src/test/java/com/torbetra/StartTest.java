package com.torbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.webservice.Global;
import com.torsania.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 20 and 21: the start, the slide menu, About us and Logout. */
public class StartTest extends ShopTestBase {

	@Test
	public void startListsTheServersCategoriesUnderTheCartHeader() {
		SlidingTitleBar activity = start();
		ListView list = (ListView) activity.findViewById(R.id.listCategory);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Silk Sarees", ((TextView) row(list, 0)).getText().toString());
		assertEquals("Designer Sarees", ((TextView) row(list, 2)).getText().toString());
		assertEquals("0", BaseActivity.txtCount.getText().toString());
		BaseActivity.add_to_cart.performClick();
		assertEquals(AddToCartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void startOfflineToastsInsteadOfFetching() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SlidingTitleBar activity = Robolectric.buildActivity(SlidingTitleBar.class).setup().get();
		assertEquals("Connect with your Internet", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) activity.findViewById(R.id.listCategory)).getAdapter().getCount());
	}

	@Test
	public void startWithTheServerDownSaysSomethingIsWrong() {
		Global.MAIN_API_URL = unreachable();
		Robolectric.buildActivity(SlidingTitleBar.class).setup();
		waitFor(() -> "Something is Wrong".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachMenuItemOpensItsScreenAndClosesTheMenu() {
		SlidingTitleBar activity = start();
		View menu = activity.findViewById(R.id.menu_frame);
		DrawerLayout drawer = (DrawerLayout) menu.getParent();
		activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		assertTrue(drawer.isDrawerOpen(menu));
		activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		assertFalse(drawer.isDrawerOpen(menu));

		Class<?>[] screens = { CategoryFragment.class, NewArrivalFragment.class, OfferFragment.class,
				SortByFragmentNew.class, AboutUsFragment.class };
		for (int pos = 0; pos < screens.length; pos++) {
			assertEquals(screens[pos], openFromMenu(activity, pos).getClass());
			assertFalse(drawer.isDrawerOpen(menu));
		}
	}

	@Test
	public void aboutUsShowsItsThreeTexts() {
		SlidingTitleBar activity = start();
		View about = openFromMenu(activity, 4).getView();
		for (int id : new int[] { R.id.abouttxt, R.id.missiontxt, R.id.overviewtxt }) {
			assertTrue(((TextView) about.findViewById(id)).getText().length() > 100);
		}
	}

	@Test
	public void logoutClearsALoggedInUserAndAsksOthersToLogIn() {
		SlidingTitleBar activity = start();
		openFromMenu(activity, 5);
		assertEquals("Please Loging first", ShadowToast.getTextOfLatestToast());

		Global.setPreferences(activity, "Login", true);
		Global.setPreferences(activity, "UserID", "1");
		openFromMenu(activity, 5);
		assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("UserID"));
	}
}
