/*
 * Carries one download row's values as strings. The fields are package-visible so DatabaseHelper
 * fills them directly; Url has no getter and is read as a field inside the package.
 */
package com.brabelor.downloadmanager.android;

/**
 * One row of the downloads table, as DatabaseHelper reads it.
 */
public class DownloadInfo {
	String Url;
	String FileName;
	String TotalSize;
	String DownloadedSize;
	String Status;
	String DateTime;

	public String getFileName() {
		return FileName;
	}

	public String getTotalSize() {
		return TotalSize;
	}

	public String getDownloadedSize() {
		return DownloadedSize;
	}

	public String getStatus() {
		return Status;
	}

	public String getDateTime() {
		return DateTime;
	}
}
