package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' PlusShare, which no registry serves: its Builder makes the
 * share Intent for the Google+ app that carries the text, the type and the content URL.
 */
public class PlusShare {
	public static final String PLUS_PACKAGE = "com.google.android.apps.plus";
	public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PLUS_PACKAGE);

		public Builder(Activity activity) {
			intent.putExtra(Intent.EXTRA_REFERRER_NAME, activity.getPackageName());
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra(EXTRA_CONTENT_URL, uri);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
