/*
 * Makes one gateway call per launch: onCreate starts PaymentTask, which shows a progress dialog
 * and posts the ORDER_FIELDS, read from the launching intent's extras, to GATEWAY_URL through
 * Global.getResponseSting off the main thread. It then reads data.status from the JSON answer and
 * shows it in a dialog whose OK button finishes the activity.
 */
package com.torbetra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.torbetra.webservice.Global;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Hands the order that PaymentGateWay collected to the payment gateway, shows the gateway's answer
 * and returns.
 */
public class PaymentGatewayService extends ActionBarActivity {

	/** Where the payment gateway takes orders; a run points it at its own gateway. */
	public static String GATEWAY_URL = "https://payment-gateway.example/_payment";

	/**
	 * Each name is both the intent extra that is read and the form field that is posted, in this
	 * order.
	 */
	static final String[] ORDER_FIELDS = { "userid", "amount", "productid", "productinfo", "firstname",
			"email", "phone", "address1", "city", "state", "country", "zipcode" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PaymentTask().execute();
	}

	public class PaymentTask extends AsyncTask<Void, Void, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(PaymentGatewayService.this, "", "Please wait...");
		}

		@Override
		protected String doInBackground(Void... params) {
			Bundle extras = getIntent().getExtras();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			for (String field : ORDER_FIELDS) {
				// String.valueOf turns any extra into text, so the int amount 14350 is posted as
				// "14350" and an absent extra as the text "null".
				nameValuePair.add(new BasicNameValuePair(field, String.valueOf(extras.get(field))));
			}
			try {
				// Any exception from the request is caught and null is returned, which
				// onPostExecute turns into the unreachable message.
				return Global.getResponseSting(GATEWAY_URL, nameValuePair);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			progress.dismiss();
			String message;
			try {
				// A null or non-JSON response, or one without data.status, throws here and falls
				// to the catch; a status of unpaid reads "Payment unpaid".
				message = "Payment " + new JSONObject(response).getJSONObject("data").getString("status");
			} catch (Exception e) {
				message = "Payment gateway not reachable";
			}
			// Not cancelable, so back does not dismiss it; only OK, which also finishes the
			// activity, closes it.
			new AlertDialog.Builder(PaymentGatewayService.this).setTitle("Payment").setMessage(message)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					}).show();
		}
	}
}
