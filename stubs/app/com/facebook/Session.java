package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's session; Facebook is a sign-in service and is not rebuilt. A
 * login opens a session at once, with no login screen, and the wall posts made through an open
 * session are kept in wallPosts, so that FacebookHelper's login, post and results run.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session);
	}

	private static Session activeSession;
	/** The wall of the logged-in user: every post this stand-in took, in order. */
	public static final List<Bundle> wallPosts = new ArrayList<Bundle>();

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private boolean opened;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Logs the activity's user in: opens a new active session and reports it to the callback. */
	public static Session openActiveSession(Activity activity, StatusCallback callback) {
		Session session = new Session();
		session.opened = true;
		activeSession = session;
		session.addCallback(callback);
		callback.call(session);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putBoolean("com.facebook.Session.opened", session.opened);
	}

	public boolean isOpened() {
		return opened;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** The stand-in's login has no screen, so no activity result belongs to it. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Posts to the user's wall; a post needs an open session and a link or a message. */
	public boolean postToWall(Bundle params) {
		if (!opened || (params.getString("link") == null && params.getString("message") == null)) {
			return false;
		}
		wallPosts.add(new Bundle(params));
		return true;
	}
}
