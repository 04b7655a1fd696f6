/*
 * Shows one saree passed in through the launching intent's extras: its name, price, discounted
 * price from the offer, a picture pager, a description dialog and a share dialog. An accelerometer
 * listener turns hard shakes into a short vibration and a pager jump that cycles through the
 * pictures. It is registered in onCreate and again in onResume, and removed in onPause.
 * Add-to-cart taps append the saree to the static cart list in AddToCartActivity, bump the shared
 * count in HomeFragment and refresh both count labels. Sharing either builds a PlusShare intent or
 * goes through FacebookHelper, whose lifecycle hooks are forwarded once a share has created it.
 */
package com.torbetra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.prilavia.adapter.ViewPagerAdapterSareeDetail;
import com.torsania.R;
import com.jalvinor.interfaceProjo.ShakeInterface;
import com.jalvinor.projoclasses.FacebookHelper;
import com.torbetra.objects.Saree;

import java.util.ArrayList;

public class SareeDetailFragment extends ActionBarActivity {

	private LinearLayout _descriptionLayout, _priceLayout, _offerLayout;
	private ViewPager myPager;
	private Saree objSaree;
	private int position = 0;
	/**
	 * Holds only the saree read from the extras, and the share paths read element 0 of it.
	 */
	private ArrayList<Saree> sareeList = new ArrayList<Saree>();
	private ImageView sareeImage, shareData, leftNav, rightNav;
	private TextView txtDiscreption, txtOffer, txtPrice, txtOfferPrice,txtProductName,
			txtAddToCart;
	private LinearLayout offerLay;
	/**
	 * Static, so other classes can reach the action bar cart icon and count label; actionbarsetUp
	 * assigns both on each onCreate.
	 */
	public static ImageView add_to_cart;
	public static TextView txtCount;
	/**
	 * Created by shareViaFacebook on each share, so it is null until the first share, and the
	 * lifecycle forwards below check for that.
	 */
	FacebookHelper fbHelper;

	private ShakeInterface shake;
	private SensorManager mSensorManager;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity

