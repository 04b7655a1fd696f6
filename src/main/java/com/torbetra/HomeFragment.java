/*
 * Shows a grid of sarees for one sub-category, either taken ready-made from the fragment arguments
 * or fetched by GetProductListTask, which parses the JSON reply into Saree objects and swaps in a
 * new HomeAdapter. A long press puts the grid into a selection mode. In that mode, taps toggle
 * items in selectedSareeList and in the shared cart list, and the static Count badge in
 * BaseActivity is kept in step; outside it, a tap opens the detail screen. The share icon opens a
 * dialog that posts every selected saree to Facebook through FacebookHelper or to Google+ through
 * share intents. The fbHelper field is created only on the first Facebook share, and the lifecycle
 * callbacks forward to it only once it exists.
 */
package com.torbetra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.prilavia.adapter.HomeAdapter;
import com.torsania.R;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.jalvinor.projoclasses.FacebookHelper;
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

public class HomeFragment extends Fragment {
	/**
	 * Static, so it points at the info bar of the most recently created view, whichever instance
	 * created it.
	 */
	public static LinearLayout infoLayout;
	private LoadMoreGridView homeGridView;
	private TextView subCatName;
	/**
	 * Static list of one false per product, filled in onCreateView only while it is empty, so it
	 * keeps the size of the first list seen in the process.
	 */
	public static ArrayList<Boolean> tag = new ArrayList<Boolean>();
	private HomeAdapter homeAdapter;
	/**
	 * Backing list of the grid; a successful fetch replaces it wholesale, and the click listeners
	 * index into whatever list is current.
	 */
	private ArrayList<Saree> sareeList = new ArrayList<Saree>();
	/**
	 * Sarees ticked in selection mode, in tap order; both share options send exactly these.
	 */
	private ArrayList<Saree> selectedSareeList = new ArrayList<Saree>();
	/**
	 * Set by a long press; cleared by cancel, by the cart button, or when the last selected item
	 * is tapped off.
	 */
	private boolean isMultipleItemSelected = false;
	/**
	 * Tracks the size of selectedSareeList; reaching zero ends selection mode.
	 */
	private int selectedProductTotal = 0;
	private ImageView shareIcon, cancelIcon, sendIcon;
	private Saree objSaree;
	private TextView btnSendInfo;
	public static boolean isLogin;
	private String email, password;
	private String subCategoryId = "";
	/**
	 * Cart badge count shared with BaseActivity.txtCount; only item taps change it, and a
	 * decrement never takes it below zero.
	 */
	public static int Count = 0;
	/* FB */
	FacebookHelper fbHelper;
	private String subCategoryName = "";
	/**
	 * Holds the commingFrom argument; a non-empty value means a product list was passed in and no
	 * fetch is made.
	 */
	private String sort = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main, null);
		selectedSareeList.clear();

		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		subCatName = (TextView) view.findViewById(R.id.SubCatName);

		shareIcon = (ImageView) view.findViewById(R.id.shareIcon);

		homeGridView = (LoadMoreGridView) view.findViewById(R.id.detailGrid);
		cancelIcon = (ImageView) view.findViewById(R.id.cancelIcon);
		
		Bundle extra = getArguments();
		if (extra != null) {
			// getString yields null when the key is absent, so sort is null only when arguments
			// exist without it; with no arguments it keeps its empty default.
			sort = extra.getString("commingFrom");

		}
		if (sort != null) {

			// Any non-empty commingFrom means the caller put the products under sareeList, so they
			// are shown without a network call.
			if (!sort.equals("")) {
				sareeList = (ArrayList<Saree>) extra
						.getSerializable("sareeList");
				homeAdapter = new HomeAdapter(getActivity(), sareeList);
				homeGridView.setAdapter(homeAdapter);
			} else {

				// Without arguments the id falls back to the last sub-category saved in default
				// preferences, or to empty if none was saved.
				if (extra == null) {
					if (subCategoryId.equals("")) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						subCategoryId = prefs.getString("subCategoryId", "");
					}

				} else {
					subCategoryId = extra.getString("subCategoryId");
					subCategoryName = extra.getString("SubcatName");
				}

				// Connectivity is checked only in this branch; the null-sort branch below starts
				// the fetch without checking.
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					Toast.makeText(getActivity(), "Connect with your Internet",
							Toast.LENGTH_SHORT).show();
				} else {
					GetProductListTask objGetProductListTask = new GetProductListTask(
							subCategoryId);
					objGetProductListTask
							.execute();
				}
			}
		} else {
			if (extra == null) {
				if (subCategoryId.equals("")) {
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					subCategoryId = prefs.getString("subCategoryId", "");
				}
			} else {
				subCategoryId = extra.getString("subCategoryId");
				subCategoryName = extra.getString("SubcatName");

			}
			
			GetProductListTask objGetProductListTask = new GetProductListTask(
					subCategoryId);
			objGetProductListTask.execute();

		}
		subCatName.setText(subCategoryName);

		// Leaves selection mode and unticks every item; items already added to the cart list, and
		// the Count badge, stay as they are.
		cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedSareeList.clear();
				for (int i = 0; i < sareeList.size(); i++) {
					sareeList.get(i).isChecked = false;
				}
				homeAdapter.notifyDataSetChanged();
				isMultipleItemSelected = false;
				selectedProductTotal = 0;
				infoLayout.setVisibility(View.GONE);
			}
		});

		// Clears the selection the same way as cancel, then opens the cart screen; the sarees
		// added to AddToCartActivity.cartSareeList by item taps remain there.
		BaseActivity.add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedSareeList.clear();
				for (int i = 0; i < sareeList.size(); i++) {
					sareeList.get(i).isChecked = false;
				}
				// the adapter is still null while the products are loading
				if (homeAdapter != null)
					homeAdapter.notifyDataSetChanged();
				isMultipleItemSelected = false;
				selectedProductTotal = 0;
				infoLayout.setVisibility(View.GONE);
				Intent cart = new Intent(getActivity(), AddToCartActivity.class);
				startActivity(cart);
			}
		});

		shareIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}

		});

		// In the argument path this sets the same adapter again; in the fetch path it is still
		// null here, and the task installs the real one when the reply arrives.
		homeGridView.setAdapter(homeAdapter);
		homeGridView.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The load-more call is marked complete only when at least ten items are shown; no
				// further page is requested either way.
				if (sareeList.size() >= 10) {
					homeGridView.onLoadMoreComplete();
				}
			}
		});
		Log.e("####", homeAdapter + "");
		// In the fetch path the list is still empty at this point, because the task's result is
		// delivered on the main thread after this method returns.
		if (tag.size() == 0) {
			tag.clear();
			for (int i = 0; i < sareeList.size(); i++) {

				tag.add(false);
			}
		}

		homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Selection mode toggles the tapped saree. Example: with Count at 2, tapping an
				// unselected item adds it to both lists and sets Count to 3; tapping it again
				// removes it from both and brings Count back to 2.
				if (isMultipleItemSelected) {
					infoLayout.setVisibility(View.VISIBLE);

					if (selectedSareeList.contains(sareeList.get(position))) {
						selectedSareeList.remove(sareeList.get(position));
						AddToCartActivity.cartSareeList.remove(sareeList.get(position));
						selectedProductTotal -= 1;
						if(Count>0){
							Count=Count-1;
						}
						else{
						Count=0;
						}
						BaseActivity.txtCount.setText(String.valueOf(Count));
						sareeList.get(position).isChecked = false;
						homeAdapter.notifyDataSetChanged();
					} else {
						selectedSareeList.add(sareeList.get(position));
						AddToCartActivity.cartSareeList.add(sareeList.get(position));
						selectedProductTotal += 1;
						Count=Count+1;
						BaseActivity.txtCount.setText(String.valueOf(Count));
						sareeList.get(position).isChecked = true;
						homeAdapter.notifyDataSetChanged();
					}
					// Tapping off the last selected item leaves selection mode and hides the bar.
					if (selectedProductTotal == 0) {
						isMultipleItemSelected = false;
						infoLayout.setVisibility(View.GONE);

					}
				} else {
					// Outside selection mode, the tapped saree and its grid position go to the
					// detail screen as extras.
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

		homeGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View arg1, int arg2, long arg3) {
				// A long press only turns the mode on; the pressed item itself is selected only
				// when it is tapped.
				if (!isMultipleItemSelected) {
					isMultipleItemSelected = true;
					Log.e("flag", isMultipleItemSelected + "");
				}

				return false;

			}
		});

		return view;
	}

	/**
	 * Creates the adapter on first use or refreshes the existing one, then hides the grid whenever
	 * the adapter reports no items.
	 */
	private void updateListAdapter() {
		if (homeAdapter == null) {
			homeAdapter = new HomeAdapter(getActivity(),sareeList);
			homeGridView.setAdapter(homeAdapter);
		} else {
			homeAdapter.notifyDataSetChanged();
		}
		if (homeAdapter.getCount() > 0) {
			homeGridView.setVisibility(View.VISIBLE);
		} else {
			homeGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a title-less share dialog over selectedSareeList. The Google+ option acts and
	 * dismisses the dialog only when that app is installed; otherwise the tap does nothing and the
	 * dialog stays open.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		TextView txtFacebook = (TextView) dialog.findViewById(R.id.fbDialog);
		TextView txtGoogle = (TextView) dialog.findViewById(R.id.googleDialog);
		txtFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareViaFacebook(selectedSareeList);
				dialog.dismiss();
			}
		});

		txtGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAppInstalledOrNot(getActivity(),
						"com.google.android.apps.plus")) {
					// One share intent per selected saree, started one after another.
					for (int i = 0; i < selectedSareeList.size(); i++) {
					
					// Each selected saree shares its first picture.
					Intent shareIntent = new PlusShare.Builder(getActivity())
								.setText("Check out: http://boutique-store.example/")
								.setType("text/plain")
								.setContentUrl(
										Uri.parse(selectedSareeList
												.get(i).ProductPictures
												.get(0))).getIntent();
						startActivity(shareIntent);
					}
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Fetches the products of one category id off the main thread and rebuilds the grid from the
	 * reply.
	 */
	public class GetProductListTask extends AsyncTask<Void, Void, String> {
		Boolean Success = false;
		String Status;
		String responseString = "";

		/**
		 * Created with the fragment's activity when the task is constructed, so the task has to be
		 * built while the fragment is attached.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		String id = "";

		GetProductListTask(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The sub-category id is posted as the categoryID form field; an empty id is still
			// sent.
			nameValuePair
					.add(new BasicNameValuePair("categoryID", id));
			// Any failure leaves responseString empty; parsing it in onPostExecute then throws
			// JSONException and the grid stays as it was.
			try {
				responseString = Global.getResponseSting(Global.MAIN_API_URL
						+ Global.ACTION_GET_PRODUCTS, nameValuePair);

			} catch (InterruptedException e) {

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("HomeFragment", responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(final String data) {
			if (!data.equals(null)) {
				// The progress dialog closes before parsing, so a parse failure does not leave it
				// on screen.
				progress.dismiss();
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					// The page is parsed into a new list; it replaces the field that the listeners
					// read, together with the adapter, only once every item has parsed.
					ArrayList<Saree> sareeList = new ArrayList<Saree>();
					sareeList.clear();
					
					// The reply must be an object whose data.ProductList is an array of product
					// objects; a missing key throws, and nothing is replaced.
					JSONObject mainJsonObj = jsonObj
							.getJSONObject("data");

					Log.e("Responce", mainJsonObj + "");
					JSONArray jsonArray = mainJsonObj
							.getJSONArray("ProductList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);

						
						// Every field is required: getString throws on a missing one, which aborts
						// the whole page rather than skipping that product.
						String ProductID = obj.getString("ProductID");
						String ProductCode = obj.getString("ProductCode");
						String ProductName = obj.getString("ProductName");
						String ProductCategoryID = obj
								.getString("ProductCategoryID");
						String ProductDescription = obj
								.getString("ProductDescription");
						String ProductColorID = obj.getString("ProductColorID");
						String ProductIsNew = obj.getString("ProductIsNew");
						String ProductOfferText = obj
								.getString("ProductOfferText");
						String ProductPrice = obj.getString("ProductPrice");
						JSONArray jsonsubCategoryArray = obj
								.getJSONArray("ProductPictures");
						 // Picture URLs in server order; both share paths use element 0.
						 ArrayList<String> ProductPictures = new ArrayList<String>();
						 for (int j = 0; j < jsonsubCategoryArray.length(); j++) 
						 {
							 ProductPictures.add((String)jsonsubCategoryArray.get(j));
						 }
						Saree objSaree = new Saree(ProductID, ProductName,
								ProductCode, "", ProductPictures,
								ProductOfferText, ProductIsNew, ProductPrice,
								ProductCategoryID, ProductDescription,
								ProductColorID);
						sareeList.add(objSaree);
					}
					HomeFragment.this.sareeList = sareeList;
					homeAdapter = new HomeAdapter(getActivity(), sareeList);
					homeGridView.setAdapter(homeAdapter);
					Log.i("Obj totoal", sareeList.size() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				progress.dismiss();
			}
		}
	}
	/**
	 * Posts the user id and the product ids to the wish-list action; on a true status it restarts the
	 * screen and shows a toast.
	 */
	public class SendWishList extends AsyncTask<Void, Void, String> {
		Boolean Success = false;
		String Status;
		String responseString = "";
		ProgressDialog progress = new ProgressDialog(getActivity());
		String id = "";
		String ProductIds = "";

		SendWishList(String id, String ProductIds) {
			this.id = id;
			this.ProductIds = ProductIds;

		}

		@Override
		protected void onPreExecute() {
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// UserID and ProductIDs are posted exactly as given; the ids string is not split or
			// checked here.
			nameValuePair
					.add(new BasicNameValuePair("UserID", id));
			nameValuePair.add(new BasicNameValuePair(
					"ProductIDs", ProductIds));

			try {
				responseString = Global.getResponseSting(Global.MAIN_API_URL
						+ Global.ACTION_USER_WISH_LIST, nameValuePair);

			} catch (InterruptedException e) {

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(final String data) {
			if (!data.equals(null)) {
				progress.dismiss();
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					ArrayList<Saree> sareeList = new ArrayList<Saree>();
					sareeList.clear();
					JSONObject mainJsonObj = jsonObj
							.getJSONObject("data");

					// Any other status, or a reply that fails to parse, leaves the screen
					// unchanged; on success the activity restarts itself with its own class.
					if (mainJsonObj.getString("status").equals("true")) {
						Intent i = new Intent(getActivity(), getActivity().getClass());
						startActivity(i);
						getActivity().finish();
						Toast.makeText(getActivity(), "Your Data is Sent Successfully", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				progress.dismiss();
			}
		}
	}

	protected void showToast(String massage) {
		Toast.makeText(getActivity(), massage, Toast.LENGTH_SHORT).show();
	}

	/* Share saree through facebook method */
	private void shareViaFacebook(final ArrayList<Saree> SareeDetails) {
		// Each call makes a new helper that replaces any earlier one. The listener turns the
		// helper's result codes into toasts, and only LOGIN_SUCCESS goes on to posting.
		fbHelper = new FacebookHelper(getActivity());

		fbHelper.setFBHelperListerner(new FacebookHelper.FacebookHelperListerner() {

			@Override
			public void onComplete(String result, int countMerge) {

				if (result != null) {

					if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {
						Log.d("HomeActivity", "FacebookHelper Login Abort Error");
						Log.d("HomeActivity", "result>>> " + result);
						showToast("Login Canceled!");

					}
					else if (result.equals(FacebookHelper.LOGIN_SUCCESS)) {
						showToast("Login Successfully!");
						

						afterLoginSucess(SareeDetails);

					}
					else if (result.equals(FacebookHelper.LOGOUT_SUCCESS)) {

					}

					else if (result.equals("post_login_notfound")) {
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

		// When already logged in, the sarees are posted at once; otherwise posting waits for the
		// LOGIN_SUCCESS callback.
		if (!fbHelper.isLogin())
			fbHelper.login(false);
		else {
			afterLoginSucess(SareeDetails);
		}
	}

	/**
	 * Posts one wall message per saree through fbHelper, using the saree's name, description and
	 * first picture with a fixed caption and link; the listener set in shareViaFacebook turns the
	 * post result codes into toasts.
	 */
	protected void afterLoginSucess(ArrayList<Saree> SareeDetails) {

		Log.d("HomeListAdapter", "after login success");
		for (int i = 0; i < SareeDetails.size(); i++) {
			// one wall post per saree, with its first picture
			Bundle params = new Bundle();
			String url = SareeDetails.get(i).ProductPictures.get(0);

		params.putString("name",
				SareeDetails.get(i).ProductName);
		params.putString("caption", "Silk Boutique");
		params.putString("description",
				SareeDetails.get(i).ProductDescription);
		params.putString("link", "http://www.boutique.example");
		params.putString("picture", url);
		Log.e("ProductPictures", SareeDetails.get(i).ProductPictures.toString());
		fbHelper.shareMessageOnFriendWall(params);
		}

		if (!fbHelper.isLogin()) {
		}

	}

	/**
	 * The four lifecycle overrides forward start, stop, saved state and activity results to
	 * fbHelper; before the first Facebook share there is no helper, and they only call super.
	 */
	@Override
	public void onStart() {
		super.onStart();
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
		if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false; any other outcome returns true.
	 */
	public static boolean isAppInstalledOrNot(Context context,
			String packageName) {
		boolean isAppInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			isAppInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isAppInstalled = false;
		}
		return isAppInstalled;
	}
}
