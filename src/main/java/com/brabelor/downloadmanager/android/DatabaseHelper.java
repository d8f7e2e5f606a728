/*
 * Keeps download rows and settings in one SQLite database through SQLiteOpenHelper, which creates
 * both tables and seeds the settings the first time the database is opened. Every read and write
 * goes through getWritableDatabase, so the first call of any method opens or creates the file.
 * Download rows are keyed by URL. insertUpdateSongDownloadInfo writes a whole row, and
 * updateDownloadingStatus changes single columns as a transfer goes on. The list queries pick rows
 * by Status and ShowInDownloadList, always in insertion order. A missing row reads as "" from
 * single-column reads and as null from getDownloadInfo.
 */
package com.brabelor.downloadmanager.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The download manager's database: one row per download (Downloader's column names) and the
 * three settings stored as "true"/"false". A download's Status is "0" while it runs or waits and
 * "1" once finished; a URL without a row has the status "".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The version number passed to the superclass is 1; raising it would call onUpgrade, which
	 * changes nothing.
	 */
	static final String DATABASE_NAME = "DownloadManager.db";
	static final String TABLE_DOWNLOADS = "Downloads";
	static final String TABLE_SETTINGS = "Settings";
	static final String SETTING_AUTO_START = "AutoStart";
	static final String SETTING_DOWNLOAD_CELLULAR = "DownloadCellular";
	static final String SETTING_BACKGROUND_DOWNLOAD = "BackgroundDownload";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, sizes included, and the URL is the primary key, so one URL owns at
		// most one row.
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " ("
				+ Downloader.tblUrl + " TEXT PRIMARY KEY, "
				+ Downloader.tblFileName + " TEXT, "
				+ Downloader.tblTotalSize + " TEXT, "
				+ Downloader.tblDownloadedSize + " TEXT, "
				+ Downloader.tblStatus + " TEXT, "
				+ Downloader.tblDateTime + " TEXT, "
				+ Downloader.tblSDCardPath + " TEXT, "
				+ Downloader.tblShowInDownloadList + " TEXT)");
		// Making Name the primary key keeps each setting in a single row, which updateSetting
		// changes in place.
		db.execSQL("CREATE TABLE " + TABLE_SETTINGS
				+ " (Name TEXT PRIMARY KEY, Value TEXT)");
		// Downloads start by themselves and go on in the background; cellular data is opt-in.
		insertSetting(db, SETTING_AUTO_START, "true");
		insertSetting(db, SETTING_DOWNLOAD_CELLULAR, "false");
		insertSetting(db, SETTING_BACKGROUND_DOWNLOAD, "true");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Forces the database open now, which runs onCreate on first use.
	 */
	public void createDatabase() {
		getWritableDatabase();
	}

	/**
	 * Takes the database handed to onCreate, because calling getWritableDatabase from inside
	 * onCreate is not allowed by SQLiteOpenHelper.
	 */
	private void insertSetting(SQLiteDatabase db, String name, String value) {
		ContentValues values = new ContentValues();
		values.put("Name", name);
		values.put("Value", value);
		db.insert(TABLE_SETTINGS, null, values);
	}

	/**
	 * Returns the stored "true" or "false" string, or "" when no row has that name; the cursor is
	 * closed even if reading throws.
	 */
	private String getSetting(String name) {
		Cursor cursor = getWritableDatabase().query(TABLE_SETTINGS,
				new String[] { "Value" }, "Name=?", new String[] { name },
				null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/**
	 * Only updates, so a name without a row stays absent and getSetting keeps returning "" for it.
	 */
	private void updateSetting(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("Value", value);
		getWritableDatabase().update(TABLE_SETTINGS, values, "Name=?",
				new String[] { name });
	}

	public String getAutoStartStatus() {
		return getSetting(SETTING_AUTO_START);
	}

	public String getDownloadCellularStatus() {
		return getSetting(SETTING_DOWNLOAD_CELLULAR);
	}

	public String getBackgroundDownloadStatus() {
		return getSetting(SETTING_BACKGROUND_DOWNLOAD);
	}

	public void updateAutoStartStatus(String status) {
		updateSetting(SETTING_AUTO_START, status);
	}

	public void UpdateDownloadCellularStatus(String status) {
		updateSetting(SETTING_DOWNLOAD_CELLULAR, status);
	}

	public void UpdateBackgroundDownloadStatus(String status) {
		updateSetting(SETTING_BACKGROUND_DOWNLOAD, status);
	}

	/**
	 * Writes the download's row, creating it when the URL has none yet; the finish time is only
	 * set on completion.
	 */
	public void insertUpdateSongDownloadInfo(String FileName, String Url,
			String TotalSize, String DownloadedSize, String Status,
			String ShowInDownloadList, String SDCardPath) {
		ContentValues values = new ContentValues();
		values.put(Downloader.tblFileName, FileName);
		values.put(Downloader.tblTotalSize, TotalSize);
		values.put(Downloader.tblDownloadedSize, DownloadedSize);
		values.put(Downloader.tblStatus, Status);
		values.put(Downloader.tblShowInDownloadList, ShowInDownloadList);
		values.put(Downloader.tblSDCardPath, SDCardPath);
		SQLiteDatabase db = getWritableDatabase();
		// Tries an update first. Zero changed rows means the URL is new, so the URL is added to
		// the same values and the row is inserted. DateTime is never written here, so a new row's
		// DateTime stays null until updateDownloadingStatus sets it.
		if (db.update(TABLE_DOWNLOADS, values, Downloader.tblUrl + "=?",
				new String[] { Url }) == 0) {
			values.put(Downloader.tblUrl, Url);
			db.insert(TABLE_DOWNLOADS, null, values);
		}
	}

	/** Sets one column of the download's row. */
	public void updateDownloadingStatus(String column, String value, String Url) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// The column name is used as given; since Url is the key, at most one row changes, and
		// none when the URL has no row.
		getWritableDatabase().update(TABLE_DOWNLOADS, values,
				Downloader.tblUrl + "=?", new String[] { Url });
	}

	public void DeleteDownloadEntry(String Url) {
		// Deleting a URL that has no row changes nothing.
		getWritableDatabase().delete(TABLE_DOWNLOADS, Downloader.tblUrl + "=?",
				new String[] { Url });
	}

	/**
	 * Same pattern as getSetting: the first row's value, or "" when there is no row; a row whose
	 * column is NULL gives null, as Cursor.getString does.
	 */
	private String getColumn(String column, String Url) {
		Cursor cursor = getWritableDatabase().query(TABLE_DOWNLOADS,
				new String[] { column }, Downloader.tblUrl + "=?",
				new String[] { Url }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public String getStatus(String Url) {
		return getColumn(Downloader.tblStatus, Url);
	}

	public String getSdCardPath(String Url) {
		return getColumn(Downloader.tblSDCardPath, Url);
	}

	/** The download's row, or null when the URL has none. */
	public DownloadInfo getDownloadInfo(String Url) {
		// Url is the primary key, so the list holds at most one entry.
		ArrayList<DownloadInfo> list = getDownloadInfoList(Downloader.tblUrl
				+ "=?", new String[] { Url });
		return list.isEmpty() ? null : list.get(0);
	}

	/** URLs of every download the database knows. */
	public String[] getAllDownloadingList() {
		return getUrlList(null, null);
	}

	/** URLs of the downloads not finished yet. */
	public String[] getAllUncompleteDownloadingList() {
		// Status is compared as text, so only rows holding exactly "0" match.
		return getUrlList(Downloader.tblStatus + "=?", new String[] { "0" });
	}

	public ArrayList<DownloadInfo> getAllDownloadCompletedList() {
		return getDownloadInfoList(Downloader.tblStatus + "=?",
				new String[] { "1" });
	}

	/** Finished downloads that the log has not cleared. */
	public ArrayList<DownloadInfo> getAllDownloadsToShowInList() {
		// Both columns must be "1"; setting ShowInDownloadList to "0" hides a finished row here
		// while getAllDownloadCompletedList still returns it.
		return getDownloadInfoList(Downloader.tblStatus + "=? AND "
				+ Downloader.tblShowInDownloadList + "=?", new String[] {
				"1", "1" });
	}

	private String[] getUrlList(String selection, String[] selectionArgs) {
		ArrayList<String> urls = new ArrayList<String>();
		for (DownloadInfo downloadInfo : getDownloadInfoList(selection,
				selectionArgs)) {
			urls.add(downloadInfo.Url);
		}
		// An empty result gives a zero-length array, never null.
		return urls.toArray(new String[urls.size()]);
	}

	private ArrayList<DownloadInfo> getDownloadInfoList(String selection,
			String[] selectionArgs) {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// A null selection matches every row. Sorting by rowid returns rows in insertion order,
		// and list-order checks depend on that. SDCardPath and ShowInDownloadList are not
		// selected, so a DownloadInfo carries only these six columns.
		Cursor cursor = getWritableDatabase().query(TABLE_DOWNLOADS,
				new String[] { Downloader.tblUrl, Downloader.tblFileName,
						Downloader.tblTotalSize, Downloader.tblDownloadedSize,
						Downloader.tblStatus, Downloader.tblDateTime },
				selection, selectionArgs, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				// The indexes follow the projection's order above; changing one requires changing
				// the other.
				downloadInfo.Url = cursor.getString(0);
				downloadInfo.FileName = cursor.getString(1);
				downloadInfo.TotalSize = cursor.getString(2);
				downloadInfo.DownloadedSize = cursor.getString(3);
				downloadInfo.Status = cursor.getString(4);
				downloadInfo.DateTime = cursor.getString(5);
				list.add(downloadInfo);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
