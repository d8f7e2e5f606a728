/*
 * Stores an integer download flag per file path in a one-table SQLite database whose name the
 * caller supplies.
 */
package com.cyrenia.citylights;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records which files on the card have been downloaded completely, by path.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

	public DatabaseHelper(Context context, String DB_NAME)
	{
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Opens the database read-write, creating it and its table on first use.
	 */
	public void openDatabase() throws SQLException
	{
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The path is the primary key, so each path has at most one row.
		db.execSQL("create table downloadedFile (vFilePath text primary key, iIsDownloaded integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void savedIsDownloaded(String filePath, int isDownloaded)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// "insert or replace" overwrites an existing row for the path, so saving a path again
			// changes its flag instead of failing.
			String querry = "insert or replace into downloadedFile values(?,?)";
			db.execSQL(querry, new Object[] { filePath, isDownloaded });
		}
		catch (Exception e)
		{
			// Errors are printed and swallowed, so the caller cannot tell whether the flag was
			// stored.
			e.printStackTrace();
		}
	}
}
