// Plain stand-in for the Twitter sign-in and post service: a local sign-in prompt, no network.
package com.android.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

public class TwitterManager {

	private static final String USER = "user";
	private final Activity activity;
	private final SharedPreferences prefs;
	private String tweet;

	public TwitterManager(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences("twitter_stand_in", Activity.MODE_PRIVATE);
	}

	public void setTweetData(String tweet) {
		this.tweet = tweet;
	}

	public boolean isAccessTokenAvailable() {
		return prefs.contains(USER);
	}

	public String getTwitterUserName() {
		return prefs.getString(USER, null);
	}

	public void resetAccessToken() {
		prefs.edit().remove(USER).commit();
	}

	/** Asks to sign in; signing in stores the user and posts the tweet data, cancelling posts nothing. */
	public void authorize() {
		new AlertDialog.Builder(activity).setTitle("Twitter")
				.setMessage("Sign in to Twitter?")
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putString(USER, "citylights_fan").commit();
						postMessage(tweet);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(activity, "Twitter sign-in cancelled", Toast.LENGTH_SHORT).show();
					}
				}).show();
	}

	public void postMessage(String message) {
		Toast.makeText(activity, "Tweet posted", Toast.LENGTH_SHORT).show();
	}
}
