/*
 * Builds a product filter screen and runs the search it describes. Creating the view checks the
 * connection and starts GetColorListTask, which fills colorList and binds it to the color list.
 * Taps on the New Arrival and Offer headings flip their selected state and open those screens,
 * while Price and Color show or hide their controls. Submit starts SearchProductTask, which reads
 * those selected flags and visibilities to build the request parameters, turns the returned
 * ProductList into Saree objects and passes them to a new HomeFragment.
 */
package com.torbetra;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavia.adapter.ColorAdapter;
import com.torsania.R;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.torbetra.objects.Color;
import com.torbetra.objects.Saree;
import com.torbetra.webservice.Global;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the click listener for the five headings and the item listener for the
 * color list.
 */
public class SortByFragmentNew extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{


	TextView tvNewArrival,tvOffer,tvPrice,tvSubmit,tvColor;
	ListView colorListView;
	RadioGroup rdPrice;
	RadioButton radioButton;
	/**
	 * Stays null until GetColorListTask has parsed a response, so the search checks it for null
	 * and empty before reading colors.
	 */
	ArrayList<Color> colorList;
	ColorAdapter adpter;
	View view;

	/**
	 * Replaced with a fresh list on every successful search, and that list is the one handed to
	 * HomeFragment.
	 */
	ArrayList<Saree> sareeList = new ArrayList<Saree>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// the view is kept when this screen comes back from New Arrival or Offer, so that the
		// headings tapped there stay selected for the search
		if (view == null)
			view = inflater.inflate(R.layout.sortbyactivity,null);
		// The lookups run on every call, even when the view is reused, so each field points into
		// the current view.
		tvNewArrival = (TextView) view.findViewById(R.id.tvNewArrival);
		tvOffer = (TextView) view.findViewById(R.id.tvOffer);
		tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		tvColor = (TextView) view.findViewById(R.id.tvColor);
		tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
		rdPrice = (RadioGroup) view.findViewById(R.id.rdPrice);
		
