package com.torbetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.Session;
import com.jalvinor.projoclasses.LoadMoreGridView;
import com.torbetra.webservice.Global;
import com.torsania.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import shopstub.ShopServer;

/** Starts the stand-in shop server for a test class and drives the app as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	static ShopServer server;
	/** The app that start() started, to take it through its lifecycle. */
	static ActivityController<SlidingTitleBar> app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ShopServer(Paths.get("stubs/server/catalogue.txt")).start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		Global.MAIN_API_URL = server.apiUrl();
		PaymentGatewayService.GATEWAY_URL = server.gatewayUrl();
		HomeFragment.Count = 0;
		AddToCartActivity.cartSareeList.clear();
		SareeDetailFragment.txtCount = null;
		Session.setActiveSession(null);
		Session.wallPosts.clear();
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** An API address where nothing listens, as when the shop server is down. */
	static String unreachable() {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/api/list/action/";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static SlidingTitleBar start() {
		app = Robolectric.buildActivity(SlidingTitleBar.class).setup();
		SlidingTitleBar activity = app.get();
		ListView list = (ListView) activity.findViewById(R.id.listCategory);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return activity;
	}

	static Fragment screen(SlidingTitleBar activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two);
	}

	/** Opens the slide menu with the home button and taps its item at pos. */
	static Fragment openFromMenu(SlidingTitleBar activity, int pos) {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		tap((AdapterView<?>) activity.findViewById(R.id.custom_list), pos);
		return screen(activity);
	}

	static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(null, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPress(AdapterView<?> list, int pos) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
	}

	/** The product grid of a screen, once its products have loaded. */
	static LoadMoreGridView loadedGrid(Fragment screen, int gridId) {
		LoadMoreGridView grid = (LoadMoreGridView) screen.getView().findViewById(gridId);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
