/*
 * Sends a user name and password as multipart form fields, with a fixed extra header, to the
 * user-login endpoint and returns the raw response body. Any exception is printed, and the method
 * then returns null instead of throwing.
 */
package com.torbetra.webservice;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class LoginService {
	private String str_response;
	Context context;

	private String baseUrl = "https://www.shop-backend.example/demo/shop_admin/index.php/api/list/action/userLogin";

	public LoginService(Context context) {
		super();
		this.context = context;
	}

	public String Login(String userName, String password) {
		// Cleared on each call, so a failed request yields null, not the previous call's body.
		str_response = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					10000);

			HttpPost httpPost = new HttpPost(baseUrl);
			try {

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart("userName", new StringBody(userName));
				reqEntity.addPart("password", new StringBody(password));

				// The registration request sends the same fixed header name and value.
				httpPost.addHeader("XASCCPEPASSWORD",
						"YOUR_API_PASSWORD");
				httpPost.setEntity(reqEntity);

				HttpResponse response = httpclient.execute(httpPost);

				str_response = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, releasing the connections of the client that
				// this call created.
				httpclient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str_response;

	}
}
