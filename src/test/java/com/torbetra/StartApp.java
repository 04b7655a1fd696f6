package com.torbetra;

import android.widget.ListView;
import android.widget.TextView;

import com.torsania.R;

import org.junit.Test;

/** The README's start: the app's launcher activity against the stand-in server, under Robolectric. */
public class StartApp extends ShopTestBase {

	@Test
	public void run() {
		ListView list = (ListView) start().findViewById(R.id.listCategory);
		System.out.println("Categories:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + ((TextView) row(list, i)).getText());
		}
	}
}
