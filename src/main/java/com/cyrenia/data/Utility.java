/*
 * Bundles helpers for an Android screen: network and server checks, alert and progress dialogs,
 * toasts, and external-storage checks. The constructor stores the activity in static fields, so
 * the static helpers work only after some Utility has been built, and each new instance points
 * them at its own activity. Connection checks leave their answers in shared fields (isconnected,
 * Type, Network_Type) for callers to read. Every dialog helper first dismisses the tracked
 * progress dialog, and dialogs are shown only while Constant.isActivityisRunning is true.
 */
package com.cyrenia.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenia.citylights.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Utility implements View.OnClickListener {
	/**
	 * Static so that static helpers such as showToast and showProgressDialog can reach the
	 * activity; each new instance replaces it.
	 */
	static Activity mActivity;
	static AlertDialog alertDialog;
	Dialog Sharedialog;
	Button btnEmail, btnMsg, btnFacebook, btnTwitter;
	ImageView img_contact, img_email, img_fb, img_twitter, imgvwEmail, imgvwFacebook, imgvwTwitter;
	TextView txtvw_contact, txtvw_email, txtvw_fb, txtvw_twitter;
	/**
	 ** Custom class whose functions are used for showing dialogs and
	 *  toasts, and for checking the internet connection
	 **/

	static Context context;
	public static Boolean bAboutUsFlag = false;

	/**
	 * Holds only the latest progress dialog; every show method dismisses it before creating a new
	 * one.
	 */
	public static ProgressDialog progressDialog;
	public boolean isServerConnected;
	public boolean bIsConnected;
	public static String Type, ApplicationName;
	/**
	 * Written by both isInternetConnected and checkSereverState, so it holds the result of
	 * whichever of them ran last.
	 */
	public static boolean isconnected;
	/**
	 * Set by isonline only when a connected network is found; otherwise it keeps its earlier
	 * value.
	 */
	public static int Network_Type;

	// Initialize Class from Context
	public Utility(Activity activity) {
		// A failure here is only printed, so later helpers may find context or progressDialog
		// unset.
		try {
			mActivity = activity;

			context = activity;

			progressDialog = new ProgressDialog(context);

			Sharedialog = new Dialog(context,
					R.style.border_less_dialog_style);

			ApplicationName = context.getResources().getString(R.string.app_name);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Reports through isconnected and Type instead of a return value. No active network gives
	 * false with "Unavailable", an active but unconnected network gives false, and a connected one
	 * gives true with its type name. Any exception, for instance when context has not been set
	 * yet, leaves both fields as they were.
	 */
	public static void isInternetConnected() {
		try {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() == null) {
				isconnected = false;
				Type = "Unavailable";

			} else {
				/** You have internet connenction **/
				if (conMgr.getActiveNetworkInfo().isConnected()) {
					isconnected = true;
					Type = conMgr.getActiveNetworkInfo().getTypeName();
				} else {
					isconnected = false;
					/** Unknown internet error **/
					Type = "Unknown Internert Error";

				}
			}

		} catch (Exception e) {

			if (e != null)
				e.printStackTrace();
		}
	}

	/**
	 * Treats only HTTP 200 from Constant.sever_link as reachable; other codes and URL or I/O
	 * errors give false, which is also stored in isconnected. The call blocks until the server
	 * answers, so it belongs off the UI thread.
	 */
	public boolean checkSereverState() {
		// Here Constant.sever_link should be live link of server

		try {
			URL url = new URL(Constant.sever_link);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isconnected = true;

			} else {
				isconnected = false;

			}
			con.disconnect();

		} catch (MalformedURLException e) {
			isconnected = false;
			e.printStackTrace();
		} catch (IOException e) {
			isconnected = false;
			e.printStackTrace();
		}

		return isconnected;

	}

	/** CHECK INTERNET CONNECTION **/
	public boolean isonline() {
		try {
			ConnectivityManager conMgr = (ConnectivityManager) mActivity
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() == null) {
				bIsConnected = false;
				Type = "Unavailable";

			} else {
				/** You have internet connection **/
				if (conMgr.getActiveNetworkInfo().isConnected()) {
					bIsConnected = true;
					Type = conMgr.getActiveNetworkInfo().getTypeName();
					 Network_Type=conMgr.getActiveNetworkInfo().getType();
				} else {
					bIsConnected = false;
					/** Unknown internet error **/
					Type = "Unknown Internet Error";

				}
			}

		} catch (Exception e) {

			if (e != null)
				e.printStackTrace();
		}
		return bIsConnected;
	}

	/************************************************************
         Alert dialog...
         ***********************************************************/
	// show Dialog with Dialog Title and dialog message
	public void showDialog(String DialogTitle, String Message) {
		hideProgressDialog();
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.setTitle(DialogTitle);
		alertDialog.setMessage(Message);
		// Not cancelable, so only the OK button closes it.
		alertDialog.setCancelable(false);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// While the activity is not running the dialog is still stored in alertDialog but never
		// shown.
		if (Constant.isActivityisRunning) {
			alertDialog.show();
		}

	}

	/***************************************************************
	 * show Dialog with App Name and dialog message
	 ***************************************************************/
	public void showDialog(String Message) {
		hideProgressDialog();
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.setTitle(Constant.ApplicationName);
		alertDialog.setMessage(Message);

		alertDialog.setCancelable(false);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		if (Constant.isActivityisRunning) {
			alertDialog.show();
		}

	}

	/************************************************************
      Progress dialog
	***********************************************************/
	public static void showProgressDialog(String Title, String Message) {
		hideProgressDialog();
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setTitle(Title);
		progressDialog.setMessage(Message);
		if (Constant.isActivityisRunning) {
			progressDialog.show();
		}

	}

	/*****************************************
	 * show progress Dialog with Dialog Message
	 ****************************************/
	public void showProgressDialog(String Message) {
		hideProgressDialog();
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Message);
		if (Constant.isActivityisRunning) {
			progressDialog.show();
		}
	}

	/******** hide progress dialog *********************/
	public static void hideProgressDialog() {
		// Does nothing when no dialog exists or none is showing.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/***************************************************
	  * HERE WE ARE CHECKING SDCARD THAT AVAILABLE OR NOT
	 ***************************************************/

	public static boolean isSdPresent() {
		// Only the read-write mounted state counts; read-only media is treated as absent.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/*********************** Check Space On SD *****************************************/
	public static boolean isFreeSpaceAvailableOnSDCard() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Both values are widened to long before multiplying so large cards cannot overflow
			// int. Example: 4096-byte blocks times 2,560 free blocks gives 10,485,760 bytes, which
			// divided by 1,048,576 is 10 MB, so the 5 MB check passes.
			long bytesAvailable = (long) stat.getBlockSize()
					* (long) stat.getAvailableBlocks();
			long megAvailable = bytesAvailable / 1048576;
			
			if (megAvailable >= 5) {
				return true;
			}
		} catch (Exception e) {
		}

		// Reached when less than 5 MB is free or when reading the storage stats threw.
		return false;
	}

	/****************************************************
      * show toast message
	***************************************************/
	public static void showToast(final String ToastMessage) {
		// Posting to the UI thread lets background threads call this method.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, ToastMessage, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	@Override
	public void onClick(View view) {


	}

	/*****************************************
     * show progress Dialog with Dialog Message
     ***************************************/
	public void showProgressDialog(String Message, boolean setCancelableFlag) {
		// This is the only progress helper that can be made cancelable; cancelling clears
		// Constant.Continue_Current_Task.
		hideProgressDialog();

		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Message);
		progressDialog.setCancelable(setCancelableFlag);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				Constant.Continue_Current_Task = false;
			}

		});

		if (Constant.isActivityisRunning) {
			progressDialog.show();
		}
	}

}
