/*
 * Drives one Google Play in-app billing purchase through IabHelper. onCreate starts helper setup,
 * the setup callback picks a success or failure hook, and subclasses override those hooks to
 * launch the purchase and react to its outcome. The purchase screen reports back through
 * onActivityResult, which hands the data to the helper so it can call onIabPurchaseFinished. The
 * helper is disposed in onDestroy, so no billing call may follow destruction.
 */
package com.cyrenia.inappbillingv3.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

public class PurchaseActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

    private IabHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller reading this activity's result sees cancelled whenever the activity ends
        // without setting another result.
        setResult(RESULT_CANCELED);
        billingHelper = new IabHelper(this, InApp_Main.BASE_64_KEY);
        billingHelper.startSetup(this);
    }


    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            Log.d("In-app Billing set up", "" + result);
            dealWithIabSetupSuccess();
        } else {
            Log.d("Problem setting up In-app Billing: ", "" + result);
            dealWithIabSetupFailure();
        }

    }

    protected void dealWithIabSetupSuccess() {
    }

    protected void dealWithIabSetupFailure() {
    }

    protected void purchaseItem(String sku) {
        // Request code 123 tags this purchase flow, and the helper matches it when the result
        // comes back through onActivityResult.
        billingHelper.launchPurchaseFlow(this, sku, 123, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding here, the helper would never learn the outcome and
        // onIabPurchaseFinished would not run.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isFailure()) {
            dealWithPurchaseFailed(result);
            Log.i("PurchaseActivity", "Purchase Failed");

        } else if (PurchaseMainActivity.strPurchaseId.equals(info.getSku())) {
            // A successful purchase of a different SKU than the requested one is ignored and
            // leaves the activity open.
            dealWithPurchaseSuccess(result, info);
            Log.i("PurchaseActivity", "" + PurchaseMainActivity.strPurchaseId);
            finish();
        }
    }

    protected void dealWithPurchaseFailed(IabResult result) {
        Log.i("PurchaseActivity Error message: ", "" + result.getMessage());
        Log.i("Error result: ", "" + result);
        Log.i("Error code: ", "" + result.getResponse());
    }

    protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
        Log.d("Item purchased: ", "" + result);
        Log.i(" PurchaseActivity:dealWithPurchaseSuccess", "" + result);

    }

    @Override
    protected void onDestroy() {
        disposeBillingHelper();
        super.onDestroy();
    }

    private void disposeBillingHelper() {
        // The null check lets disposal run even if the helper was never created or has already
        // been cleared.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }


    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        Log.i("onQueryInventoryFinished", "" + result.getResponse());
        Log.i("onQueryInventoryFinished", "" + inv.getSkuDetails(""));
    }

    public void onBackPressed() {
        Log.i("PurchaseActivity", "back button is clicked");
        super.onBackPressed();
    }
}
