/*
 * Lets other screens gate a paid product: it checks the stored purchase flag and, only when the
 * product isn't yet recorded, starts PurchaseMainActivity with the product ID in the "PurchaseID"
 * extra. The constructor's activity is kept in a static field, so the activity of the most
 * recently built instance is the one later used to start screens and show dialogs.
 * setPurchasedStatus takes the product ID from PurchaseMainActivity's static field, so it relies
 * on that activity having been created for the product first.
 */
package com.cyrenia.inappbillingv3.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.cyrenia.citylights.R;

public class InApp_Main {


    public static final String BASE_64_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static Activity activity;
    Button btnPurchase, btnStart;
    AppPreferenceManager prefManager;

    public InApp_Main(Activity mactivity) {
        activity = mactivity;
        prefManager = new AppPreferenceManager(mactivity);
    }

    public void askForPurchase(String strProductId) {
        if (!is_inApp_done(strProductId)) {
            Intent i = new Intent(activity, PurchaseMainActivity.class);
            i.putExtra("PurchaseID", "" + strProductId);
            activity.startActivity(i);
        }
    }

    public boolean is_inApp_done(String strProductId) {
        boolean bln_inapp_done = false;

        // The comparison ignores case, and an unknown product yields the empty default, which
        // never matches, so it is reported as not done.
        if (prefManager.getPurchaseStatus(strProductId).equalsIgnoreCase(AppPreferenceManager.strPurchaseDone)) {
            Log.i("is_inApp_done", "in app is done for:" + strProductId);
            bln_inapp_done = true;
        } else {
            Log.i("is_inApp_done", "in app is not done for:" + strProductId);
        }
        return bln_inapp_done;
    }

    public void setPurchasedStatus() {

        prefManager.setPurchaseStatus(PurchaseMainActivity.strPurchaseId);
        String msg = "Already purchased";

        showPurchasedDialog("" + activity.getResources().getString(R.string.app_name), msg, activity);

    }

    public void showPurchasedDialog(String DialogTitle, String Message, Context context) {
        AlertDialog alertDialogHD = new AlertDialog.Builder(context).create();
        alertDialogHD.setTitle(DialogTitle);
        alertDialogHD.setMessage(Message);
        alertDialogHD.setCancelable(false);
        alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialogHD.show();
    }

}
