package com.torbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.Session;
import com.google.android.gms.plus.PlusShare;
import com.jalvinor.projoclasses.LoadMoreGridView;
import com.torsania.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22 and 23: sharing the selected sarees, or the detail screen's saree, on Facebook and Google+. */
public class ShareTest extends ShopTestBase {

	String picture(String name) {
		return server.baseUrl() + "pictures/" + name + ".png";
	}

	/** Selects the grid's items at positions and opens the share dialog with the share icon. */
	static Dialog shareSelection(Fragment screen, int gridId, int shareId, int... positions) {
		LoadMoreGridView grid = loadedGrid(screen, gridId);
		longPress(grid, positions[0]);
		for (int pos : positions) {
			tap(grid, pos);
		}
		screen.getView().findViewById(shareId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The Google+ share Intents that the activity started, checked, as their content URLs in order. */
	static String contentUrls(Activity activity) {
		StringBuilder urls = new StringBuilder();
		for (Intent intent = nextStarted(activity); intent != null; intent = nextStarted(activity)) {
			assertEquals(Intent.ACTION_SEND, intent.getAction());
			assertEquals(PlusShare.PLUS_PACKAGE, intent.getPackage());
			assertEquals("text/plain", intent.getType());
			urls.insert(0, intent.getParcelableExtra(PlusShare.EXTRA_CONTENT_URL) + " ");
		}
		return urls.toString().trim();
	}

	@Test
	public void facebookShareOfASelectionLogsInThenPostsOnTheWall() {
		Fragment offers = openFromMenu(start(), 2);
		Dialog dialog = shareSelection(offers, R.id.offer_grid, R.id.offerShareIcon, 2);
		dialog.findViewById(R.id.fbDialog).performClick();
		assertTrue(ShadowToast.showedToast("Login Successfully!"));
		assertEquals("Post Successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Session.wallPosts.size());
		Bundle post = Session.wallPosts.get(0);
		assertEquals("Chettinad Cotton", post.getString("name"));
		assertEquals("Checked cotton with a contrast border.", post.getString("description"));
		assertEquals("http://www.fashionstore.example", post.getString("link"));
		assertEquals(picture("hc106a"), post.getString("picture"));
		assertFalse(dialog.isShowing());

		ShadowToast.reset();
		offers.getView().findViewById(R.id.offerShareIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fbDialog).performClick();
		assertFalse(ShadowToast.showedToast("Login Successfully!"));
		assertEquals("Post Successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Session.wallPosts.size());
	}

	@Test
	public void facebookShareOfSeveralSareesPostsEachWithItsFirstPicture() {
		Fragment newArrivals = openFromMenu(start(), 1);
		shareSelection(newArrivals, R.id.newarrival_grid, R.id.newShareIcon, 0, 1).findViewById(R.id.fbDialog).performClick();
		assertEquals(2, Session.wallPosts.size());
		assertEquals("Temple Border Kanjivaram", Session.wallPosts.get(0).getString("name"));
		assertEquals(picture("kj101a"), Session.wallPosts.get(0).getString("picture"));
		assertEquals("Banarasi Brocade", Session.wallPosts.get(1).getString("name"));
		assertEquals(picture("bn103a"), Session.wallPosts.get(1).getString("picture"));
	}

	@Test
	public void facebookShareFromDetailPostsThatSaree() {
		SareeDetailFragment detail = CatalogueTest.detail(0);
		detail.findViewById(R.id.ShareData).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fbDialog).performClick();
		assertEquals("Post Successfully!", ShadowToast.getTextOfLatestToast());
		Bundle post = Session.wallPosts.get(0);
		assertEquals("Temple Border Kanjivaram", post.getString("name"));
		assertEquals(picture("kj101a"), post.getString("picture"));
	}

	@Test
	public void googlePlusSharesEachSelectedSareesFirstPicture() {
		SlidingTitleBar activity = start();
		Dialog dialog = shareSelection(openFromMenu(activity, 2), R.id.offer_grid, R.id.offerShareIcon, 0, 2);
		dialog.findViewById(R.id.googleDialog).performClick();
		assertEquals(picture("kj101a") + " " + picture("hc106a"), contentUrls(activity));
		assertFalse(dialog.isShowing());

		Dialog newArrivals = shareSelection(openFromMenu(activity, 1), R.id.newarrival_grid, R.id.newShareIcon, 1);
		newArrivals.findViewById(R.id.googleDialog).performClick();
		assertEquals(picture("bn103a"), contentUrls(activity));
	}

	@Test
	public void googlePlusFromHomeOnlyWhenTheAppIsInstalled() {
		SlidingTitleBar activity = start();
		Dialog dialog = shareSelection(CatalogueTest.kanjivaram(activity), R.id.detailGrid, R.id.shareIcon, 0, 1);
		dialog.findViewById(R.id.googleDialog).performClick();
		assertNull(nextStarted(activity));
		assertTrue(dialog.isShowing());

		PackageInfo plus = new PackageInfo();
		plus.packageName = PlusShare.PLUS_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plus);
		dialog.findViewById(R.id.googleDialog).performClick();
		assertEquals(picture("kj101a") + " " + picture("kj102a"), contentUrls(activity));
	}

	@Test
	public void googlePlusFromDetailSharesItsFirstPicture() {
		SareeDetailFragment detail = CatalogueTest.detail(0);
		detail.findViewById(R.id.ShareData).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.googleDialog).performClick();
		assertEquals(picture("kj101a"), contentUrls(detail));
	}
}
