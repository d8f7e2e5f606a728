/*
 * Drives the share screen's four channel buttons and checks what each one starts or shows: an
 * email send intent, a WhatsApp share once that package exists, dialog-led Facebook and Twitter
 * sign-in, and an offline alert on all four. setUp builds a fresh activity after
 * AndroidPart.setUp. Every tap goes through a helper that clicks and then calls AndroidPart.idle,
 * so posted work has run before the assertions read intents, dialogs or toasts. Sign-in state
 * lasts across taps within one test, which is why the Facebook and Twitter tests check what a
 * second tap does.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaScreenTest {
	private SocialMediaScreen screen;

	@Before
	public void setUp() {
		// AndroidPart.setUp runs before the activity is built, so the screen is created in
		// whatever environment it prepares.
		AndroidPart.setUp();
		screen = Robolectric.buildActivity(SocialMediaScreen.class).setup().get();
	}

	/**
	 * Builds the expected body from the same two string resources, joined by one space, so the
	 * assertions don't depend on their wording.
	 */
	private String shareText() {
		return screen.getString(R.string.Socialsite_message) + " " + screen.getString(R.string.appGooglePlayLink);
	}

	private void tap(int id) {
		tap(screen.findViewById(id));
	}

	/**
	 * A click can leave posted work queued; idling afterwards lets it run, so the next lookups see
	 * the started activity, dialog or toast.
	 */
	private static void tap(View view) {
		view.performClick();
		AndroidPart.idle();
	}

	@Test
	public void emailSendsShareTextAndStoreLink() {
		tap(R.id.xbtnEmail);
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(shareText(), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void whatsAppSaysNotInstalledThenSharesOnceInstalled() {
		tap(R.id.xbtnWhatapp);
		assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
		// With the package absent the screen only shows a toast and starts no intent.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Registers a package named com.whatsapp with the shadow package manager, so the second
		// tap finds it installed.
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		whatsApp.applicationInfo = new ApplicationInfo();
		whatsApp.applicationInfo.packageName = "com.whatsapp";
		shadowOf(screen.getPackageManager()).installPackage(whatsApp);
		tap(R.id.xbtnWhatapp);
		// The started activity carries the actual share intent as its EXTRA_INTENT extra, which is
		// how a chooser wraps its target; the package and text are read from that inner intent.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals(shareText(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookAsksToSignInThenPostsAsTheSignedInUser() {
		tap(R.id.xbtnFacebook);
		// Declining the sign-in prompt with the negative button ends in the connection-failure
		// toast.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Unable to connect facebook, please try later..", ShadowToast.getTextOfLatestToast());

		tap(R.id.xbtnFacebook);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// showedToast searches every toast shown, since the welcome toast is followed by the post
		// toast and is no longer the latest.
		assertTrue(ShadowToast.showedToast("Welcome  City Lights Fan"));
		assertEquals("Successfully posted on facebook", ShadowToast.getTextOfLatestToast());

		// signed in now: the next share posts without asking again
		ShadowAlertDialog.reset();
		// Both shadows are reset, so the null check below shows that this tap opened no dialog,
		// rather than finding the earlier one.
		ShadowToast.reset();
		tap(R.id.xbtnFacebook);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Successfully posted on facebook", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterSignsInThenOffersContinueOrAnotherUser() {
		tap(R.id.xbtnTwitter);
		// Accepting the first sign-in prompt posts the tweet at once.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());

		// signed in now: the second share asks to continue as that user or sign in anew
		ShadowToast.reset();
		tap(R.id.xbtnTwitter);
		// The continue-or-switch choice is a plain Dialog, not an AlertDialog, so it is fetched
		// through ShadowDialog and its views are found by id.
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals("Welcome : citylights_fan",
				((TextView) choice.findViewById(R.id.txtTwitterUserName)).getText().toString());
		tap(choice.findViewById(R.id.button_continue));
		assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());

		tap(R.id.xbtnTwitter);
		// Choosing a different sign-in brings back the sign-in alert; its negative button cancels
		// it.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_different_sign));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Twitter sign-in cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineEveryChannelSaysNotAvailable() {
		AndroidPart.offline();
		// The alert shadow is reset before each button, so the message checked belongs to that
		// button's own alert.
		for (int button : new int[] { R.id.xbtnEmail, R.id.xbtnWhatapp, R.id.xbtnFacebook, R.id.xbtnTwitter }) {
			ShadowAlertDialog.reset();
			tap(button);
			assertEquals("Internet connection is not available..",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// After all four taps nothing was started and no toast was shown, so offline every channel
		// stops at its alert.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
