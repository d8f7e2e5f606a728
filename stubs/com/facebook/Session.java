package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Plain stand-in for the sign-in service's session, with no network: a login asks to sign in (both
 * callers allow the login UI); Sign in opens the session on a stand-in account, which /me then
 * answers, and Cancel closes it. There is always an active session, unopened until a login; an
 * opened one stays active.
 */
public class Session {
	private static final GraphUser ACCOUNT = new GraphUser("City Lights Fan", "Fan", "Mumbai", "fan@example.com");
	private static Session activeSession = new Session(SessionState.CREATED, null);

	private final SessionState state;
	final GraphUser user;

	private Session(SessionState state, GraphUser user) {
		this.state = state;
		this.user = user;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		new AlertDialog.Builder(activity).setTitle("Facebook")
				.setMessage("Sign in to Facebook?")
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						login(ACCOUNT, callback);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						login(null, callback);
					}
				}).show();
		return activeSession;
	}

	/** Opens the active session on the account, or closes it when there is none, and calls back. */
	private static void login(GraphUser account, StatusCallback callback) {
		activeSession = new Session(account != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED, account);
		callback.call(activeSession, activeSession.state, null);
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
