/*
 * Records bought product IDs in a private preferences file named after this class, storing
 * strPurchaseDone under each product ID as its key.
 */
package com.cyrenia.inappbillingv3.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

    public static final String strPurchaseDone = "PurchaseDone";
    private static final String SHARED = AppPreferenceManager.class.getSimpleName();
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;

    public AppPreferenceManager(Context context) {
        sharedPref = context.getSharedPreferences(SHARED, 0);
    }


    public void setPurchaseStatus(String strProductID) {
        try {
            editor = sharedPref.edit();
            editor.putString(strProductID, strPurchaseDone);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getPurchaseStatus(String strProductID) {
        // An ID that was never stored returns the empty default rather than null, so callers can
        // compare the result without a null check.
        return sharedPref.getString(strProductID, "");

    }


}
