/*
 * Drives the catalogue screens end to end against the stub shop server: category and subcategory
 * lists, a subcategory's product grid, new arrivals, offers and the sort-by search, the detail
 * screen with its picture pager and shake gesture, multi-select into the cart, and the cart
 * itself. Each test starts the main screen with start() and walks it with the base class's tap,
 * long-press, wait and launch helpers. Every name and price asserted comes from the server's
 * catalogue. The cart list and the count badges are static fields of AddToCartActivity,
 * BaseActivity and SareeDetailFragment, so the tests read them directly.
 */
package com.torbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvinor.projoclasses.LoadMoreGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.torbetra.webservice.Global;
import com.torsania.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Jobs 3 to 13 and 24: the catalogue screens, the detail screen and the cart. */
public class CatalogueTest extends ShopTestBase {

	/**
	 * Reads the text of the view with this id under parent; it fails with a ClassCastException if
	 * that view is not a TextView.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Start, then Silk Sarees, then its subcategory Kanjivaram. */
	static Fragment kanjivaram(SlidingTitleBar activity) {
		tap((ListView) activity.findViewById(R.id.listCategory), 0);
		// The subcategory list is looked up on whatever fragment the category tap put on screen,
		// so this relies on that tap replacing the content before it returns.
		tap((ListView) screen(activity).getView().findViewById(R.id.listSubCategory), 0);
		return screen(activity);
	}

