package com.brabelor.downloadmanager.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {
	ConnectivityManager conMgr;
	NetworkInfo netInfo;

	@Override
	public void onReceive(Context cntxt, Intent intent) {
		conMgr = (ConnectivityManager) cntxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = conMgr.getActiveNetworkInfo();

		// A null or not yet connected active network means no connection, and -1 is passed as the
		// network type in that case.
		if (netInfo != null && netInfo.isConnected()) {
			DownloadManager.netWorkAvailable = true;
			DownloadManager.changeNetworkType(netInfo.getType());
		} else {
			DownloadManager.netWorkAvailable = false;
			DownloadManager.changeNetworkType(-1);
		}
	}

}
