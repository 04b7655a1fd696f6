/*
 * Shows offer products in a load-more grid, fetched from the products API with type "offer" by
 * GetProductListTask, which replaces sareeList and the adapter. A long press turns on selection
 * mode. In that mode each tap toggles an item in selectedSareeList and in the shared cart list,
 * adjusts HomeFragment.Count and the cart badge, and keeps infoLayout visible until the selection
 * drops to zero. The share icon opens a dialog that shares the selected items through Google+
 * intents or Facebook wall posts. The Facebook helper is created on first use and receives the
 * fragment's lifecycle calls and activity results. SendWishList posts a user's product IDs and
 * restarts the host activity on success.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.prilavia.adapter.OfferAdapter;
import com.torsania.R;
import com.jalvinor.interfaceProjo.IconVisibility;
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

@SuppressWarnings("unused")
public class OfferFragment extends Fragment {

	private OfferAdapter offerAdapter;
	/**
	 * Backing list for the grid. GetProductListTask swaps in a new instance, so the listeners read
	 * this field each time rather than keeping their own reference.
	 */
	private ArrayList<Saree> sareeList = new ArrayList<Saree>();
	private LoadMoreGridView offerGridView;
	private Saree objSaree;
	private IconVisibility icon;
	private ImageView shareIcon, sendIcon, cancelIcon;
	/**
	 * True while selection mode is on. A long press sets it; the cancel icon, or untapping the
	 * last selected item, clears it.
	 */
	private boolean isMultipleItemSelected = false;
	private ArrayList<Saree> selectedSareeList = new ArrayList<Saree>();
	/**
	 * Kept in step with selectedSareeList by each tap in selection mode; reaching zero ends the
	 * mode.
	 */
	private int selectedProductTotal = 0;
	/**
	 * Static, so it refers to the layout of the most recently created view of this fragment.
	 */
	public static LinearLayout infoLayout;
	private String email, password;
	public static boolean isLogin = false;
	/**
	 * Created on the first Facebook share; the lifecycle overrides skip it while it is null.
	 */
	FacebookHelper fbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.offer_main_frame, null);

		offerGridView = (LoadMoreGridView) view.findViewById(R.id.offer_grid);
		shareIcon = (ImageView) view.findViewById(R.id.offerShareIcon);
		cancelIcon = (ImageView) view.findViewById(R.id.offerCancelIcon);
		infoLayout = (LinearLayout) view.findViewById(R.id.offerInfoLayout);

		offerAdapter =new OfferAdapter(getActivity(), sareeList);

		offerGridView.setAdapter(offerAdapter);

		// Without a connection only a toast appears and nothing is fetched, so the grid shows
		// whatever sareeList already holds.
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			Toast.makeText(getActivity(), "Connect with your Internet", Toast.LENGTH_SHORT).show();
		}
		else {
			// Fetches only while the list is empty, so a view rebuilt on the same fragment
			// instance reuses the items already loaded.
			if (sareeList.size()<=0) {
				GetProductListTask objGetProductListTask = new GetProductListTask();
				objGetProductListTask.execute();
			}
		}
		offerGridView.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Marks loading complete only once at least ten items exist; this listener never
				// fetches more items itself.
				if(sareeList.size()>=10) {
					offerGridView.onLoadMoreComplete();
				}
			}
		});		

		// BaseActivity.add_to_cart is a static view of the host, so its click listener is set
		// again each time this view is created.
		BaseActivity.add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent cart = new Intent(getActivity(),AddToCartActivity.class);
				startActivity(cart);
			}
		});	
		cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Unchecks every item, empties the selection and leaves selection mode. The
					// shared cart list and HomeFragment.Count keep the items that were added.
					selectedSareeList.clear();
					for (int i = 0; i < sareeList.size(); i++) {

						sareeList.get(i).isChecked = false;
					}
					offerAdapter.notifyDataSetChanged();
					isMultipleItemSelected = false;
					selectedProductTotal = 0;
					infoLayout.setVisibility(View.GONE);
			}
		});
		shareIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();


			}
		});
		offerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode a tap toggles the item. Example: select two items (total 2),
				// untap one (total 1), untap the other (total 0); the mode then ends and
				// infoLayout is hidden.
				if (isMultipleItemSelected) {

					infoLayout.setVisibility(View.VISIBLE);
					if (selectedSareeList.contains(sareeList.get(position))) {
						selectedSareeList.remove(sareeList.get(position));
						AddToCartActivity.cartSareeList.remove(sareeList.get(position));
						// Decrements the shared badge count but never lets it fall below zero.
						if (HomeFragment.Count>0)
						{
							HomeFragment.Count--;
						}
						else
						{
							HomeFragment.Count=0;
						}
						BaseActivity.txtCount.setText(String.valueOf(HomeFragment.Count));
						selectedProductTotal--;
						sareeList.get(position).isChecked = false;
						offerAdapter.notifyDataSetChanged();
					}
					else {
						selectedSareeList.add(sareeList.get(position));
						AddToCartActivity.cartSareeList.add(sareeList.get(position));
						// Selecting also puts the item in the shared cart list and raises the
						// badge count, so a selection doubles as adding to the cart.
						HomeFragment.Count++;
						BaseActivity.txtCount.setText(String.valueOf(HomeFragment.Count));
						selectedProductTotal++;
						sareeList.get(position).isChecked = true;
						offerAdapter.notifyDataSetChanged();
					}
					if (selectedProductTotal==0) {
						isMultipleItemSelected = false;
						infoLayout.setVisibility(View.GONE);
					}
				} else {
					// Outside selection mode a tap opens the detail screen with the position and
					// the item.
					Bundle bundle = new Bundle();
					bundle.putInt("Position", position);
					bundle.putSerializable("objSaree", sareeList.get(position));
					Intent detail = new Intent(getActivity(),SareeDetailFragment.class);
					detail.putExtras(bundle);
					startActivity(detail);
				}
			}
		});

		offerGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				// Only turns the mode on. It returns false, so the long press is not reported as
				// consumed.
				if (!isMultipleItemSelected) {
					isMultipleItemSelected = true;
					Log.e("flag", ""+isMultipleItemSelected);

				}
				return false;
			}
		});
		return view;
	}
	/**
	 * Builds the share dialog. Both options act on selectedSareeList as it is at the moment they
	 * are tapped.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		TextView txtFacebook = (TextView) dialog.findViewById(R.id.fbDialog);
		TextView txtGoogle = (TextView) dialog.findViewById(R.id.googleDialog);
		txtFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes at once, while the Facebook login and the posts carry on
				// through the helper's listener.
				shareViaFacebook(selectedSareeList);
				dialog.dismiss();
			}
		});
		txtGoogle.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Starts one share intent per selected item, each with its first picture. On an
				// exception the remaining items are skipped and the dialog stays open.
				try {
					int i=0;
					for (; i < selectedSareeList.size(); i++) {
						Intent shareIntent = new PlusShare.Builder(getActivity())
						.setText("Check out: http://fashionstore.example/")
						.setType("text/plain")
						.setContentUrl(Uri.parse(selectedSareeList.get(i).ProductPictures.get(0)))
						.getIntent();
						startActivity(shareIntent);
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});      	 
		dialog.show();
	}
	protected void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The listener turns the helper's result strings into toasts and posts the items after
	 * LOGIN_SUCCESS. A null result shows a generic error, while LOGOUT_SUCCESS and unknown strings
	 * do nothing.
	 */
	private void shareViaFacebook(final ArrayList<Saree> SareeDetails) {
		fbHelper = new FacebookHelper(getActivity());
		fbHelper.setFBHelperListerner(new FacebookHelper.FacebookHelperListerner() {

			@Override
			public void onComplete(String result, int countMerge) {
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
		// With no session, login(false) hands control to the helper and posting waits for the
		// LOGIN_SUCCESS callback; with a session the posts go out at once.
		if (!fbHelper.isLogin()) {
			fbHelper.login(false);
		} else {
			afterLoginSucess(SareeDetails);
		}
	}
	/**
	 * Each selected item gets a wall post of its own, with its first picture.
	 */
	protected void afterLoginSucess(ArrayList<Saree> SareeDetails) {

		Log.d("HomeListAdapter", "after login success");

		for (int i = 0; i < SareeDetails.size(); i++) {
			Bundle params = new Bundle();
			// The picture at index 0 becomes the post image. The name and description come from
			// the item, and the caption and link are fixed.
			String data= SareeDetails.get(i).ProductPictures.get(0);

			params.putString("name", SareeDetails.get(i).ProductName);
			params.putString("caption", "Fashion Store");
			params.putString("description",SareeDetails.get(i).ProductDescription);
			params.putString("link", "http://www.fashionstore.example");
			params.putString("picture", data);
			Log.e("ProductPictures", selectedSareeList.get(i).ProductPictures.toString());
			fbHelper.shareMessageOnFriendWall(params);
		}


		if (!fbHelper.isLogin()) {
		}
	}
	/**
	 * Each lifecycle override passes the call on to the Facebook helper only once it exists,
	 * keeping the order of the superclass call as written.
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
	 * Posts type=offer in the background, then on the UI thread parses data.status and
	 * data.ProductList into Saree objects and binds a fresh adapter to the grid.
	 */
	public class GetProductListTask extends AsyncTask<Void, Void, String> {
		Boolean Success = false;
		String Status = "";
		String responseString = "";
		/**
		 * Reads getActivity() when the task is constructed, so the fragment must be attached at
		 * that point; onPreExecute replaces this dialog with a shown one.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected String doInBackground(Void... params) {

			/* Get offer products from the API */
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("type", "offer"));
			try {
				// Called with the pairs and a URL made of MAIN_API_URL plus ACTION_GET_PRODUCTS.
				responseString = Global.getResponseSting(Global.MAIN_API_URL+Global.ACTION_GET_PRODUCTS, nameValuePair);
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After any failure responseString stays empty, and onPostExecute shows "No Data Found".
			Log.e("responseString", responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(String data) {

			// A null or empty reply skips parsing and shows "No Data Found"; the final dismiss
			// runs on both paths.
			if (data != null && !data.equals("")) {
				progress.dismiss();
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(responseString);
					// The field now points at a new list, while the grid keeps the old adapter
					// until one is set below.
					sareeList = new ArrayList<Saree>();
					sareeList.clear();

					JSONObject mainJsonObj = jsonObj.getJSONObject("data");
					Status = mainJsonObj.getString("status");
					// Any status other than the string "false" counts as success. A missing key
					// throws JSONException, which is only printed.
					if (!Status.equals("false")) {
						JSONArray jsonArray = mainJsonObj.getJSONArray("ProductList");
						// With an empty ProductList the adapter is not replaced.
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								String ProductID=obj.getString("ProductID");
								String ProductCode=obj.getString("ProductCode");
								String ProductName=obj.getString("ProductName");
								String ProductCategoryID=obj.getString("ProductCategoryID");
								String ProductDescription=obj.getString("ProductDescription");
								String ProductColorID=obj.getString("ProductColorID");
								String ProductIsNew=obj.getString("ProductIsNew");
								String ProductOfferText=obj.getString("ProductOfferText");
								String ProductPrice=obj.getString("ProductPrice");

								// Each element is cast to String, so ProductPictures must hold
								// strings.
								JSONArray jsonsubCategoryArray = obj.getJSONArray("ProductPictures");
								ArrayList<String> ProductPictures = new ArrayList<String>();
								for (int j = 0; j < jsonsubCategoryArray.length(); j++) {
									ProductPictures.add((String) jsonsubCategoryArray.get(j));
								}

								Saree objSaree=new Saree(ProductID, ProductName, ProductCode, "",ProductPictures, ProductOfferText, ProductIsNew, ProductPrice, ProductCategoryID, ProductDescription, ProductColorID);
								sareeList.add(objSaree);
							}
							offerAdapter = new OfferAdapter(getActivity(), sareeList);
							offerGridView.setAdapter(offerAdapter);
						}
						Log.i("Obj totoal", ""+sareeList.size());
					}
					else{
						Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
			}
			progress.dismiss();
		}
	}

	/**
	 * Posts a user ID and product IDs. When the reply's status is true, it restarts the host
	 * activity.
	 */
	public class SendWishList extends AsyncTask<Void, Void, String> {
		/**
		 * Set up in the constructor with a user ID and a ProductIDs string that is sent as given.
		 */
		Boolean Success = false;
		String Status,id="",ProductIds="";
		String responseString = "";
		ProgressDialog progress = new ProgressDialog(getActivity());
		SendWishList(String id, String ProductIds) {
			this.id=id;
			this.ProductIds=ProductIds;
		}
		@Override
		protected void onPreExecute() {
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			/* Send the wish list to the API */
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("UserID", id));
			nameValuePair.add(new BasicNameValuePair("ProductIDs", ProductIds));
			try {
				// Uses the same call as the product fetch, with the UserID and ProductIDs pairs
				// and the ACTION_USER_WISH_LIST path.
				responseString = Global.getResponseSting(Global.MAIN_API_URL+Global.ACTION_USER_WISH_LIST, nameValuePair);
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String data) {

			if (!data.equals(null)) {
				progress.dismiss();
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(responseString);
					// A local list that shadows the field, so the grid's data is left untouched
					// here.
					ArrayList<Saree> sareeList = new ArrayList<Saree>();
					sareeList.clear();

					JSONObject mainJsonObj = jsonObj.getJSONObject("data");
					// Only the string "true" counts as success. On success a new instance of the
					// host's own class is started and the current one is finished.
					if (mainJsonObj.getString("status").equals("true")) {
						Intent i = new Intent(getActivity(), getActivity().getClass());
						startActivity(i);
						getActivity().finish();
						Toast.makeText(getActivity(), "Your Data is Sent Successfully",Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				progress.dismiss();
			}
		}
	}
}