		colorListView = (ListView) view.findViewById(R.id.colorListView);
		colorListView.setOnItemClickListener(this);
		// With no connection only a toast is shown, so colorList stays null and later searches
		// send no color filter.
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			Toast.makeText(getActivity(), "Connect with your Internet", Toast.LENGTH_SHORT).show();
		}
		else
		{
			GetColorListTask objGetProductListTask = new GetColorListTask();
			objGetProductListTask.execute();
		}
		tvNewArrival.setOnClickListener(this);
		tvOffer.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		tvColor.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// get selected radio button from radioGroup

		int selectedId = rdPrice.getCheckedRadioButtonId();


		// This is only a starting value, because SearchProductTask looks the checked button up
		// again before reading its text.
		radioButton = (RadioButton) view.findViewById(selectedId);

		return view;
	}
	@Override
	public void onClick(View v) {
		// Logs the list's selected item followed by the color count, which is 0 before the colors
		// have loaded.
		Log.i("selected possition :: ",""+colorListView.getSelectedItem()+(colorList == null ? 0 : colorList.size()));
		switch (v.getId()) {
		case R.id.tvNewArrival:
			// The flipped flag is what SearchProductTask reads to send newArrival=1, so it must
			// change before the screen is replaced.
			tvNewArrival.setSelected(tvNewArrival.isSelected() ? false: true);
			Log.i("ashish","tvNewArrival"+tvNewArrival.isSelected());
			Fragment myFragment = new NewArrivalFragment();
			// Added to the back stack so that Back returns to this filter screen.
			FragmentTransaction TransactionNewArrival = getActivity().getSupportFragmentManager().beginTransaction();
			TransactionNewArrival.replace(R.id.menu_frame_two, myFragment);
			TransactionNewArrival.addToBackStack(null);
			TransactionNewArrival.commit();

			break;
		case R.id.tvOffer:
			tvOffer.setSelected(tvOffer.isSelected() ? false: true);
			Log.i("ashish","tvOffer"+tvOffer.isSelected());
			Fragment newFragment = new OfferFragment();
			FragmentTransaction TransactionOffer = getActivity().getSupportFragmentManager().beginTransaction();
			TransactionOffer.replace(R.id.menu_frame_two, newFragment);
			TransactionOffer.addToBackStack(null);
			TransactionOffer.commit();
			break;
		case R.id.tvPrice:
			// Visibility also marks the price filter as on, because only a visible group is sent
			// with the search.
			if (rdPrice.getVisibility() == View.GONE)
				rdPrice.setVisibility(View.VISIBLE);
			else
				rdPrice.setVisibility(View.GONE);
			break;
		case R.id.tvColor:
			// As with price, a hidden color list means the search skips the color filter.
			if (colorListView.getVisibility() == View.GONE)
				colorListView.setVisibility(View.VISIBLE);
			else
				colorListView.setVisibility(View.GONE);
			break;
		case R.id.tvSubmit:
			// Without a connection the search task is never started and only a toast is shown.
			ConnectionDetector cd = new ConnectionDetector(getActivity());
			Boolean isInternetPresent = cd.isConnectingToInternet();
			if (!isInternetPresent) {
				Toast.makeText(getActivity(), "Connect with your Internet", Toast.LENGTH_SHORT).show();
			}
			else
			{
				SearchProductTask obj = new SearchProductTask();
				obj.execute();
			}

			break;
		default:
			break;
		}

	}
	/**
	 * Collects the active filters, posts them to the product search action and hands any parsed
	 * products to HomeFragment.
	 */
	public class SearchProductTask extends AsyncTask<Void, Void, String>
	{
		String Status;
		Boolean Success = false;
		String responseString="";
		/**
		 * onPreExecute replaces this dialog with the one ProgressDialog.show returns, and that
		 * returned dialog is the one onPostExecute dismisses.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(getActivity(),"","Please wait...");
		}
		@Override
		protected String doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// Each filter is added only when it is on, so with nothing chosen the request carries
			// an empty parameter list.
			if (tvNewArrival.isSelected())
			{
				nameValuePair.add(new BasicNameValuePair("newArrival", "1"));
			}
			if (tvOffer.isSelected())
			{
				nameValuePair.add(new BasicNameValuePair("hasOffer", "1"));
			}
			if (rdPrice.getVisibility() != View.GONE)
			{
				// The checked button is looked up again here so the label sent matches the current
				// choice.
				int selectedId = rdPrice.getCheckedRadioButtonId();
				// find the radiobutton by returned id
				radioButton = (RadioButton) view.findViewById(selectedId);
				// The label "20000 and above" is sent as the range "20000-100000", while any other
				// label is sent as its own text.
				if (radioButton.getText().toString().equals("20000 and above"))
				nameValuePair.add(new BasicNameValuePair("productPrices", "20000-100000"));	
				else
					nameValuePair.add(new BasicNameValuePair("productPrices", radioButton.getText().toString()));	
			}
			if (colorList != null && !colorList.isEmpty() && colorListView.getVisibility() != View.GONE)
			{
				// Joins the IDs of the selected colors, so IDs 3 and 7 give "3,7," and the
				// trailing comma is cut to give "3,7".
				String colcorIds = "";
				for (int i = 0; i < colorList.size(); i++)
				{
					if (colorList.get(i).isSelected)
					colcorIds = colcorIds + colorList.get(i).ColorID + ",";
				}
				// With no color selected the string is empty, so no colorIDs parameter is sent.
				if (colcorIds.length()>1)
				{
					colcorIds = colcorIds.substring(0, colcorIds.length()-1);
					nameValuePair.add(new BasicNameValuePair("colorIDs", colcorIds));
				}
				
			}			
			// If the call fails, responseString keeps its empty start value, which onPostExecute
			// treats as no data.
			try
			{
				responseString = Global.getResponseSting(Global.MAIN_API_URL+Global.ACTION_SEARCH_PRODUCT, nameValuePair);
				Log.e("responseString", responseString);

			}

			catch (InterruptedException e)
			{

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return responseString;

			
			
		}
		@Override
		protected void onPostExecute(final String sResponse) 
		{
			// a screen left or rotated away while searching has no activity to show the result in
			if (!isAdded())
				return;
			// A null or empty response shows "No Data Found" and sends nothing on to HomeFragment.
			if (sResponse != null && !sResponse.equals(""))
			{
				progress.dismiss();

				JSONObject jsonObj;
				try
				{
					// responseString is the same value doInBackground returned.
					jsonObj = new JSONObject(responseString);
					sareeList =  new ArrayList<Saree>();
					sareeList.clear();
					// The response is expected to hold an object "data" with a boolean "status"
					// and an array "ProductList".
					JSONObject mainJsonObj = jsonObj.getJSONObject("data");
					// A false status shows "No Data Found" and the current screen stays in place.
					if (mainJsonObj.getBoolean("status"))
					{
						JSONArray jsonArray = mainJsonObj.getJSONArray("ProductList");
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							JSONObject obj = jsonArray.getJSONObject(i);

							String ProductID = obj.getString("ProductID");
							String ProductCode = obj.getString("ProductCode");
							String ProductName = obj.getString("ProductName");
							String ProductCategoryID = obj.getString("ProductCategoryID");
							String ProductDescription = obj.getString("ProductDescription");
							String ProductColorID = obj.getString("ProductColorID");
							String ProductIsNew = obj.getString("ProductIsNew");
							String ProductOfferText = obj.getString("ProductOfferText");
							String ProductPrice = obj.getString("ProductPrice");


							JSONArray jsonsubCategoryArray = obj.getJSONArray("ProductPictures");
							ArrayList<String> ProductPictures = new ArrayList<String>();
							for (int j = 0; j < jsonsubCategoryArray.length(); j++) 
							{
								// Each picture entry is cast to String, so any non-string entry
								// throws a ClassCastException here.
								ProductPictures.add((String) jsonsubCategoryArray.get(j));	
							}


							// The name goes before the code here, and an empty string fills the
							// fourth argument.
							Saree objSaree = new Saree(ProductID, ProductName, ProductCode, "", ProductPictures, ProductOfferText, 
									ProductIsNew, ProductPrice, ProductCategoryID, ProductDescription, ProductColorID);
							sareeList.add(objSaree);
						}

						Bundle bundle = new Bundle();
						bundle.putString("commingFrom", "sortBy");
						bundle.putSerializable("sareeList", sareeList);
						Fragment myFragment = new HomeFragment();
						FragmentTransaction Transaction = getActivity().getSupportFragmentManager().beginTransaction();
						Transaction.replace(R.id.menu_frame_two, myFragment);
						// The arguments are set before the commit, so HomeFragment has them when
						// it starts.
						myFragment.setArguments(bundle);
						Transaction.addToBackStack(null);
						// This commit does not throw if the activity has already saved its state.
						Transaction.commitAllowingStateLoss();
					}
					else
					{
						Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
					}
					
				}
				catch (JSONException e)
				{
					// A malformed product is logged and stops the parse, no new screen is opened,
					// and the dialog is still dismissed below.
					e.printStackTrace();
				}

			}
			else
			{
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
			}
			progress.dismiss();

		}
	}

	/**
	 * Fetches every color from the server and binds them to colorListView as the choices for the
	 * color filter.
	 */
	public class GetColorListTask extends AsyncTask<Void, Void, String>
	{
		String Status;
		Boolean Success = false;
		String responseString="";
		/**
		 * The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();
		}
		@Override
		protected String doInBackground(Void... arg0) {
			try
			{
				// No parameters are passed, since the color action takes none here.
				responseString = Global.getResponseSting(Global.MAIN_API_URL+Global.ACTION_GET_COLOR, null);

			}

			catch (InterruptedException e)
			{

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return responseString;

		}
		@Override
		protected void onPostExecute(final String sResponse) 
		{
			if (!sResponse.equals(null))
			{
				progress.dismiss();

				JSONObject jsonObj;
				try
				{
					// The response is expected to hold an object "data" with an array "ColorList"
					// of ColorID, ColorName and ColorCode.
					jsonObj = new JSONObject(responseString);

					colorList = new ArrayList<Color>();
					colorList.clear();
					JSONArray jsonArray = jsonObj.getJSONObject("data").getJSONArray("ColorList");
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject obj = jsonArray.getJSONObject(i);
						String ColorID = obj.getString("ColorID");
						String ColorName = obj.getString("ColorName");
						String ColorCode  = obj.getString("ColorCode");

						// Each color starts unselected, and its isSelected flag is what the search
						// later reads.
						Color objColor = new Color(ColorID, ColorName, ColorCode,false);
						colorList.add(objColor);

					}


					// The adapter is set only after all colors have parsed, so the list appears
					// all at once.
					adpter = new ColorAdapter(getActivity(), colorList);
					colorListView.setAdapter(adpter);

				}
				catch (JSONException e)
				{
					// On a parse error colorList may be empty or partly filled and no adapter is
					// set, so the color list shows nothing.
					e.printStackTrace();
				}

			}
			else
			{
				progress.dismiss();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
