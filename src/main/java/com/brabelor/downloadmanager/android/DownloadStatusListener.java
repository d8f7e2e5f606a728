/*
 * Declares the callbacks a download's listener receives; only the progress callback passes the
 * percentage and URL instead of the Downloader itself.
 */
package com.brabelor.downloadmanager.android;

/**
 * Callbacks a Downloader gives its listener about its transfer.
 */
public interface DownloadStatusListener {

	void onDownloadingStarted(Downloader downloader);

	void onDownloadingFileSizeChanged(Downloader downloader);

	void onDownloadingStatusChanged(Downloader.DownloadStatus status,
			Downloader downloader);

	void onDownloadSpeedChanged();

	void onDownloadProgressChanged(int iProgress, String url);
}