	private final SensorEventListener mSensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// Magnitude of the acceleration vector. A phone at rest reads about GRAVITY_EARTH,
			// which is why onCreate seeds both current and last with that value.
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			// The vibrator service is looked up on every sensor event and kept in the field v
			// declared after this listener.
			v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Example: a jump in magnitude from 9.8 to 30 gives a delta of about 20, and mAccel
			// passes 15 at once. If the reading then holds steady, mAccel decays by 10% per event
			// (20, 18, 16.2, 14.6), so three events in a row trigger a vibration and advance the
			// picture.
			if (mAccel > 15) {
				// On Shake Events
				v.vibrate(50);
				// A shake rebuilds the pager with the same pictures and jumps to the current
				// position. The position then advances, returning to 0 after the last picture.
				ViewPagerAdapterSareeDetail adapter = new ViewPagerAdapterSareeDetail(
						SareeDetailFragment.this, objSaree.ProductPictures);

				myPager.setAdapter(adapter);
				myPager.setCurrentItem(position);
				// Wrap example: with 3 pictures and position 2, the pager shows index 2 and
				// position resets to 0; otherwise position steps forward by one.
				if (position >= objSaree.ProductPictures.size() - 1) {
					position = 0;
				} else {
					position++;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	/**
	 * Assigned only inside onSensorChanged.
	 */
	Vibrator v;

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the unregister in onPause, so readings resume whenever the screen comes back
		// to the foreground.
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {

		// Listener is removed before the superclass pause runs.
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saree_detail);
		actionbarsetUp();
		_offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
		txtProductName=(TextView)findViewById(R.id.ProductName);
		_descriptionLayout = (LinearLayout) findViewById(R.id.descriptionLayout);
		_priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		txtOffer = (TextView) findViewById(R.id.txtOffer);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		leftNav = (ImageView) findViewById(R.id.leftNav);
		rightNav = (ImageView) findViewById(R.id.rightNav);
		shareData = (ImageView) findViewById(R.id.ShareData);
		txtAddToCart = (TextView) findViewById(R.id.AddToCart);
		txtOfferPrice = (TextView) findViewById(R.id.txtOfferPrice);
		offerLay = (LinearLayout) findViewById(R.id.offerLay);
		sareeList.clear();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// Seeding both readings with standard gravity makes the first delta near zero for a phone
		// at rest, instead of adding a jump of about 9.8 into mAccel.
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// This position only seeds the shake cycle; the pager itself starts at item 0 further
			// down.
			position = bundle.getInt("Position");
			objSaree = (Saree) bundle.getSerializable("objSaree");
			sareeList.add(objSaree);
		}

		// Navigation arrows are shown only when there is more than one picture; otherwise they
		// keep the visibility set in the layout.
		if (objSaree.ProductPictures.size() > 1) {
			leftNav.setVisibility(View.VISIBLE);
			rightNav.setVisibility(View.VISIBLE);
		}
		// ===================Description Dialog==========================

		_descriptionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The description is rendered as HTML at size 15 in the generic text dialog.
				showDialog(getResources().getString(R.string.description),
						objSaree.ProductDescription, 15f);
			}
		});
		txtPrice.setText(objSaree.ProductPrice);
		txtProductName.setText(objSaree.ProductName);

		// An empty offer text hides the offer block; any other text is parsed as a percentage
		// below.
		if (objSaree.ProductOfferText.equals("")) {
			txtOffer.setText("No Offer");
			offerLay.setVisibility(View.GONE);
		} else {
			txtOffer.setText(objSaree.ProductOfferText);
			offerLay.setVisibility(View.VISIBLE);

			// Discount equals price times percent divided by 100, after removing the percent sign.
			// Example: price 2000 and offer 15% give 300.
			float offerprice = (float) ((Float.parseFloat(objSaree.ProductPrice) * Float
					.parseFloat(objSaree.ProductOfferText.replace("%", ""))) / 100.0);
			Log.e("Offer Price", ""+offerprice);
			// Rounds price minus discount to a whole number, e.g. 2000 - 300 = 1700. It is shown
			// as 1700.0 because it is held in a float.
			float price = Math.round((Float.parseFloat(objSaree.ProductPrice) - offerprice));
			txtOfferPrice.setText("" + price);
		}
		_offerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		_priceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		shareData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		// The pager adapter gets the saree's picture list and the pager opens on the first
		// picture.
		ViewPagerAdapterSareeDetail adapter = new ViewPagerAdapterSareeDetail(
				this, objSaree.ProductPictures);

		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);

		txtAddToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap adds the same saree object again, so repeated taps make repeated cart
				// entries and raise the count by one each time.
				AddToCartActivity.cartSareeList.add(objSaree);
				HomeFragment.Count = HomeFragment.Count + 1;
				// Both the BaseActivity label and this screen's action bar label show the new
				// total.
				BaseActivity.txtCount.setText(String
						.valueOf(HomeFragment.Count));
				txtCount.setText(String.valueOf(HomeFragment.Count));

			}
		});

	}

	/**
	 * Share dialog with two options. One hands the one-item list to shareViaFacebook; the other
	 * builds a PlusShare text intent whose content URL is the first picture of the first saree.
	 */
	public void showDialog() {

		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);

		TextView txtFacebook = (TextView) dialog.findViewById(R.id.fbDialog);
		TextView txtGoogle = (TextView) dialog.findViewById(R.id.googleDialog);
		txtFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open on this path.
				shareViaFacebook(sareeList);
			}
		});

		txtGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while building or starting the intent is only printed, and the
				// dialog stays open because dismiss comes after startActivity.
				try {
					Intent shareIntent = new PlusShare.Builder(
							SareeDetailFragment.this)
							.setText("Check out: http://storefront.example/")
							.setType("text/plain")
							.setContentUrl(
									Uri.parse(sareeList.get(0).ProductPictures
											.get(0))).getIntent();

					startActivity(shareIntent);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Generic text dialog: the title goes in termsText, and the HTML-rendered body, at the given
	 * text size, goes in descText.
	 */
	public void showDialog(String title, String dec, float size) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.discription_dialog);

		TextView tvDec = (TextView) dialog.findViewById(R.id.descText);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.termsText);

		tvDec.setText(Html.fromHtml(dec));
		tvDec.setTextSize(size);
		tvTitle.setText(title);
		dialog.show();

	}

	/**
	 * Short toast used for the login and post results below.
	 */
	protected void showToast(String string) {
		Toast.makeText(SareeDetailFragment.this, string, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Makes a fresh helper on each call and installs the result listener before logging in, so a
	 * LOGIN_SUCCESS callback can go on to post. When already logged in, it posts straight away.
	 */
	private void shareViaFacebook(final ArrayList<Saree> SareeDetails) {
		fbHelper = new FacebookHelper(SareeDetailFragment.this);

		fbHelper.setFBHelperListerner(new FacebookHelper.FacebookHelperListerner() {

			@Override
			public void onComplete(String result, int countMerge) {
				// A null result shows a generic retry toast; LOGOUT_SUCCESS and any string not
				// matched here show nothing.
				if (result != null) {
					if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {

						Log.d("HomeActivity", "FacebookHelper Login Abort Error");
						Log.d("HomeActivity", "result>>> " + result);

						showToast("Login Canceled!");
					} else if (result.equals(FacebookHelper.LOGIN_SUCCESS)) {

						showToast("Login Successfully!");
						afterLoginSucess(SareeDetails);
					} else if (!result.equals(FacebookHelper.LOGOUT_SUCCESS)) {
						if (result.equals("post_login_notfound")) {
							showToast("Login not Found.");
						} else if (result.equals("post_sucess")) {
							showToast("Post Successfully!");
						} else if (result.equals("post_fail")) {
							showToast("Post Failed!");
						}
					}
				} else {

					showToast("Something wrong! Please try again.");
				}
			}
		});

		if (!(fbHelper.isLogin())) {
			fbHelper.login(false);

		} else {
			afterLoginSucess(SareeDetails);
		}

	}

	/**
	 * Builds the wall post from the first saree's name, description and first picture URL, adds a
	 * fixed caption and link, then hands it to the helper.
	 */
	protected void afterLoginSucess(ArrayList<Saree> SareeDetails) {
		Log.d("HomeListAdapter", "after login success");
		Bundle params = new Bundle();
		// the post links the saree's first picture
		String data = SareeDetails.get(0).ProductPictures.get(0);
		params.putString("name", SareeDetails.get(0).ProductName);
		params.putString("caption", "Example Boutique");
		params.putString("description",
				SareeDetails.get(0).ProductDescription);

		params.putString("link", "http://www.storefront.example");
		params.putString("picture", data);
		Log.e("ProductPictures",
				SareeDetails.get(0).ProductPictures.toString());
		fbHelper.shareMessageOnFriendWall(params);
		if (!(fbHelper.isLogin())) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// These lifecycle forwards do anything only after a share has created the helper.
		if (fbHelper != null)
			fbHelper.onStart();
	}

	@Override
	public void onStop() {
		if (fbHelper != null)
			fbHelper.onStop();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (fbHelper != null)
			fbHelper.onSavedInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fbHelper != null)
			fbHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set action bar title and custom layout
	 */
	private void actionbarsetUp() {
		// Sets the title, then installs a custom action bar view holding the cart icon and a count
		// label that starts from the shared HomeFragment total.
		getSupportActionBar().setTitle(getString(R.string.app_name));

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		View v = inflator.inflate(R.layout.actionbar_title_activity, null);

		add_to_cart = (ImageView) v.findViewById(R.id.add_to_cart);
		txtCount = (TextView) v.findViewById(R.id.txtCount);
		txtCount.setText(String.valueOf(HomeFragment.Count));
		getSupportActionBar().setCustomView(v, lp1);

		// The cart icon opens AddToCartActivity.
		add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent cart = new Intent(SareeDetailFragment.this,
						AddToCartActivity.class);
				startActivity(cart);

			}
		});
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The Up button closes this screen; the call still goes on to the superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
