package com.flurry.android;

import android.content.Context;

/** Stand-in for the analytics service: sessions and events are only written to the log. */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		android.util.Log.d("FlurryAgent", "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		android.util.Log.d("FlurryAgent", "session end " + context.getClass().getSimpleName());
	}

	public static void onEvent(String event) {
		android.util.Log.d("FlurryAgent", "event " + event);
	}
}
