package com.jalvinor.projoclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

/**
 * Logs the user in to Facebook and posts on the wall for a screen, which forwards its lifecycle
 * here and hears the results through its FacebookHelperListerner.
 */
public class FacebookHelper {
	public static final String LOGIN_ABORT_ERROR = "login_abort_error";
	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGOUT_SUCCESS = "logout_success";

	public interface FacebookHelperListerner {
		void onComplete(String result, int countMerge);
	}

	private final Activity activity;
	private FacebookHelperListerner listener;
	private int countMerge = 0;
	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session) {
			report(session.isOpened() ? LOGIN_SUCCESS : LOGIN_ABORT_ERROR);
		}
	};

	public FacebookHelper(Activity activity) {
		this.activity = activity;
	}

	public void setFBHelperListerner(FacebookHelperListerner listener) {
		this.listener = listener;
	}

	public boolean isLogin() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/** Opens a new session, or with reuseOpenSession reports the one already open. */
	public void login(boolean reuseOpenSession) {
		if (reuseOpenSession && isLogin()) {
			report(LOGIN_SUCCESS);
		} else {
			Session.openActiveSession(activity, statusCallback);
		}
	}

	/** Posts params (name, caption, description, link, picture) on the user's wall. */
	public void shareMessageOnFriendWall(Bundle params) {
		if (!isLogin()) {
			report("post_login_notfound");
		} else if (Session.getActiveSession().postToWall(params)) {
			countMerge++;
			report("post_sucess");
		} else {
			report("post_fail");
		}
	}

	public void onStart() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().addCallback(statusCallback);
		}
	}

	public void onStop() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().removeCallback(statusCallback);
		}
	}

	public void onSavedInstanceState(Bundle outState) {
		if (Session.getActiveSession() != null) {
			Session.saveSession(Session.getActiveSession(), outState);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	private void report(String result) {
		if (listener != null) {
			listener.onComplete(result, countMerge);
		}
	}
}
