/*
 * Shows a static about screen: it inflates its layout and fills three text views with fixed
 * marketing copy set in code.
 */
package com.torbetra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsania.R;

public class AboutUsFragment extends Fragment {

	private TextView abouttxt, missiontxt, overviewtxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the inflater does not apply the root's layout_ attributes;
		// the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.about_us, null);

		// These ids must exist in about_us; a missing one gives null here and the setText calls
		// below throw.
		abouttxt = (TextView) view.findViewById(R.id.abouttxt);
		missiontxt = (TextView) view.findViewById(R.id.missiontxt);
		overviewtxt = (TextView) view.findViewById(R.id.overviewtxt);

		// The text is set in code on every view creation, replacing whatever the layout holds for
		// these views.
		abouttxt.setText("At ‘Lotus Attire™’ you will get various designs and designer varieties on Bridal Sarees, Panetar, Gharchola, Choli Suits, Bandhanis, Chaniya Cholis, Punjabi Suits and Party wears in all sort of materials.");
		missiontxt.setText("We have been striving unremittingly to adorn and enhance natural gifted beauty with the wonderful arts of skilled artists, through means and medium of our showroom, so that Indian females’ natural beauty may surface and come up with various varieties of sarees from distinct states of India. For this we personally and directly remain in constant touch with our skilled artists.");
		overviewtxt.setText("We at ‘Lotus Attire™’ as a brand name have 45 years of experience in saree business. We have a vast and latest collection of designs for Kutchi people settled in foreign countries, all over country and the one in Kutch as well. We render unremitting best service after the sales to our valued customers.");
		
		return view;
	}

}
