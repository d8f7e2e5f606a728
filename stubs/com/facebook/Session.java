package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Stand-in for the sign-in service's session: a login opens the session when the run is signed in
 * ({@link #signedInUser}, set only by tests) and closes it otherwise. There is always an active
 * session, unopened until a login.
 */
public class Session {
	/** Stand-in setting, set only by tests: the account the login signs in to; null is not signed in. */
	public static GraphUser signedInUser;

	private static Session activeSession = new Session(SessionState.CREATED, null);

	private final SessionState state;
	final GraphUser user;

	private Session(SessionState state, GraphUser user) {
		this.state = state;
		this.user = user;
	}

	public static Session getActiveSession() {
		// A session of an account that is no longer signed in starts over, unopened.
		if (activeSession.user != null && activeSession.user != signedInUser)
			activeSession = new Session(SessionState.CREATED, null);
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = signedInUser != null ? new Session(SessionState.OPENED, signedInUser)
				: new Session(SessionState.CLOSED_LOGIN_FAILED, null);
		callback.call(activeSession, activeSession.state, null);
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public String toString() {
		return "Session " + state;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
