package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the sign-in service's feed dialog: showing it posts the story at once when the
 * session is open, and answers with an error otherwise.
 */
public class WebDialog {
	private final Session session;
	private final OnCompleteListener listener;

	WebDialog(Session session, OnCompleteListener listener) {
		this.session = session;
		this.listener = listener;
	}

	public void show() {
		if (session.isOpened()) {
			Bundle values = new Bundle();
			values.putString("post_id", "post-1");
			listener.onComplete(values, null);
		} else {
			listener.onComplete(null, new FacebookException("not signed in"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, listener);
		}
	}
}
