/*
 * Shows a grid of new-arrival sarees loaded from the web service and lets the user pick several of
 * them for the cart and for sharing. onCreateView fills the grid from sareeList and, when online
 * with an empty list, runs GetProductListTask, whose onPostExecute parses the JSON reply into a
 * new list and puts a new adapter on the grid. A long press turns on selection mode; later taps
 * toggle a saree in selectedSareeList, in the shared cart list and in the shared badge count,
 * while taps outside that mode open the detail screen. The share icon opens a dialog that posts
 * the selection to Facebook, logging in first if needed, or to Google+. The lifecycle callbacks
 * pass their events on to the Facebook helper once one has been created.
 */
package com.torbetra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.prilavia.adapter.NewArrivalAdapter;
import com.prilavia.adapter.OfferAdapter;
import com.torsania.R;
import com.jalvinor.interfaceProjo.IconVisibility;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.jalvinor.projoclasses.FacebookHelper;
import com.jalvinor.projoclasses.FacebookHelper.FacebookHelperListerner;
import com.jalvinor.projoclasses.LoadMoreGridView;
import com.torbetra.objects.Saree;
import com.torbetra.webservice.Global;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArrivalFragment extends Fragment {
	private LoadMoreGridView newArrivalView;
	/**
	 * Backs the grid. GetProductListTask replaces this list with a new one and then builds a new
	 * adapter over it.
	 */
	private ArrayList<Saree> sareeList = new ArrayList<Saree>();
	private NewArrivalAdapter newAdapter;
	private IconVisibility icon;
	private ImageView shareIcon;
	private String email, password;
	public static boolean isLogin;
	private Saree objSaree;
	private OfferAdapter offerAdapter;
	/**
	 * True while the grid is in selection mode. A long press sets it; the cancel icon clears it,
	 * and so does the selected count dropping to zero.
	 */
	private boolean isMultipleItemSelected = false;
	/**
	 * Sarees picked in selection mode. Both share options send exactly this list.
	 */
	private ArrayList<Saree> selectedSareeList = new ArrayList<Saree>();
	/**
	 * Null until the first Facebook share, so every lifecycle forward checks it first.
	 */
	FacebookHelper fbHelper;
	private LinearLayout infoLayout;
	private ImageView sendIcon;
	/**
	 * Kept in step with selectedSareeList; when it returns to 0, selection mode ends.
	 */
	private int selectedProductTotal = 0;
	private ImageView cancelIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.newarrival_main_frame, null);
		newArrivalView = (LoadMoreGridView) view
				.findViewById(R.id.newarrival_grid);
		shareIcon = (ImageView) view.findViewById(R.id.newShareIcon);
		cancelIcon = (ImageView) view.findViewById(R.id.newCancelIcon);
		infoLayout = (LinearLayout) view.findViewById(R.id.newInfoLayout);

		newAdapter = new NewArrivalAdapter(getActivity(), sareeList);
		newArrivalView.setAdapter(newAdapter);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// get Internet status
		Boolean isInternetPresent = cd.isConnectingToInternet();

		if (!isInternetPresent) {
			Toast.makeText(getActivity(), "Connect with your Internet",
					Toast.LENGTH_SHORT).show();
		} else {
			// Fetches only when the list is empty, so a view rebuilt while this instance still
			// holds loaded sarees does not load them again.
			if (sareeList.size() <= 0) {
				GetProductListTask objGetProductListTask = new GetProductListTask();
				objGetProductListTask.execute();
			}

		}

		// The cart button is a static view of the host activity, so its listener is set again each
		// time this view is created.
		BaseActivity.add_to_cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent cart = new Intent(getActivity(), AddToCartActivity.class);
				startActivity(cart);

			}
		});

		cancelIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel unchecks every saree, empties the selection, resets the counter and hides
				// the info bar.
				selectedSareeList.clear();
				for (int i = 0; i < sareeList.size(); i++) {
					sareeList.get(i).isChecked = false;

				}

				newAdapter.notifyDataSetChanged();
				isMultipleItemSelected = false;
				selectedProductTotal = 0;
				infoLayout.setVisibility(View.GONE);

			}
		});

		shareIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});

		newArrivalView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// In selection mode a tap toggles the saree; otherwise it opens the detail screen.
				if (isMultipleItemSelected) {

					infoLayout.setVisibility(View.VISIBLE);

					// contains and remove go through Saree.equals. For example, tapping a picked
					// saree removes it from both lists and lowers the total and the badge by one.
					if (selectedSareeList.contains(sareeList.get(position))) {
						selectedSareeList.remove(sareeList.get(position));
						AddToCartActivity.cartSareeList.remove(sareeList
								.get(position));
						selectedProductTotal--;

						// The badge count is shared with HomeFragment; this guard keeps it from
						// going below zero.
						if (HomeFragment.Count > 0) {
							HomeFragment.Count--;
						} else {
							HomeFragment.Count = 0;
						}
						BaseActivity.txtCount.setText(String
								.valueOf(HomeFragment.Count));

						sareeList.get(position).isChecked = false;
						newAdapter.notifyDataSetChanged();
					} else {
						selectedSareeList.add(sareeList.get(position));
						AddToCartActivity.cartSareeList.add(sareeList.get(position));
						HomeFragment.Count++;
						BaseActivity.txtCount.setText(String
								.valueOf(HomeFragment.Count));

						selectedProductTotal++;
						sareeList.get(position).isChecked = true;

						newAdapter.notifyDataSetChanged();

					}

					// Example: pick one saree (total 1), then tap it again (total 0). Selection
					// mode ends and the bar is hidden, so the next tap opens the detail screen.
					if (selectedProductTotal == 0) {
						isMultipleItemSelected = false;
						infoLayout.setVisibility(View.GONE);
					}
				} else {

					// The saree goes across as a Serializable extra, together with its grid
					// position.
					Bundle bundle = new Bundle();
					bundle.putInt("Position", position);
					bundle.putSerializable("objSaree", sareeList.get(position));
					Intent detail = new Intent(getActivity(),
							SareeDetailFragment.class);
					detail.putExtras(bundle);
					startActivity(detail);

				}

			}
		});
		newArrivalView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// A long press only switches the mode on. Returning false leaves the event
				// unconsumed.
				if (!isMultipleItemSelected) {
					isMultipleItemSelected = true;
					Log.e("flag", "" + isMultipleItemSelected);

				}

				return false;
			}

		});

		return view;
	}

	public void showDialog() {
		// The dialog has no title. The Facebook option hands the whole selection to
		// shareViaFacebook; the Google option starts one share screen per saree.
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		TextView txtFacebook = (TextView) dialog.findViewById(R.id.fbDialog);
		TextView txtGoogle = (TextView) dialog.findViewById(R.id.googleDialog);

		txtFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareViaFacebook(selectedSareeList);
				dialog.dismiss();
			}
		});

		txtGoogle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each intent links the first picture of one saree, so every selected saree needs
				// at least one picture. With three sarees picked, three share screens are started
				// in turn.
				for (int i = 0; i < selectedSareeList.size(); i++) {
					Intent shareIntent = new PlusShare.Builder(getActivity())
							.setText("Check out: http://storefront.example/").setType("text/plain")
							.setContentUrl(Uri.parse(selectedSareeList.get(i).ProductPictures.get(0)))
							.getIntent();

					startActivity(shareIntent);

				}
				
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	protected void showToast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();

	}

	/**
	 * A new helper is made on every call. If the user is already logged in, posting starts at
	 * once; otherwise login runs first and posting continues from the LOGIN_SUCCESS branch of the
	 * listener.
	 */
	private void shareViaFacebook(ArrayList<Saree> SareeDetails) {
		fbHelper = new FacebookHelper(getActivity());
		fbHelper.setFBHelperListerner(new FacebookHelperListerner() {

			@Override
			public void onComplete(String result, int countMerge) {
				// The listener turns each result string into a toast; a null result counts as a
				// general failure.
				if (result != null) {
					if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {
						Log.d("HomeActivity", "FacebookHelper Login Abort Error");
						Log.d("HomeActivity", "result>>> " + result);
						showToast("Login Canceled!");
					} else if (result.equals(FacebookHelper.LOGIN_SUCCESS)) {
						showToast("Login Successfully!");
						afterLoginSucess(SareeDetails);
					} else if (result.equals(FacebookHelper.LOGOUT_SUCCESS)) {

					} else if (result.equals("post_login_notfound")) {
						showToast("Login not Found.");
					} else if (result.equals("post_sucess")) {
						showToast("Post Successfully!");
					} else if (result.equals("post_fail")) {
						showToast("Post Failed!");
					}
				} else {
					showToast("Something wrong! Please try again.");
				}

			
			}

		});

		if (!fbHelper.isLogin()) {
			// log in to Facebook first; sharing continues in the listener
			fbHelper.login(false);
		} else {
			afterLoginSucess(SareeDetails);
		}

	}

	/**
	 * Posts are sent through the helper that shareViaFacebook created, so this must run after that
	 * method has set fbHelper.
	 */
	protected void afterLoginSucess(ArrayList<Saree> SareeDetails) {
		Log.d("HomeListAdapter", "after login success");
		String data = null;
		// Each selected saree gets a wall post of its own, with its first picture.
		for (int i = 0; i < SareeDetails.size(); i++) {

			Bundle params = new Bundle();
			// The first picture is the one used, so each saree needs a non-empty ProductPictures
			// list.
			data = SareeDetails.get(i).ProductPictures.get(0);
			params.putString("name", SareeDetails.get(i).ProductName);
			params.putString("caption", "Sample Boutique");
			params.putString("description", SareeDetails.get(i).ProductDescription);
			params.putString("link", "http://www.boutique.example");
			params.putString("picture", data);
			Log.e("ProductPictures", SareeDetails.get(i).ProductPictures
					.toString());
			fbHelper.shareMessageOnFriendWall(params);
		}

		if (!fbHelper.isLogin()) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Forwarded only after a share has created the helper; before that these lifecycle calls
		// reach only the superclass.
		if (fbHelper != null) {
			fbHelper.onStart();
		}
	}

	@Override
	public void onStop() {
		if (fbHelper != null) {
			fbHelper.onStop();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (fbHelper != null) {
			fbHelper.onSavedInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go to the Facebook helper first, then to the normal fragment handling.
		if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a progress dialog, posts type=new to the products action in the background, and parses
	 * the reply on the UI thread into sareeList and a new grid adapter.
	 */
	public class GetProductListTask extends AsyncTask<Void, Void, String> {
		Boolean Success = false;
		/**
		 * Created when the task is constructed, using the activity attached at that moment;
		 * onPreExecute then replaces it with a dialog that is already showing.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		String responseString = "";
		String Status;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected String doInBackground(Void... params) {

			List<NameValuePair> nameValuePair = new ArrayList<>();
			nameValuePair.add(new BasicNameValuePair("type", "new"));
			try {
				// If this call throws, responseString stays empty, and onPostExecute then shows
				// "No Data Found". An InterruptedException is dropped without a log.
				responseString = Global.getResponseSting(Global.MAIN_API_URL+ Global.ACTION_GET_PRODUCTS, nameValuePair);
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("responseString", responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(final String data) {

			// Reads the field rather than the parameter; both hold the same string.
			if (!responseString.equals("")) {
				try {
					JSONObject jsonObj = new JSONObject(responseString);

					sareeList = new ArrayList<>();
					sareeList.clear();
					JSONObject mainJsonObj = jsonObj.getJSONObject("data");

					Status = mainJsonObj.getString("status");
					// When status is "false", the user gets a toast and no sarees are parsed.
					if (Status.equals("false")) {
						Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
					} else {
						JSONArray jsonArray = mainJsonObj.getJSONArray("ProductList");
						// The adapter is replaced only when at least one product arrived.
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {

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
								// Each picture entry is cast to String in order, so the first URL
								// stays at index 0, where the share code reads it.
								for (int j = 0; j < jsonsubCategoryArray.length(); j++) {
									ProductPictures
											.add((String) jsonsubCategoryArray
													.get(j));
								}
								Saree objSaree = new Saree(
										ProductID,
										ProductName,
										ProductCode,
										"",
										ProductPictures,
										ProductOfferText,
										ProductIsNew,
										ProductPrice,
										ProductCategoryID,ProductDescription,
										 ProductColorID);
								sareeList.add(objSaree);
							}

							newAdapter = new NewArrivalAdapter(getActivity(),sareeList);
							newArrivalView.setAdapter(newAdapter);
						}

						Log.i("Obj totoal", sareeList.size() + "");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
			}
			// Placed after the try, so the dialog closes on every path, including a JSONException.
			progress.dismiss();
		}
	}

	/**
	 * Sends a user id and a product-id string to the wish-list action. On status "true" it
	 * relaunches the host activity's own class, finishes the current one and shows a confirmation
	 * toast.
	 */
	public class SendWishList extends AsyncTask<Void, Void, String> {
		Boolean Success = false;
		ProgressDialog progress = new ProgressDialog(getActivity());
		String responseString = "";
		String Status;
		String id = "";
		String ProductIds = "";

		SendWishList(String id, String ProductIds) {
			this.id = id;
			this.ProductIds = ProductIds;
		}

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			List<NameValuePair> nameValuePair = new ArrayList<>();
			nameValuePair.add(new BasicNameValuePair("UserID", id));
			nameValuePair.add(new BasicNameValuePair("ProductIDs", ProductIds));

			try {

				responseString = Global.getResponseSting(
						Global.MAIN_API_URL  + Global.ACTION_USER_WISH_LIST, nameValuePair);

			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseString;
		}

		@Override
		protected void onPostExecute(final String data) {
			String s = "";
			if (!data.equals(null)) {
				progress.dismiss();
				try {
					JSONObject jsonObj = new JSONObject(responseString);

					ArrayList<Saree> sareeList = new ArrayList<>();
					sareeList.clear();
					JSONObject mainJsonObj = jsonObj.getJSONObject("data");

					s = mainJsonObj.getString("status");
					// Starting a new instance of the same activity class and finishing this one
					// rebuilds the screen after a successful send.
					if (s.equals("true")) {
						Intent i = new Intent(getActivity(),
								getActivity().getClass());
						startActivity(i);
						getActivity().finish();
						Toast.makeText(getActivity(),
								"Your Data is Sent Successfully",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {
				progress.dismiss();
			}
		}
	}
}
