/*
 * Shared static helpers: API action names meant to follow a base URL, a synchronized form-encoded
 * POST that returns the response body, a SHA-256 hex digest, typed read and write wrappers over
 * the default SharedPreferences, and a simple dialog with one OK button. Every member is static,
 * so all callers share the same preference store and the same class lock for the synchronized
 * methods.
 */
package com.torbetra.webservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Contains static variables required for whole application
 * 
 */
public class Global {

	/**
	 * Ends in a slash so an action name such as ACTION_GET_PRODUCTS can be appended directly.
	 */
	public static String MAIN_API_URL = "https://www.shop-api.example/demo/shop_admin/index.php/api/list/action/";
	public static String ACTION_GET_PRODUCTS = "getProducts";
	public static String ACTION_FORGOT_PASSWORD = "forgotPassword";
	public static String ACTION_GET_CATEGORIES = "getCategories";
	public static String ACTION_GET_COLOR = "getColors";
	public static String ACTION_SEARCH_PRODUCT = "searchProduct";
	public static String ACTION_USER_LOGIN = "userLogin";
	public static String ACTION_USER_PROFILE = "userProfile";
	public static String ACTION_USER_REGISTRATION = "userRegister";
	public static String ACTION_USER_WISH_LIST = "userWishlist";

	/**
	 * Synchronized on the Global class, so concurrent callers wait for each other. A null list
	 * sends a POST with no body; otherwise the pairs are form-encoded. Only
	 * UnsupportedEncodingException is caught, giving a null result; network and other errors
	 * propagate to the caller after the finally block has shut down the client.
	 */
	public static synchronized String getResponseSting(String URL,
			List<NameValuePair> nameValuePair) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String responseString = null;
		try {
			HttpPost httpPost = new HttpPost(URL);

			if (nameValuePair != null)
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpResponse response = httpClient.execute(httpPost);
			responseString = EntityUtils.toString(response.getEntity());

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return responseString;

	}

	/********** one-way SHA-256 digest in hex, so that a password is never stored in clear **********/

	public static String digest(String value) {
		StringBuilder hex = new StringBuilder();
		try {
			// Each of the 32 digest bytes becomes two lowercase hex digits via %02x, so the result
			// is always 64 characters; a null value or a missing algorithm surfaces as
			// IllegalStateException.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return hex.toString();
	}

	/********** set preferences for string value **********/

	public static void setPreferences(Context myContext, String Pref_name,
			String value) {

		SharedPreferences.Editor EDITOR = PreferenceManager
				.getDefaultSharedPreferences(myContext).edit();
		EDITOR.putString(Pref_name, value);
		// commit writes synchronously, so the getPreferences overloads see the value once this
		// returns.
		EDITOR.commit();

	}

	/********** set preferences for integer value ***********/

	public static void setPreferences(Context myContext, String Pref_name,
			Integer value) {
		SharedPreferences.Editor EDITOR = PreferenceManager
				.getDefaultSharedPreferences(myContext).edit();
		// The value is unboxed, so a null Integer throws NullPointerException before anything is
		// written.
		EDITOR.putInt(Pref_name, value);
		EDITOR.commit();
	}

	/********** set preferences for Boolean value ***********/
	public static void setPreferences(Context myContext, String Pref_name,
			Boolean value) {
		SharedPreferences.Editor EDITOR = PreferenceManager
				.getDefaultSharedPreferences(myContext).edit();
		EDITOR.putBoolean(Pref_name, value);
		EDITOR.commit();
	}

	/******** get and return String Preferences **********/

	/* param Pref_name - Key, param defValue - default Value */

	public static String getPreferences(Context myContext, String Pref_name,
			String defValue) {

		return PreferenceManager.getDefaultSharedPreferences(myContext)
				.getString(Pref_name, defValue);

	}

	/******** get and return Integer Preferences **********/

	/* param Pref_name - Key, param defValue - default Value */

	public static Integer getPreferences(Context myContext, String Pref_name,
			Integer defValue) {

		// Reading a key that holds a non-int value throws ClassCastException rather than returning
		// defValue; defValue is unboxed, so it must not be null.
		return PreferenceManager.getDefaultSharedPreferences(myContext).getInt(
				Pref_name, defValue);

	}

	/******** get and return Boolean Preferences **********/

	/* param Pref_name - Key, param defValue - default Value */

	 public static Boolean getPreferences(Context myContext,String Pref_name,
	 Boolean defValue) {
	
	 return PreferenceManager.getDefaultSharedPreferences(myContext).getBoolean(Pref_name,defValue);
	
	 }
	 

	// **Remove preferences**//
	public static void clearPreferences(Context myContext) {
		// Removes every key in the default preference file, including values written by the
		// setters above.
		PreferenceManager.getDefaultSharedPreferences(myContext).edit()
				.clear().commit();
	}

	public synchronized static void displayAlert(Context context,
			String title, String message) {
		// Built on the calling Context; the single OK button and a back press both close the
		// dialog.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();

							}
						}).show();

	}

}
