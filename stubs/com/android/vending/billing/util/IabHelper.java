package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store's billing client. Like the store it answers later on the main thread:
 * setup succeeds and a purchase flow ends unpaid. Only a test may set other answers.
 */
public class IabHelper {
	/** Stand-in setting, set only by tests: the answer to startSetup. */
	public static IabResult setupAnswer = new IabResult(0, "Setup successful");
	/** Stand-in setting, set only by tests: the answer to a purchase flow; a success sells the asked product. */
	public static IabResult purchaseAnswer = new IabResult(1, "User canceled");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = setupAnswer;
		handler.post(new Runnable() {
			public void run() {
				if (!disposed)
					listener.onIabSetupFinished(result);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		final IabResult result = purchaseAnswer;
		handler.post(new Runnable() {
			public void run() {
				if (!disposed)
					listener.onIabPurchaseFinished(result, result.isSuccess() ? new Purchase(sku) : null);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
}
