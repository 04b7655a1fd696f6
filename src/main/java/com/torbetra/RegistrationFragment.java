/*
 * Collects name, email, phone, password, city and a password confirmation on a registration
 * screen, checks them, and posts them to the registration endpoint on a background task. The click
 * handler on the registration text runs the checks in order. It starts RegistrationTask only when
 * every field is filled, the two passwords match, the email passes isValidEmail and a connection
 * is present. The task shows a progress dialog, sends the form fields, then parses the JSON reply.
 * On a true status it saves the returned user to default shared preferences, marks the user logged
 * in and closes the screen.
 */
package com.torbetra;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsania.R;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.torbetra.webservice.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends ActionBarActivity{

	private EditText _cityText;
	private EditText _confirmPasswordText;
	private EditText _emailText;
	private EditText _nameText;
	private EditText _passwordText;
	private EditText _phoneNoText;
	private TextView _registrationText;
	
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.registration);
		
		_nameText = (EditText) findViewById(R.id.reg_nameText);
		_emailText = (EditText) findViewById(R.id.reg_emailText);
		_phoneNoText = (EditText) findViewById(R.id.reg_phoneText);
		_passwordText = (EditText) findViewById(R.id.reg_passwordText);
		_cityText = (EditText) findViewById(R.id.reg_cityText);
		_confirmPasswordText = (EditText) findViewById(R.id.reg_confirm_passwordText);
		_registrationText = (TextView) findViewById(R.id.reg_RegistrationText);

		// Enabling the home button as Up makes the action bar send android.R.id.home, which
		// onOptionsItemSelected answers by finishing this activity.
		final ActionBar action = getSupportActionBar();
		action.setHomeButtonEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
		
		// The else branches pair with the checks above them. The password toast is reached only
		// when all five fields are non-empty and the password differs from its confirmation. An
		// email rejected by isValidEmail ends without any message.
		_registrationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any empty required field silently cancels the registration
				if(_nameText.getText().toString().equals("")){
					 }else if(_emailText.getText().toString().equals("")){
						
					 }else if(_phoneNoText.getText().toString().equals("")){
						 
					 }else if(_passwordText.getText().toString().equals("")){
						 
					 }else if(_cityText.getText().toString().equals("")){
						
					 }else if(_passwordText.getText().toString().equals(_confirmPasswordText.getText().toString())){
			String mail=_emailText.getText().toString();
				boolean isValid = isValidEmail(mail);
				if (isValid) {
					String name=_nameText.getText().toString();
					String email=_emailText.getText().toString();
					String phone=_phoneNoText.getText().toString();
					// The confirmation field is read for the password; here it equals the password
					// field, since the equality check above passed.
					String password=_confirmPasswordText.getText().toString();
					String city=_cityText.getText().toString();
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					
					// Check if Internet present
					Boolean isInternetPresent = cd.isConnectingToInternet();
								
					if (!isInternetPresent) {
									// Internet Connection is not present
									Toast.makeText(getApplicationContext(),
											"Connect with your Internet", Toast.LENGTH_SHORT).show();							
					}else{
					// Argument order must match the indexes read in doInBackground: 0 name, 1
					// email, 2 city, 3 password, 4 phone.
					new RegistrationTask().execute(name,email,city,password,phone);
						}
					}
				}else{
					Toast.makeText(getApplicationContext(),
							"Confirm your Password", Toast.LENGTH_SHORT).show();
						}
					}
				
				});
	}

	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			break;
		}
		// The superclass result is returned even after finishing, so the home item is not reported
		// as consumed here.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Runs one registration request. doInBackground runs on a worker thread, while onPreExecute
	 * and onPostExecute run on the UI thread. The raw reply is kept in response so onPostExecute
	 * can read it.
	 */
	public class RegistrationTask extends AsyncTask<String, Void, String> {

		private String response;

		String detail = "";
		String status = "";
		/**
		 * This dialog is replaced by the one shown in onPreExecute, so the dismiss in
		 * onPostExecute closes the visible dialog.
		 */
		ProgressDialog progress = new ProgressDialog(RegistrationFragment.this);

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(RegistrationFragment.this, "",
					"Please wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("fullName", params[0]));
			nameValuePair.add(new BasicNameValuePair("emailAddress", params[1]));
			nameValuePair.add(new BasicNameValuePair("city", params[2]));
			nameValuePair.add(new BasicNameValuePair("password", params[3]));
			nameValuePair.add(new BasicNameValuePair("mobileNo", params[4]));
		try {
				// If the call throws, response stays null and onPostExecute shows the connection
				// toast instead of parsing.
				response = Global.getResponseSting(Global.MAIN_API_URL+Global.ACTION_USER_REGISTRATION, nameValuePair);
				} catch (final InterruptedException e) {
				} catch (Exception e) {
					e.printStackTrace();
				
		}
		return response;
		}
		
	@Override
	protected void onPostExecute(String result) {
	super.onPostExecute(result);
	progress.dismiss();
	if (status.equals("false")) {
		Toast.makeText(getApplicationContext(), "Email Id is Alredy Registered",
			Toast.LENGTH_SHORT).show();
	} else if (response == null) {
		Toast.makeText(getApplicationContext(), "Connect with your Internet",
			Toast.LENGTH_SHORT).show();
	} else {

		// The response carries the user's password, so its body is not logged
		Log.e("RegistarationDetails", " Response received");
		try {
			// Expects an object with a data member holding status. A missing key or malformed text
			// throws JSONException, which is only printed, so the dialog is gone and no message is
			// shown.
			JSONObject jsonObject = new JSONObject(response);
			JSONObject DataJson = jsonObject.getJSONObject("data");
			status = DataJson.getString("status");
			if (status.equals("true")) {
				// Sets the static login flag on HomeFragment before the preferences below are
				// written.
				HomeFragment.isLogin=true;

				JSONObject user = DataJson.getJSONObject("userList");
				String userID = user.getString("UserID");
				String FullName = user.getString("FullName");
				String EmailAddress = user.getString("EmailAddress");
				String PhoneNo = user.getString("PhoneNo");
				String Password = user.getString("Password");
				String city=user.getString("city");
				
				// The user fields and the Login flag go through one editor and are committed
				// synchronously, so they are saved before the activity finishes. The same Login
				// key is read by the sliding menu's logout entry.
				SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor=pref.edit();
				editor.putString("UserID", userID);
				editor.putString("FullName", FullName);
				editor.putString("EmailAddress", EmailAddress);
				editor.putString("PhoneNo", PhoneNo);
				// The password from the reply is stored after passing through Global.digest, not
				// as received.
				editor.putString("Password", Global.digest(Password));
				editor.putString("city", city);
				editor.putBoolean("Login", true);
				editor.commit();
				Log.e("USER-ID", userID);
				// The toast uses the application context, so it still shows after this activity
				// has finished.
				finish();
				Toast.makeText(getApplicationContext(), "Registered Sucessfully...",
						Toast.LENGTH_SHORT).show();

			} else {

				// Any status other than true shows the server's message text as-is.
				Toast.makeText(getApplicationContext(), DataJson.getString("message"),
						Toast.LENGTH_SHORT).show();

			}
	} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	}
	}

	public boolean isValidEmail(String email) {
		String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		Pattern pattern = Pattern.compile(emailExpression,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	}
