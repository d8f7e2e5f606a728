/*
 * Shows a sharing screen with four share buttons, a slide-out navigation menu and a banner ad.
 * onCreate wires the views, fills a share bundle and then loads the ad, whose listener callbacks
 * hide or show the ad view. Each share click checks connectivity through utility. When online it
 * builds a SocialNetworkingManager and calls the matching share method; when offline it shows an
 * alert that cannot be cancelled. Every handled menu item finishes this screen before starting
 * another one, and each activity result is also passed to the active Facebook session.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.coboltforge.slidemenu.SlideMenu;
import com.coboltforge.slidemenu.SlideMenuInterface;
import com.facebook.Session;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.cyrenia.data.Utility;
import com.brabelor.socialnetwork.SocialNetworkingManager;

/**
 * Acts as its own slide-menu listener, click listener for the share buttons, and ad listener, so
 * all three kinds of callback land on this instance.
 */
public class SocialMediaScreen extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener, View.OnClickListener, AdListener {
	private static final int MYITEMID = 42;
	Activity mActivity;
	Button btnFacebook, btnTwitter, btnMail;

	SocialNetworkingManager socialnetworking;
	Context cntx;

	/**
	 * Filled once by SetupSharingBundle during onCreate, after the views are wired.
	 */
	Bundle BundleToShare;
	String sharingUrl = "https://play.google.com/store/apps/details?id=com.cyrenia.holiday";
	/**
	 * Static, so one slot is shared by every instance of this screen, and each showdialog call
	 * replaces the dialog stored in it.
	 */
	private static AlertDialog alertdialog;
	TextView txtvwConnect, txtvwHeadingTitle;
	ImageView imgvwFacebook;
	ImageView imgvwMainMenu;
	AdView adView;
	Button btnWhatapp;
	Utility utility;
	private SlideMenu slidemenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ashare_screen);
		cntx = this;
		mActivity = this;
		// Created before setUpViews, because the share clicks call utility.isonline() as soon as
		// the buttons are live.
		utility = new Utility(mActivity);
		setUpViews();
		SetupSharingBundle();
		// Ad setup has its own try, so a missing ad view or a failed load request leaves the rest
		// of the screen working.
		try {
			adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			// The listener decides whether the banner shows: onReceiveAd makes it visible and
			// onFailedToReceiveAd removes it from the layout.
			adView.setAdListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores five string entries. The name comes from a string resource, caption and link are
	 * fixed text, description is a single space and picture is empty.
	 */
	private void SetupSharingBundle() {
		BundleToShare = new Bundle();
		BundleToShare.putString("name", getString(R.string.Socialsite_message));
		BundleToShare.putString("caption", "World of Sony Music");
		BundleToShare.putString("description", " ");
		BundleToShare
				.putString("link",
						"https://play.google.com/store/apps/details?id=com.cyrenia.holiday");
		BundleToShare.putString("picture", "");
	};

	private void setUpViews() {
		// Everything sits in one try, so the first missing view or failed cast skips every later
		// step, such as the slide menu setup or the menu icon listener.
		try {
			btnFacebook = (Button) findViewById(R.id.xbtnFacebook);
			btnTwitter = (Button) findViewById(R.id.xbtnTwitter);
			btnMail = (Button) findViewById(R.id.xbtnEmail);
			btnWhatapp = (Button) findViewById(R.id.xbtnWhatapp);
			btnFacebook.setOnClickListener(this);
			btnTwitter.setOnClickListener(this);
			btnMail.setOnClickListener(this);
			btnWhatapp.setOnClickListener(this);
			imgvwMainMenu = (ImageView) findViewById(R.id.ximgvwMainMenu);

			imgvwFacebook = (ImageView) findViewById(R.id.ximgvwFacebook);
			txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
			txtvwConnect = (TextView) findViewById(R.id.xtxtvwConnect);

			txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);

			txtvwHeadingTitle.setText(getString(R.string.social_media));

			slidemenu = (SlideMenu) this.findViewById(R.id.slideMenu);
			// Passing this as the listener routes menu selections to onSlideMenuItemClick.
			slidemenu.init(this, R.menu.slide, this, 333);
			slidemenu.setHeaderImage(getResources().getDrawable(
					R.drawable.app_icon));

			imgvwFacebook.setOnClickListener(this);
			// The menu icon uses its own anonymous listener, so its taps never reach the onClick
			// switch below.
			imgvwMainMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					slidemenu.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every handled item finishes this screen before starting the target, so back from the new
	 * screen does not return here. Ids with no case are ignored.
	 */
	public void onSlideMenuItemClick(int itemId) {
		switch (itemId) {
		case R.id.item_song:
			finish();
			Intent intentsong = new Intent(this, SongScreen.class);

			startActivity(intentsong);
			break;

		case R.id.item_wallpapers:
			finish();
			Intent intentwallpaper = new Intent(this, ViewPage.class);

			startActivity(intentwallpaper);
			break;

		case R.id.item_synopsis:
			finish();
			Intent intentsynopsis = new Intent(this, SynopsisScreen.class);

			startActivity(intentsynopsis);
			break;

		case R.id.item_aboutus:
			finish();
			Intent intentaboutus = new Intent(this, AboutUsScreen.class);

			startActivity(intentaboutus);
			break;

		default:
			break;
		}

	}

	/**
	 * All four share buttons use this switch, and they differ only in the network type and the
	 * share method called. Any id without a case reaches default and is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xbtnWhatapp:
			if (utility.isonline()) {
				// A new manager is built on every click and replaces the previous one held in
				// socialnetworking.
				socialnetworking = new SocialNetworkingManager(mActivity,
						SocialNetworkingManager.SocialNetworkType.EMAIL);
				socialnetworking.doSocialNetworkinWithWhatsApp();
			} else if (!utility.isonline()) {

				// Click callbacks already run on the UI thread, so runOnUiThread runs the dialog
				// code straight away.
				runOnUiThread(new Runnable() {
					public void run() {

						showdialog("" + getString(R.string.app_name),
								"Internet connection is not available..");
					}
				});
			}
			break;
		case R.id.xbtnFacebook:
			if (utility.isonline()) {
				socialnetworking = new SocialNetworkingManager(mActivity,
						SocialNetworkingManager.SocialNetworkType.FACEBOOK);
				socialnetworking.doSocialNetworkinWithFacebook();
			} else if (!utility.isonline()) {

				runOnUiThread(new Runnable() {
					public void run() {

						showdialog("" + getString(R.string.app_name),
								"Internet connection is not available..");
					}
				});
			}
			break;
		case R.id.xbtnTwitter:
			if (utility.isonline()) {
				socialnetworking = new SocialNetworkingManager(mActivity,
						SocialNetworkingManager.SocialNetworkType.TWITTER);
				socialnetworking.doSocialNetworkinWithTwitter();
			} else if (!utility.isonline()) {

				runOnUiThread(new Runnable() {
					public void run() {

						showdialog("" + getString(R.string.app_name),
								"Internet connection is not available..");
					}
				});
			}
			break;
		case R.id.xbtnEmail:
			if (utility.isonline()) {
				socialnetworking = new SocialNetworkingManager(mActivity,
						SocialNetworkingManager.SocialNetworkType.EMAIL);
				socialnetworking.doSocialNetworkingWithEmail();
			} else if (!utility.isonline()) {

				runOnUiThread(new Runnable() {
					public void run() {

						showdialog("" + getString(R.string.app_name),
								"Internet connection is not available..");
					}
				});
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The dialog is built against this activity and is not cancellable, so back does not close it;
	 * only the OK button dismisses it.
	 */
	public void showdialog(String DialogTitle, String msg) {
		alertdialog = new AlertDialog.Builder(this).create();
		alertdialog.setTitle(DialogTitle);
		alertdialog.setMessage(msg);
		alertdialog.setCancelable(false);
		alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertdialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result also goes to the active Facebook session, after the framework has handled
		// it.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// GONE rather than INVISIBLE, so the failed banner takes no layout space.
		adView.setVisibility(View.GONE);

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		adView.setVisibility(View.VISIBLE);

	}
	@Override
	public void onBackPressed() {
		// Closes only this activity and does no other navigation.
		finish();
		
	}
}
