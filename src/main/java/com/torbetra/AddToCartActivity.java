/*
 * Shows the shared cart list and turns a send tap into a checkout: it reads the stored login
 * details, totals the cart, confirms it in a dialog and, when online, starts the payment screen
 * with the totals as extras. Once the payment screen starts, it empties the static cart and zeroes
 * the cart badges held by other screens. An inner task can post the user id and product ids to the
 * wish list endpoint; on a true status it closes this screen and clears the cart.
 */
package com.torbetra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavia.adapter.AddToCartAdapter;
import com.torsania.R;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.torbetra.objects.Saree;
import com.torbetra.webservice.Global;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartActivity  extends ActionBarActivity implements View.OnClickListener{

	private ListView cartList;
	private ImageView send;
	private TextView txt;
	/**
	 * Static, so the cart outlives this screen and is the same list other classes can reach; it is
	 * cleared after checkout or after a successful wish-list post.
	 */
	public static ArrayList<Saree> cartSareeList=new ArrayList<Saree>();
	private AddToCartAdapter adapter;
	/**
	 * Filled from default shared preferences on each send tap, then read later by the dialog's OK
	 * handler.
	 */
	private String userid="",name="",mob="",email="",password="",productIds = "",city="",productname = "";
	String productnames="";
	private boolean login;
	private int amount;
	/**
	 * Only the wish-list task resets this list.
	 */
	private ArrayList<Saree> sareeList=new ArrayList<Saree>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_cart_activity);
		
		cartList = (ListView)findViewById(R.id.addCartList);
		send=(ImageView)findViewById(R.id.SendData);
		txt=(TextView)findViewById(R.id.text1);
		
		productIds="";
		ActionBar action = getSupportActionBar();

	    action.setHomeButtonEnabled(true);
	    action.setDisplayHomeAsUpEnabled(true);
		
		// An empty cart leaves the adapter unset and shows the empty text instead.
		if(cartSareeList.size()==0)
		{
			Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
			txt.setVisibility(View.VISIBLE);
		}
		
		else
		{
			txt.setVisibility(View.GONE);
			// The adapter wraps the static list itself, so the checkout handler's clear and notify
			// also empty the visible rows.
			adapter = new AddToCartAdapter(getApplicationContext(),cartSareeList);
			cartList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		send.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        // Up/home closes this screen; the event is still passed on to the superclass.
	        case android.R.id.home:
	    	finish();
	            break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		if(v == send)
		{
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(AddToCartActivity.this);
			email = preferences.getString("EmailAddress", "");
			password = preferences.getString("Password", "");
			mob = preferences.getString("PhoneNo", "");
			name = preferences.getString("FullName", "");
			userid = preferences.getString("UserID", "");
			city = preferences.getString("city", "");
			login = preferences.getBoolean("Login", false);
			// An empty cart makes the tap do nothing; a logged-out user is sent to login; a
			// logged-in user with an empty stored email or password gets no response.
			if(cartSareeList.size()>0)
			{
				if (login) {
					if (!email.equals("") && !password.equals("")) {
						
						// start the totals afresh so a dismissed dialog does not add them up twice
						amount = 0;
						productIds = "";
						productnames = "";
						String temp="";
						for(int i=0;i<cartSareeList.size();i++)
						{
							// Prices are parsed as whole numbers: a non-integer or null price
							// throws here and ends the tap. Example: prices 1200 and 800 with ids
							// 12 and 15 give amount 2000 and, after the trim below, productIds
							// 12,15.
							amount    = amount + Integer.parseInt(cartSareeList.get(i).ProductPrice);
							// productname ends up holding only the last item's name; the dialog
							// and the payment extras use temp and productnames instead.
							productname = cartSareeList.get(i).ProductName;
							temp=temp+"Name : "+cartSareeList.get(i).ProductName+"\n Price :"+cartSareeList.get(i).ProductPrice+" Rs.\n";
							productIds=productIds+cartSareeList.get(i).ProductID+",";
							// Unlike productIds, productnames keeps its trailing comma when it is
							// passed on.
							productnames=productnames+cartSareeList.get(i).ProductName+",";
						}
						if(productIds.length() > 0)
						{
							productIds=productIds.substring(0,productIds.length()-1);
						}
						// The dialog offers only OK; closing it any other way leaves the cart
						// untouched.
						AlertDialog.Builder builder = new AlertDialog.Builder(AddToCartActivity.this);
						builder.setTitle("Selected Saree");
					    builder.setMessage(temp)
					       .setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								ConnectionDetector cd = new ConnectionDetector(
										AddToCartActivity.this.getApplicationContext());
								// Connectivity is checked when OK is pressed, not when the summary
								// is built; when offline, only a toast appears and the cart is
								// kept.
								Boolean isInternetPresent = cd.isConnectingToInternet();
								if (!isInternetPresent) {
									Toast.makeText(
											AddToCartActivity.this.getApplicationContext(),
											"Connect with your Internet",
											Toast.LENGTH_SHORT).show();
								}
								else
								{
									// The total goes as an int extra; every other extra is a
									// string.
									Intent i = new Intent(AddToCartActivity.this,PaymentGateWay.class);
									i.putExtra("userid", userid);
									i.putExtra("email", email);
									i.putExtra("productid", productIds);
									i.putExtra("productname", productnames);
									i.putExtra("amount", amount);
									i.putExtra("city", city);
									i.putExtra("name", name);
									i.putExtra("mob", mob);
									startActivity(i);
									// Reset only after startActivity, so the intent already
									// carries the values; the cart and both badges drop to zero
									// whether or not payment later succeeds.
									amount =0;
									productIds = "";
									productnames = "";
									cartSareeList.clear();
									adapter.notifyDataSetChanged();
									HomeFragment.Count = 0;
									// These are static views owned by other screens; the detail
									// screen's badge exists only once a detail screen was opened.
									BaseActivity.txtCount.setText(String.valueOf(HomeFragment.Count));
									if (SareeDetailFragment.txtCount != null)
										SareeDetailFragment.txtCount.setText(String.valueOf(HomeFragment.Count));
								}
								dialog.dismiss();
							}
					       });
					    AlertDialog alert = builder.create();
					    alert.show();
					}

				}
				else
				{
					// LoginFragment is started as an activity through an explicit intent.
					Intent login = new Intent(getApplicationContext(),LoginFragment.class);
					startActivity(login);
				}
			
			}
		}
	}
	
	/**
	 * Posts UserID and the comma-joined ProductIDs to the wish list action; a true status in the
	 * response's data object closes this screen and empties the cart.
	 */
	public class SendWishList extends AsyncTask<Void, Void, String>
	{
		String Status;
		Boolean Success = false;
		String responseString = "";
		/**
		 * Built when the task object is created, so the activity must still be alive at that
		 * point.
		 */
		ProgressDialog progress = new ProgressDialog(AddToCartActivity.this);
		String id="";
		String ProductIds = "";
		
		SendWishList(String id,String ProductIds)
		{
			this.id = id;
			this.ProductIds  = ProductIds;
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
			nameValuePair.add(new BasicNameValuePair("UserID", id));
			nameValuePair.add(new BasicNameValuePair("ProductIDs", ProductIds));

			try {
				// Any exception is swallowed, leaving responseString empty.
				responseString = Global.getResponseSting(Global.MAIN_API_URL
						+ Global.ACTION_USER_WISH_LIST, nameValuePair);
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
				try {
					// Parses the field rather than the argument; an empty or malformed response
					// throws JSONException here, which is only logged, after the dialog was
					// already dismissed.
					JSONObject jsonObj = new JSONObject(responseString);
					 JSONObject subDataArray = null;
					 sareeList = new ArrayList<Saree>();
					 sareeList.clear();
					 subDataArray = jsonObj.getJSONObject("data");
					if(subDataArray.getString("status").equals("true")){
						// finish only schedules the close, so the toast and the clearing below
						// still run.
						AddToCartActivity.this.finish();
						Toast.makeText(AddToCartActivity.this, "Thank you for purchasing our item we would get back to you soon", Toast.LENGTH_LONG).show();
						cartSareeList.clear();
						HomeFragment.Count =0;
						BaseActivity.txtCount.setText(""+cartSareeList.size());
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				progress.dismiss();
			}
		}
	}
}
