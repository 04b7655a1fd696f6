/*
 * Collects a shipping address for checkout, prefilled with the name, city and mobile number passed
 * in the launching intent. When checkout is tapped it validates the fields in a fixed order and
 * shows a toast for the first one that fails. Only once every field passes and a network is active
 * does it start PaymentGatewayService. It passes along the user, amount, product IDs and product
 * name from the intent, together with the entered address and a fixed country. The action bar's
 * home button closes the screen.
 */
package com.torbetra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsania.R;
import com.torbetra.objects.Saree;

import java.util.ArrayList;

public class PaymentGateWay  extends ActionBarActivity implements View.OnClickListener{

	EditText edtname,edtadress,edtcity,edtstate,edtpincode,edtmobilenumber;
	TextView checkout;
	/**
	 * Order amount taken from the intent and passed on unchanged to the payment screen.
	 */
	int amount;
	private ProgressDialog pDialog;
	private ArrayList<Saree> sareeList = new ArrayList<Saree>();
	JSONParser jsonParser = new JSONParser();
	String userid="",name="",mob="",city="",email="",productids="",productname="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_gateway_activity);
		edtname=(EditText)findViewById(R.id.pgwnameeditbox);
		edtadress=(EditText)findViewById(R.id.pgwadresseditbox);
		edtcity=(EditText)findViewById(R.id.pgwcityeditbox);
		edtstate=(EditText)findViewById(R.id.pgwstateeditbox);
		edtpincode=(EditText)findViewById(R.id.pgwpincodeedittextbox);
		edtmobilenumber=(EditText)findViewById(R.id.pgwmobilenumberedittextbox);
		checkout=(TextView)findViewById(R.id.pgwcheckoutbutton);
		Intent intent=getIntent();
		userid=intent.getStringExtra("userid");
		email=intent.getStringExtra("email");
		productids=intent.getStringExtra("productid");
		productname=intent.getStringExtra("productname");
		// Read with getInt, which gives 0 when the bundle has no "amount" key.
		amount=intent.getExtras().getInt("amount");
		userid=intent.getStringExtra("userid");
		city=intent.getStringExtra("city");
		name=intent.getStringExtra("name");
		mob=intent.getStringExtra("mob");

		edtname.setText(name);
		edtcity.setText(city);
		edtmobilenumber.setText(mob);

		checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Name, address, city and state must be non-blank after trimming. The pin code
				// must be exactly 6 characters and the mobile number exactly 10, counted without
				// trimming, so a pin of " 12345" passes.
				if(edtname.getText().toString().trim().length()!=0)
				{
					if(edtadress.getText().toString().trim().length()!=0)
					{
						if(edtcity.getText().toString().trim().length()!=0)
						{
							if(edtstate.getText().toString().trim().length()!=0)
							{
								if(edtpincode.getText().toString().length()==6)
								{
									if(edtmobilenumber.getText().toString().length()==10)
									{
										ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
										// A null active network means there is no connection, so
										// only a toast shows and nothing is started.
										if (conMgr.getActiveNetworkInfo() == null) 
										{
											Toast.makeText(getApplicationContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();

										} 
										else {

											// The entered values go out as typed, without
											// trimming, and the country is always "India".
											Intent i=new Intent(PaymentGateWay.this,PaymentGatewayService.class);
											i.putExtra("userid", userid);
											i.putExtra("amount",amount);
											i.putExtra("productid", productids);
											i.putExtra("productinfo", productname);
											i.putExtra("firstname", edtname.getText().toString());
											i.putExtra("email", email);
											i.putExtra("phone", edtmobilenumber.getText().toString());
											i.putExtra("address1", edtadress.getText().toString());
											i.putExtra("city", edtcity.getText().toString());
											i.putExtra("state", edtstate.getText().toString());
											i.putExtra("country", "India");
											i.putExtra("zipcode", edtpincode.getText().toString());
											startActivity(i);
										}

									}else
									{
										Toast.makeText(getApplicationContext(), "Please Enter 10 Digit Mobile Number", Toast.LENGTH_SHORT).show();
									}
								}else{

									Toast.makeText(getApplicationContext(), "Please Enter 6 Digit Pin Code", Toast.LENGTH_SHORT).show();

								}
							}else{

								Toast.makeText(getApplicationContext(), "Please Enter State", Toast.LENGTH_SHORT).show();

							}
						}
						else{
							Toast.makeText(getApplicationContext(), "Please Enter City", Toast.LENGTH_SHORT).show();

						}

					}else
					{
						Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
				}

			}	

		});
		ActionBar action=getSupportActionBar();
		action.setHomeButtonEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
		// The home (up) button only finishes this activity; the superclass call still runs
		// afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

	}

}
