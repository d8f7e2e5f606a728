package com.cyrenia.inappbillingv3.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.cyrenia.citylights.AndroidPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMainActivityTest {
	private IabResult setupAnswer, purchaseAnswer;
	private Activity host;
	private InApp_Main inApp;

	@Before
	public void setUp() {
		setupAnswer = IabHelper.setupAnswer;
		purchaseAnswer = IabHelper.purchaseAnswer;
		host = Robolectric.buildActivity(Activity.class).setup().get();
		inApp = new InApp_Main(host);
	}

	@After
	public void storeAnswersAsBefore() {
		IabHelper.setupAnswer = setupAnswer;
		IabHelper.purchaseAnswer = purchaseAnswer;
	}

	/** Asks for the product and lets the store answer. */
	private PurchaseMainActivity ask(String product) {
		inApp.askForPurchase(product);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PurchaseMainActivity.class.getName(), intent.getComponent().getClassName());
		PurchaseMainActivity screen = Robolectric.buildActivity(PurchaseMainActivity.class, intent).setup().get();
		AndroidPart.idle();
		return screen;
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AndroidPart.idle();
	}

	/** Job 18: the store answers unpaid, the screen closes and nothing is recorded; a bought product is not asked again. */
	@Test
	public void unpaidPurchaseClosesAndRecordsNothing() {
		assertTrue(ask("song1").isFinishing());
		assertFalse(inApp.is_inApp_done("song1"));

		new AppPreferenceManager(host).setPurchaseStatus("song1");
		inApp.askForPurchase("song1");
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** No usable store: the screen's settings message, OK closes it, nothing is recorded. */
	@Test
	public void failedSetupShowsSettingsMessageAndCloses() {
		IabHelper.setupAnswer = new IabResult(3, "Billing service unavailable");
		PurchaseMainActivity screen = ask("song2");
		assertEquals("Unable to purchase, please check your Google Play Store settings.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(screen.isFinishing());
		assertFalse(inApp.is_inApp_done("song2"));
	}

	/** Only the store's word records a product: paid at once, or already owned and restored. */
	@Test
	public void paidOrRestoredPurchaseIsRecorded() {
		IabHelper.purchaseAnswer = new IabResult(0, "Success");
		assertTrue(ask("song3").isFinishing());
		assertTrue(inApp.is_inApp_done("song3"));

		IabHelper.purchaseAnswer = new IabResult(7, "Item Already Owned");
		PurchaseMainActivity screen = ask("song4");
		assertFalse(inApp.is_inApp_done("song4"));
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(screen.isFinishing());
		assertTrue(inApp.is_inApp_done("song4"));
	}
}
