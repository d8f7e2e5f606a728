/*
 * Handles the purchase of one product. onCreate reads the product ID from the "PurchaseID" extra
 * into a static field. The base class's setup callback then either launches the purchase for that
 * ID or shows a dialog that closes the screen. A successful purchase stores the ID through
 * AppPreferenceManager and finishes. A failure whose message mentions an already-owned item offers
 * a restore: confirming shows a success dialog whose OK stores the ID and finishes, while
 * cancelling just finishes. PurchaseActivity and InApp_Main also read the static strPurchaseId, so
 * it holds whichever product was opened last.
 */
package com.cyrenia.inappbillingv3.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.cyrenia.citylights.R;

public class PurchaseMainActivity extends PurchaseActivity {
    public static String strPurchaseId;
    AppPreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new AppPreferenceManager(this);
        // getExtras is used without a null check, so the activity must be started with the
        // "PurchaseID" extra, as InApp_Main.askForPurchase does.
        strPurchaseId = getIntent().getExtras().getString("PurchaseID");

    }


    @Override
    protected void dealWithIabSetupFailure() {
        showSttingsDialog("" + getResources().getString(R.string.app_name), "Unable to purchase, please check your Google Play Store settings.");

    }

    public void showSttingsDialog(String DialogTitle, String Message) {
        AlertDialog alertDialogHD = new AlertDialog.Builder(this).create();
        alertDialogHD.setTitle(DialogTitle);
        alertDialogHD.setMessage(Message);
        alertDialogHD.setCancelable(false);
        alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing here closes the screen when billing cannot be set up, and nothing is
                // stored.
                finish();
            }
        });

        alertDialogHD.show();
    }

    @Override
    protected void dealWithIabSetupSuccess() {
        purchaseItem(strPurchaseId);
    }

    @Override
    protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
        super.dealWithPurchaseSuccess(result, info);
        prefManager.setPurchaseStatus("" + strPurchaseId);
        Log.i("PurchaseMainActivitydealWithPurchaseSuccess", "in app is done for:" + strPurchaseId);
        finish();

    }

    @Override
    protected void dealWithPurchaseFailed(IabResult result) {
        super.dealWithPurchaseFailed(result);
        // Only a failure message containing this phrase leads to the restore offer; any other
        // failure, such as a cancelled purchase, closes the screen with nothing stored.
        if (result.getMessage().contains("Item Already Owned")) {
            showPurchasedRestoreDialog("", "You have already purchased this. Would you like to get it again for free?");

        } else
            finish();
    }

    public void showPurchasedRestoreDialog(String DialogTitle, String Message) {
        AlertDialog alertDialogHD = new AlertDialog.Builder(this).create();
        alertDialogHD.setTitle(DialogTitle);
        alertDialogHD.setMessage(Message);
        alertDialogHD.setCancelable(false);
        alertDialogHD.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The restore is recorded only when this second dialog's OK is pressed, inside
                // showSuccessDialog, not here.
                showSuccessDialog("" + getResources().getString(R.string.app_name), "You have successfully restored the product.", PurchaseMainActivity.this);
                dialog.dismiss();
            }
        });
        alertDialogHD.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        alertDialogHD.show();
    }

    public void showSuccessDialog(String DialogTitle, String Message, final Context context) {
        AlertDialog alertDialogHD = new AlertDialog.Builder(this).create();
        alertDialogHD.setTitle(DialogTitle);
        alertDialogHD.setMessage(Message);
        alertDialogHD.setCancelable(false);
        alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A fresh manager is built from the passed context, and it writes the same
                // preferences file as prefManager because that file name is fixed.
                AppPreferenceManager prefManager = new AppPreferenceManager(context);
                prefManager.setPurchaseStatus(strPurchaseId);
                dialog.dismiss();
                finish();
            }
        });
        alertDialogHD.show();
    }

    public void onBackPressed() {
        Log.i("PurchaseMainActivity", "back button is clicked");
        super.onBackPressed();
    }
}
