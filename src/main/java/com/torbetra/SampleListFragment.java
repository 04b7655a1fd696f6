/*
 * Builds the sliding menu as a list of six labelled icons and turns a tap into navigation. Each
 * tapped position creates a fragment that replaces the content in R.id.menu_frame_two and goes on
 * the back stack. The host activity, reached through the static slidingMenu set in onAttach, is
 * then told the position via slideTo. The last entry opens no fragment; it clears saved
 * preferences when the Login flag is set.
 */
package com.torbetra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsania.R;
import com.jalvinor.interfaceProjo.sliding;
import com.torbetra.webservice.Global;

public class SampleListFragment extends Fragment {

	/**
	 * Static, so it holds the most recently attached host and is shared by every instance of this
	 * fragment.
	 */
	public static sliding slidingMenu;
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slidingmenu, null);
		lv = (ListView) view.findViewById(R.id.custom_list);

		// Labels and icon ids are paired by index, and their order must match the positions in the
		// click switch. The loop is bounded by data, so imageId must be at least as long.
		String[] data = new String[] { "Home", "New Arrival","Offer","Sort By","About us","Logout" };
		final Integer[] imageId={R.drawable.home_fill,R.drawable.newarrival_fill,R.drawable.offers_fill,R.drawable.sort_by_fill,R.drawable.about_us,R.drawable.logout_fill};
		SampleAdapter adapter = new SampleAdapter(getActivity());
		for (int i = 0; i < data.length; i++) {
			adapter.add(new SampleItem(data[i],imageId[i]));
		}
		lv.setAdapter(adapter);
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Fragment fragment = null;
				Log.e("Position", "" + pos);
				switch (pos) {
				case 0:
					fragment = new CategoryFragment();
					break;
				case 1:
					 fragment = new NewArrivalFragment();
					break;
				case 2:
					fragment =new OfferFragment();
					break;
				case 3:
					fragment =new SortByFragmentNew();
					break;
				case 4:
					fragment=new AboutUsFragment();
					break;
				case 5:
					// Reads the Login flag written at registration; Global.clearPreferences runs
					// only when that flag is true.
					boolean isLogin=PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("Login", false);
	 				if (isLogin) {
	 				Global.clearPreferences(getActivity());
					Toast.makeText(getActivity(), "Logout Successfully",
							Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "Please Loging first",
						Toast.LENGTH_SHORT).show();
					}
					break;

				}
			
				// The logout position leaves fragment null, so no transaction is made and slideTo
				// is not called.
				if (fragment != null) {
					FragmentManager fragmentManager =getFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.menu_frame_two, fragment).addToBackStack(null).commit();
					slidingMenu.slideTo(pos);
				}
			}
		});
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement sliding, otherwise this cast throws ClassCastException
		// when the fragment is attached.
		slidingMenu = (sliding) activity;
	}

	/**
	 * Pairs a menu label with the drawable resource id shown beside it.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Layout resource 0 is passed because getView inflates custom_slide_list itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is supplied, so each call sets both the icon and
			// the text again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_slide_list, null);
			}
			// The icon view is looked up by an id from the com.facebook.android R class, not the
			// app's own R.
			ImageView icon = (ImageView) convertView.findViewById(com.facebook.android.R.id.icon);
			icon.setImageResource(getItem(position).iconRes);
			icon.setSelected(true);
			TextView title = (TextView) convertView.findViewById(R.id.icon_text);
			title.setText(getItem(position).tag);

			return convertView;
		}

	}

}
