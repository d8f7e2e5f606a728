/*
 * Reacts to media broadcasts: mounting resumes every download when DownloadManager.bAutoStart is
 * set, and any other action pauses each download in DownloadManager.mDownloadList.
 */
package com.brabelor.downloadmanager.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the listed downloads when the SD card goes away and resumes them, as auto-start allows,
 * when it is mounted again.
 */
public class SDCardMoniter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			if (DownloadManager.bAutoStart)
				DownloadManager.resumeAllDownload();
		} else {
			// Every action other than mounted pauses, so the registered filter alone decides which
			// events count as removal.
			for (Downloader downloader : DownloadManager.mDownloadList) {
				downloader.pause();
			}
		}
	}
}
