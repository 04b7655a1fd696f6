/*
 * Shows a login screen that posts an email and password to a remote login action on a background
 * task. On a successful reply it saves the returned user fields and a Login flag in the default
 * shared preferences, then closes the screen. A second path opens a forgot-password dialog, checks
 * the entered address against a pattern, posts it to a separate action and reports the reply in a
 * toast. Both tasks open a progress dialog in onPreExecute and dismiss it in onPostExecute, so
 * each network call runs between those two UI-thread steps. A third link replaces this screen with
 * the registration screen.
 */
package com.torbetra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

public class LoginFragment extends ActionBarActivity {
	private TextView _registrationText ,_forgotPass,_loginText;
	/**
	 * Kept as a field so the inner click listener of the mail-me button can dismiss the dialog
	 * built by the outer listener.
	 */
	Dialog dialog;
	private EditText _emailText, _passwordText;
	/**
	 * Hold the values read on the most recent login click.
	 */
	private String email, password;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		ActionBar action = getSupportActionBar();
		// The up button this enables is handled in onOptionsItemSelected, which closes the screen.
		action.setDisplayHomeAsUpEnabled(true);
		action.setHomeButtonEnabled(true);
		_emailText = (EditText) findViewById(R.id.emailText);
		_passwordText = (EditText) findViewById(R.id.passwordText);
		_loginText = (TextView) findViewById(R.id.loginText);
		_forgotPass = (TextView) findViewById(R.id.ForgotPass);
		_registrationText = (TextView) findViewById(R.id.registrationText);
		
		_forgotPass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, so no state from an earlier dialog carries
				// over.
				dialog = new Dialog(LoginFragment.this,
						R.style.CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.forgotpassword);
				TextView view = (TextView) dialog
						.findViewById(R.id.dialog_forgot);

				// Declared final so the inner listener can read the address when mail-me is
				// pressed.
				final EditText forgot_email = (EditText) dialog
						.findViewById(R.id.forgot_email);
				
				TextView mailMe = (TextView) dialog.findViewById(R.id.dialog_mail_me);
				mailMe.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String mail = forgot_email.getText().toString();
						// The pattern check runs before any network call, so a malformed address
						// never reaches the server.
						boolean isValid = isValidEmail(mail);
					
						if (isValid) {
							new ForgotPassword().execute(mail);
						} else {
							Toast.makeText(LoginFragment.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
						}
						// Runs on both branches, so the dialog closes whether or not the address
						// was valid and the task was started.
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		
		_loginText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				email = _emailText.getText().toString();
		    	password = _passwordText.getText().toString();
		    	// If either field is empty the click does nothing and shows no message.
		    	if(!email.equals("") && !password.equals("")) {
		    		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		    		Boolean isInternetPresent = cd.isConnectingToInternet();
		    		// Without a connection no task is started and only a toast is shown.
		    		if(!isInternetPresent) {
		    			Toast.makeText(getApplicationContext(), "Connect with your Internet", Toast.LENGTH_SHORT).show();
		    		} else {
		    			// The argument order matters: doInBackground sends params[0] as userName
		    			// and params[1] as password.
		    			new LoginTask().execute(email, password);
		    		}
		    	}
			}
		});
		
		_registrationText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent registration = new Intent(getApplicationContext(),
						RegistrationFragment.class);
				startActivity(registration);
				// Finishing removes the login screen from the back stack, so going back from
				// registration does not return here.
				finish();
			}
		});
		

	}
	
	public boolean isValidEmail(String email) {
		boolean isValidEmail = false;
		String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		Pattern pattern = Pattern.compile(emailExpression,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches())
			isValidEmail = true;

		return isValidEmail;

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // After finishing, the method still falls through to the superclass call.
	            finish();
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	public class ForgotPassword extends AsyncTask<String, Void, String> {

		String detail = "";
		String status = "";
		String statusdetails = "";
		private ProgressDialog progress;
		private String response;

		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(LoginFragment.this, "",
					"Loading.....");
		}

		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("userEmail", params[0]));
			// If an InterruptedException or any other exception is thrown, response stays null,
			// which onPostExecute treats as no reply.
			try {
				response = Global.getResponseSting(Global.MAIN_API_URL
						+ Global.ACTION_FORGOT_PASSWORD, nameValuePair);
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("Respose : " + result);
			if (result != null && !result.equals("")) {
				try {
					// Expects a body shaped like {"data":{"status":...}}. A missing key throws,
					// and the catch below prints it, so no toast appears.
					status = new JSONObject(result).getJSONObject("data").getString("status");
					// Only the exact string "true" counts as success. Any other status is reported
					// as an invalid address.
					if (status.equals("true")) {
						Toast.makeText(getApplicationContext(),"Password is sent to your Email Id",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Invalid Email Id", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached on every path, including a null or empty result and a parse failure.
			progress.dismiss();

		}
	}
	
	public class LoginTask extends AsyncTask<String, Void, String> {
		String detail = "", statusdetails = "";
		private ProgressDialog progress;
		private String response;
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(LoginFragment.this, "",
					"Loading.....");
		}
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("userName", params[0]));
			nameValuePair.add(new BasicNameValuePair("password", params[1]));
			try {
				// The userName parameter carries whatever was typed in the email field.
				response = Global.getResponseSting(Global.MAIN_API_URL + Global.ACTION_USER_LOGIN, nameValuePair);
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The login response carries the user's password, so only its presence is logged
			Log.e("LoginDetails", " Response received: " + (response != null));
			return response;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first, so the progress dialog is gone before any toast or finish.
			if (progress != null) {
				progress.dismiss();
			}
			if(statusdetails.equals("false")) {
				Toast.makeText(getApplicationContext(),"This Email Id is Not Registered", Toast.LENGTH_SHORT).show();
			} else {
				// Reads the response field, which holds the same value doInBackground returned as
				// result. A null or empty reply shows nothing.
				if (response != null && !response.equals("")) {
					try {
						JSONObject status = new JSONObject(response).getJSONObject("data");
						statusdetails = status.getString("status");
						Log.e("Data", detail);
						// Any status other than "false" is taken as success and requires a
						// userList object. A missing key throws JSONException, and then no
						// preference is written.
						if(!statusdetails.equals("false")) {
							JSONObject data = status.getJSONObject("userList");
							String userID = data.getString("UserID");
							String FullName = data.getString("FullName");
							String EmailAddress = data.getString("EmailAddress");
							String PhoneNo = data.getString("PhoneNo");
							String Password = data.getString("Password");
							String city = data.getString("city");
							
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							Editor editor = pref.edit();
							editor.putString("UserID", userID);
							editor.putString("FullName", FullName);
							editor.putString("EmailAddress", EmailAddress);
							editor.putString("PhoneNo", PhoneNo);
							// The password is passed through Global.digest before it is stored,
							// rather than saved as received.
							editor.putString("Password", Global.digest(Password));
							editor.putString("city", city);
							editor.putBoolean("Login", true);
							// commit writes synchronously, so the stored values are in place
							// before finish closes the screen.
							editor.commit();
							Toast.makeText(LoginFragment.this, "Login Successfully", Toast.LENGTH_SHORT).show();
							Log.e("USER-ID", userID);
							// Closes the login screen and returns to whatever screen started it.
							finish();
						} else {
							Toast.makeText(getApplicationContext(),"This Email Id is Not Registered", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
			}
		}
	}

}
