/*
 * Holds app-wide static values: the feed's file name, URLs built from one server base, and two
 * flags that screens set and read.
 */
package com.cyrenia.data;

/**
 * Names and settings shared by the screens. The URLs are the settings that point at the content
 * server; here they point at the content server stand-in on this machine.
 */
public class Constant {
	public static String ApplicationName = "City Lights";
	/** Name of the feed file, on the server and on the SD card. */
	public static String strFileName = "citylights.xml";
	public static String sever_link = "http://localhost:8085/";
	/**
	 * The derived URLs are built once when the class loads, so a later change to sever_link does
	 * not reach them.
	 */
	public static String xml_url = sever_link + strFileName;
	public static String xml_url_version = sever_link + "version.xml";
	public static String registration_url = sever_link + "register";
	/** True while a screen is in front, so that dialogs may be shown. */
	public static boolean isActivityisRunning = false;
	/** Cleared when the user cancels the progress dialog, to stop the task it belongs to. */
	public static boolean Continue_Current_Task = true;
}
