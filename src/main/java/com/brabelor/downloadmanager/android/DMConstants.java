/*
 * Holds screen sizes as static fields shared across classes, set elsewhere and read when sizing
 * the pop-up.
 */
package com.brabelor.downloadmanager.android;

/**
 * Screen sizes read by DownloadManager.getScreenDimenstion; the modified sizes give the size of
 * the download window.
 */
public class DMConstants {
	public static int iDeviceHeight;
	public static int iModifiedDeviceHeight;
	public static int iDeviceWidth;
	public static int iModifiedDeviceWidth;
}