	@Test
	public void categoryOpensItsSubcategoriesWithItsImage() {
		SlidingTitleBar activity = start();
		tap((ListView) activity.findViewById(R.id.listCategory), 1);
		View view = screen(activity).getView();
		ListView list = (ListView) view.findViewById(R.id.listSubCategory);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Handloom Cotton", ((TextView) row(list, 0)).getText().toString());
		assertEquals("Bandhani", ((TextView) row(list, 1)).getText().toString());
		String image = server.baseUrl() + "pictures/cotton.png";
		// Two conditions must both hold: the picture's URL has a bitmap in the ImageLoader memory
		// cache, and selectedImage has a drawable, so a load that only fills the cache does not
		// pass.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(image, ImageLoader.getInstance().getMemoryCache()).isEmpty()
				&& ((ImageView) view.findViewById(R.id.selectedImage)).getDrawable() != null);
	}

	@Test
	public void subcategoryShowsItsProductsWithOfferPrices() {
		Fragment home = kanjivaram(start());
		assertEquals(HomeFragment.class, home.getClass());
		assertEquals("Kanjivaram", text(home.getView(), R.id.SubCatName));
		LoadMoreGridView grid = loadedGrid(home, R.id.detailGrid);
		assertEquals(2, grid.getAdapter().getCount());
		View offered = row(grid, 0);
		assertEquals("Temple Border Kanjivaram", text(offered, R.id.txtCategory));
		assertEquals("12500", text(offered, R.id.txtPrice));
		// 12500 less 20% is 10000, shown as the double 10000.0.
		assertEquals("20%", text(offered, R.id.OfferText));
		assertEquals("10000.0", text(offered, R.id.OfferPrice));
		View plain = row(grid, 1);
		assertEquals("Peacock Kanjivaram", text(plain, R.id.txtCategory));
		// The second product has no offer, so its whole offer block is hidden rather than shown
		// empty.
		assertEquals(View.GONE, plain.findViewById(R.id.OfferLayout).getVisibility());
	}

	@Test
	public void newArrivalsShowOnlyNewProducts() {
		Fragment screen = openFromMenu(start(), 1);
		LoadMoreGridView grid = loadedGrid(screen, R.id.newarrival_grid);
		// Only the new products of the whole catalogue are listed, across categories, in the
		// server's order.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("Temple Border Kanjivaram", text(row(grid, 0), R.id.txtCategory));
		assertEquals("Banarasi Brocade", text(row(grid, 1), R.id.txtCategory));
	}

	@Test
	public void offersShowOnlyOfferProductsWithTheirDiscountedPrice() {
		Fragment screen = openFromMenu(start(), 2);
		LoadMoreGridView grid = loadedGrid(screen, R.id.offer_grid);
		assertEquals(6, grid.getAdapter().getCount());
		View row = row(grid, 2);
		assertEquals("Chettinad Cotton", text(row, R.id.txtCatagory));
		assertEquals("15%", text(row, R.id.txtOffer));
		// 1850 less 15% is 1572.5, and the row is expected to show 1573.0.
		assertEquals("1573.0", text(row, R.id.OfferPrice));
	}

	@Test
	public void newArrivalsAndOffersWithoutProductsSayNoDataFound() throws Exception {
		// A catalogue with a single category, subcategory and product, served by its own
		// ShopServer, leaves menu positions 1 (new arrivals) and 2 (offers) with nothing to list.
		Path catalogue = Files.createTempFile("catalogue", ".txt");
		Files.write(catalogue, Arrays.asList("category|1|Silk|silk", "sub|11|1|Plain",
				"product|1|11|P-1|Plain Silk|Plain.|1|0||900|p1"));
		ShopServer plain = new ShopServer(catalogue).start(0);
		Global.MAIN_API_URL = plain.apiUrl();
		try {
			SlidingTitleBar activity = start();
			for (int pos : new int[] { 1, 2 }) {
				// Clears the toast from the previous position so that one cannot satisfy the wait
				// for the next.
				ShadowToast.reset();
				openFromMenu(activity, pos);
				waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			// Stops the extra server even when a wait above fails.
			plain.stop();
		}
	}

	@Test
	public void sortByFiltersByPriceRangeAndColour() {
		SlidingTitleBar activity = start();
		View sort = openFromMenu(activity, 3).getView();
		ListView colours = (ListView) sort.findViewById(R.id.colorListView);
		waitFor(() -> colours.getAdapter() != null);
		// The colour list is filled asynchronously, hence the wait before it is counted.
		assertEquals(5, colours.getAdapter().getCount());

		sort.findViewById(R.id.tvPrice).performClick();
		((RadioButton) sort.findViewById(R.id.price4)).setChecked(true);
		sort.findViewById(R.id.tvColor).performClick();
		((RadioButton) row(colours, 3).findViewById(R.id.RadioColor)).setChecked(true);
		int[] redraws = { 0 };
		// Counts every data-set change of the colour adapter from here on; the check below expects
		// none, with row 3 still checked.
		colours.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		assertTrue(((RadioButton) row(colours, 3).findViewById(R.id.RadioColor)).isChecked());
		assertEquals("binding the chosen colour must not redraw the list", 0, redraws[0]);
		sort.findViewById(R.id.tvSubmit).performClick();
		// Submitting replaces the sort-by screen with a HomeFragment once the search answers.
		waitFor(() -> screen(activity) instanceof HomeFragment);
		LoadMoreGridView grid = loadedGrid(screen(activity), R.id.detailGrid);
		// Only two products match price4 together with colour row 3.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Banarasi Brocade", text(row(grid, 0), R.id.txtCategory));
		assertEquals("Bridal Gharchola", text(row(grid, 1), R.id.txtCategory));
	}

	@Test
	public void sortByWithoutMatchSaysNoDataAndItsHeadingsOpenTheirScreens() {
		SlidingTitleBar activity = start();
		Fragment sortBy = openFromMenu(activity, 3);
		View sort = sortBy.getView();
		ListView colours = (ListView) sort.findViewById(R.id.colorListView);
		waitFor(() -> colours.getAdapter() != null);
		sort.findViewById(R.id.tvPrice).performClick();
		// Opening the price section without checking a price, then choosing colour row 3, matches
		// nothing, so the toast shows and the sort-by screen stays on top.
		sort.findViewById(R.id.tvColor).performClick();
		((RadioButton) row(colours, 3).findViewById(R.id.RadioColor)).setChecked(true);
		sort.findViewById(R.id.tvSubmit).performClick();
		waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sortBy, screen(activity));

		sort.findViewById(R.id.tvOffer).performClick();
		assertEquals(OfferFragment.class, screen(activity).getClass());
		// Returns to the sort-by screen, which is read again below instead of reusing sort,
		// because popping the back stack can give the fragment a new view.
		activity.getSupportFragmentManager().popBackStackImmediate();
		screen(activity).getView().findViewById(R.id.tvNewArrival).performClick();
		assertEquals(NewArrivalFragment.class, screen(activity).getClass());
	}

	@Test
	public void sortByResultOpensWhenTheAppWasLeftDuringTheSearch() {
		SlidingTitleBar activity = start();
		openFromMenu(activity, 3).getView().findViewById(R.id.tvSubmit).performClick();
		// The app is paused, its state saved and stopped while the search is still running, so the
		// answer arrives in the background.
		app.pause().saveInstanceState(new Bundle()).stop();
		waitFor(() -> screen(activity) instanceof HomeFragment);
		app.start().resume();
		// After the app comes back, the result screen shows all 12 products the unfiltered search
		// returns.
		assertEquals(12, loadedGrid(screen(activity), R.id.detailGrid).getAdapter().getCount());
	}

	/** Start, Kanjivaram, then a tap on its product at pos: the detail screen. */
	static SareeDetailFragment detail(int pos) {
		SlidingTitleBar activity = start();
		tap(loadedGrid(kanjivaram(activity), R.id.detailGrid), pos);
		// Robolectric only records startActivity, so the detail activity is launched by hand from
		// the captured intent.
		Intent intent = nextStarted(activity);
		assertEquals(SareeDetailFragment.class.getName(), intent.getComponent().getClassName());
		return launch(SareeDetailFragment.class, intent);
	}

	@Test
	public void detailShowsPricesPicturesArrowsAndDescription() {
		SareeDetailFragment detail = detail(0);
		View view = detail.findViewById(android.R.id.content);
		assertEquals("Temple Border Kanjivaram", text(view, R.id.ProductName));
		assertEquals("12500", text(view, R.id.txtPrice));
		assertEquals("20%", text(view, R.id.txtOffer));
		assertEquals("10000.0", text(view, R.id.txtOfferPrice));
		// The first product has two pictures, so the pager has two pages and the left arrow is
		// shown.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.myfivepanelpager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.leftNav).getVisibility());

		// The description opens as a dialog whose title and text are read from its own views.
		detail.findViewById(R.id.descriptionLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Description", ((TextView) dialog.findViewById(R.id.termsText)).getText().toString());
		assertEquals("Pure silk with a gold zari temple border.",
				((TextView) dialog.findViewById(R.id.descText)).getText().toString());
	}

	@Test
	public void detailWithoutOfferOrSecondPictureHidesThem() {
		SareeDetailFragment detail = detail(1);
		assertEquals("No Offer", ((TextView) detail.findViewById(R.id.txtOffer)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.offerLay).getVisibility());
		// With one picture the right arrow is hidden, and with no offer the offer row is hidden
		// and the label reads No Offer.
		assertEquals(View.GONE, detail.findViewById(R.id.rightNav).getVisibility());
	}

	@Test
	public void tappedPictureOpensFullScreen() {
		SareeDetailFragment detail = detail(0);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.myfivepanelpager);
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		Intent intent = nextStarted(detail);
		assertEquals(server.baseUrl() + "pictures/kj101b.png", intent.getStringExtra("FullImage"));
		FullImageFragment full = launch(FullImageFragment.class, intent);
		ImageView image = (ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void strongShakeVibratesAndMovesThePager() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the detail screen starts, so the screen finds a sensor
		// when it registers its listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		SareeDetailFragment detail = detail(0);
		Vibrator vibrator = (Vibrator) detail.getSystemService(Context.VIBRATOR_SERVICE);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.myfivepanelpager);

		// A reading of 10 on the z axis must leave the vibrator off.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0f, 0f, 10f }).build());
		assertFalse(shadowOf(vibrator).isVibrating());
		for (int i = 0; i < 2; i++) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { 0f, 0f, 30f }).build());
		}
		// Two readings of 30 vibrate it for 50 ms and move the pager from page 0 to page 1.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void addToCartFromDetailRaisesBothBadges() {
		SareeDetailFragment detail = detail(0);
		detail.findViewById(R.id.AddToCart).performClick();
		// One tap on AddToCart puts one item in the cart and sets both the main screen's badge and
		// the detail screen's badge to 1.
		assertEquals(1, AddToCartActivity.cartSareeList.size());
		assertEquals("1", BaseActivity.txtCount.getText().toString());
		assertEquals("1", SareeDetailFragment.txtCount.getText().toString());
	}

	@Test
	public void multiSelectTogglesCartItemsAndCancelClearsTheSelection() {
		Fragment offers = openFromMenu(start(), 2);
		LoadMoreGridView grid = loadedGrid(offers, R.id.offer_grid);
		View info = offers.getView().findViewById(R.id.offerInfoLayout);
		// A long press enters selection mode; after that each tap toggles a product in and out of
		// the cart instead of opening it.
		longPress(grid, 0);
		tap(grid, 0);
		tap(grid, 1);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("2", BaseActivity.txtCount.getText().toString());
		assertEquals(2, AddToCartActivity.cartSareeList.size());
		// Tapping a selected product again removes it, so the count drops from 2 to 1.
		tap(grid, 1);
		assertEquals("1", BaseActivity.txtCount.getText().toString());
		assertEquals(1, AddToCartActivity.cartSareeList.size());

		offers.getView().findViewById(R.id.offerCancelIcon).performClick();
		assertEquals(View.GONE, info.getVisibility());
		// Cancel leaves selection mode and unchecks the item, but the item stays in the cart.
		assertFalse(AddToCartActivity.cartSareeList.get(0).isChecked);
		tap(grid, 0);
		// Outside selection mode a tap opens the detail screen again.
		assertEquals(SareeDetailFragment.class.getName(), nextStarted(offers.getActivity()).getComponent().getClassName());
	}

	@Test
	public void lastSelectedItemOffLeavesSelectionMode() {
		Fragment newArrivals = openFromMenu(start(), 1);
		LoadMoreGridView grid = loadedGrid(newArrivals, R.id.newarrival_grid);
		longPress(grid, 2);
		tap(grid, 2);
		assertEquals("1", BaseActivity.txtCount.getText().toString());
		tap(grid, 2);
		// Removing the only selected product ends selection mode on its own, which hides the info
		// bar.
		assertEquals("0", BaseActivity.txtCount.getText().toString());
		assertEquals(View.GONE, newArrivals.getView().findViewById(R.id.newInfoLayout).getVisibility());
		tap(grid, 2);
		assertEquals(SareeDetailFragment.class.getName(), nextStarted(newArrivals.getActivity()).getComponent().getClassName());
	}

	@Test
	public void aSelectionAfterACancelEndsWhenItsLastItemIsTappedOff() {
		SlidingTitleBar activity = start();
		// Each row holds one screen's grid, cancel icon and info bar ids: the Kanjivaram
		// subcategory, then new arrivals and offers at menu positions 1 and 2.
		int[][] screens = { { R.id.detailGrid, R.id.cancelIcon, R.id.infoLayout },
				{ R.id.newarrival_grid, R.id.newCancelIcon, R.id.newInfoLayout },
				{ R.id.offer_grid, R.id.offerCancelIcon, R.id.offerInfoLayout } };
		for (int i = 0; i < screens.length; i++) {
			Fragment screen = i == 0 ? kanjivaram(activity) : openFromMenu(activity, i);
			LoadMoreGridView grid = loadedGrid(screen, screens[i][0]);
			longPress(grid, 0);
			tap(grid, 0);
			tap(grid, 1);
			screen.getView().findViewById(screens[i][1]).performClick();
			// A new selection after a cancel must also end when its only item is tapped off, and
			// the next tap must open the detail screen.
			longPress(grid, 1);
			tap(grid, 1);
			tap(grid, 1);
			assertEquals(View.GONE, screen.getView().findViewById(screens[i][2]).getVisibility());
			tap(grid, 1);
			assertEquals(SareeDetailFragment.class.getName(), nextStarted(activity).getComponent().getClassName());
		}
	}

	@Test
	public void cartIconOpensTheCartWhenTheProductsFailedToLoad() {
		SlidingTitleBar activity = start();
		// The address is switched after start(), so the categories load but the product request
		// fails; the cart icon must still open the cart.
		Global.MAIN_API_URL = unreachable();
		kanjivaram(activity);
		BaseActivity.add_to_cart.performClick();
		assertEquals(AddToCartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void cartListsItsItemsAndTheCancelIconRemovesOne() {
		SlidingTitleBar activity = start();
		Fragment home = kanjivaram(activity);
		LoadMoreGridView grid = loadedGrid(home, R.id.detailGrid);
		longPress(grid, 0);
		tap(grid, 0);
		tap(grid, 1);
		BaseActivity.add_to_cart.performClick();
		AddToCartActivity cart = launch(AddToCartActivity.class, nextStarted(activity));
		ListView list = (ListView) cart.findViewById(R.id.addCartList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Peacock Kanjivaram", text(row(list, 1), R.id.txtTitle));

		// The cancel icon removes its own row, so the second item moves up to row 0 and the badge
		// falls to 1.
		row(list, 0).findViewById(R.id.icCancelIcon).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Peacock Kanjivaram", text(row(list, 0), R.id.txtTitle));
		assertEquals("1", BaseActivity.txtCount.getText().toString());
	}

	@Test
	public void emptyCartSaysSo() {
		// Launched with nothing selected, the cart shows the No Data Found toast and its
		// empty-state text.
		AddToCartActivity cart = launch(AddToCartActivity.class, new Intent());
		assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.text1).getVisibility());
	}

	@Test
	public void gridCallsLoadMoreOnceAtItsEndUntilComplete() {
		LoadMoreGridView grid = loadedGrid(openFromMenu(start(), 2), R.id.offer_grid);
		int[] calls = { 0 };
		grid.setOnLoadMoreListener(() -> calls[0]++);
		// Clears any loading flag left by the screen's own load-more run, so only the calls below
		// are counted.
		grid.onLoadMoreComplete();
		// 0 + 2 < 6: the end is not visible, so no call.
		grid.onScroll(grid, 0, 2, 6);
		assertEquals(0, calls[0]);
		grid.onScroll(grid, 4, 2, 6);
		// 4 + 2 >= 6 fires once; the repeat is ignored while isLoading is set.
		grid.onScroll(grid, 4, 2, 6);
		assertEquals(1, calls[0]);
		grid.onLoadMoreComplete();
		// After onLoadMoreComplete the same scroll fires again, making two calls.
		grid.onScroll(grid, 4, 2, 6);
		assertEquals(2, calls[0]);
	}
}
