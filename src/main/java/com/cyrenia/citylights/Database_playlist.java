package com.cyrenia.citylights;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tortaren.template.FavoriteAudioCls;
import com.tortaren.template.FavoriteVideoCls;
import com.tortaren.template.FavoriteWallpaperCls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Wraps a prebuilt SQLite file shipped in assets and copied into the app's databases folder on
 * first use. Each query method opens a connection and closes it before returning.
 */
public class Database_playlist extends SQLiteOpenHelper
{
	// The Android's default system path of your application database.
	private static String							DB_PATH					=	"/data/data/com.cyrenia.citylights/databases/";

	public String									DB_NAME	=	"CyreNia_Playlist_downloaded.sqlite"; 
	private String				strMypath;

	private final Context							myContext;
	/**
	 * Static, so it is shared by all instances and holds only the result of the most recent
	 * savedtoPlaylist call.
	 */
	public static boolean							insertion;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public Database_playlist(Context context,String DB_NAME)
	{
		
		// Version 1 with empty onCreate and onUpgrade: the tables come entirely from the copied
		// asset, never from code here.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		try
		{
			this.DB_NAME = DB_NAME;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase() throws IOException
	{
		try
		{
			boolean dbExist = checkDatabase();

			// An existing file is kept as is, so a changed asset never reaches an install that
			// already holds a copy.
			if (dbExist)
			{
				// do nothing - database already exist
			}
			else
			{

				// By calling this method and empty database will be created
				// into the default system path
				// of your application so we are gonna be able to overwrite
				// that database with our database.
				this.getReadableDatabase();

				// getReadableDatabase above has just created the folder and an empty file, which
				// this copy overwrites. If the copy fails, the error is printed and the file is
				// deleted, so later table queries fail and are printed and the next call copies again.
				try
				{
					copyDatabse(DB_NAME);
				}
				catch (IOException e)
				{

				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}


	
	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase(String DBNAME) throws IOException
	{
		try
		{
			// This name is used for this and all later calls on the instance. The helper's own
			// connection still opens the name given to the constructor.
			this.DB_NAME = DBNAME;
			DB_NAME.replace('\\', '$');
			boolean dbExist = checkDatabase();

			if (dbExist)
			{
				// do nothing - database already exist
			}
			else
			{

				// By calling this method and empty database will be created
				// into the default system path
				// of your application so we are gonna be able to overwrite
				// that database with our database.
				this.getReadableDatabase();

				InputStream myInput;
				try {
					// The asset name doubles as the file name under DB_PATH, so it must be a valid
					// plain file name.
					myInput = myContext.getAssets().open(DB_NAME);
					// Path to the just created empty db
					String outFileName = DB_PATH + DB_NAME;

					// Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(outFileName);

					// transfer bytes from the inputfile to the outputfile
					byte[] buffer = new byte[2048];
					int length;
					// read returns -1 at end of stream. The file is copied in 2048-byte chunks,
					// for example 5000 bytes as 2048, 2048 and 904.
					while ((length = myInput.read(buffer)) > 0)
					{
						try {
							myOutput.write(buffer, 0, length);
						} catch (Exception e) {
							throw e;
						}
					}

					// Close the streams
					myOutput.flush();
					myOutput.close();
					myInput.close();
				} catch (Exception e) {
					e.printStackTrace();
					new File(DB_PATH + DB_NAME).delete();
				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDatabase()
	{

		boolean flag = false;
		try
		{
			File dbFile = null;
				dbFile = new File(DB_PATH + DB_NAME);
				// Only existence is tested. A failed copy deletes its file, so it is copied again.
				flag = dbFile.exists();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return flag;

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDatabse(String DB_NAME) throws IOException
	{
		try {
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[2048];
			int length;
			while ((length = myInput.read(buffer)) > 0)
			{
				try {
					myOutput.write(buffer, 0, length);
				} catch (Exception e) {
					throw e;
				}
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(DB_PATH + DB_NAME).delete();
		}

	}

	/**
	 * Opens read-write only to confirm that the file opens, then closes it at once. A failure is
	 * printed, not thrown.
	 */
	public void openDatabase() throws SQLException
	{
		
		SQLiteDatabase checkDB = null;
		try {
			strMypath = DB_PATH + DB_NAME;
			 checkDB = SQLiteDatabase.openDatabase(strMypath, null,SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (checkDB != null) {
			checkDB.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	// ********************* Query *********************//
	public boolean savedtoPlaylist(String songname, String songurl,
			String imageUrl, String duration, String singer,
			String pos) 
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="insert into PlayList values(?,?,?,?,?,?)";
		
			// Values bind by position, so they must follow PlayList's column order: name, url,
			// image, duration, singer, pos.
			db.execSQL(querry, new Object[] { songname, songurl, imageUrl, duration, singer, pos });
			db.close();
			insertion=true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			insertion=false;
		}
		// Returns the shared static flag, which callers reading insertion also see.
		return insertion;
		
	}

	public void savedtoFavoritelist(String songname, String songurl) 
	{
		try
		{
			SQLiteDatabase	db =this.getWritableDatabase();
			String			querry="insert into favoriteList values(?,?)";
			
			db.execSQL(querry, new Object[] { songname, songurl });
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// INSERT DOWNLOADED ITEM IN TABLE
	public void savedDownloadedItem(int position, String songName){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String querry = "insert into downloadedIndex values(?,?)";
			// position is stored as text. getDownloadedItem reads column 0 back with getInt,
			// relying on SQLite to convert it.
			db.execSQL(querry, new Object[] { String.valueOf(position), songName });
			db.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// READ DOWNLOADED ITEM FROM TABLE
		public void getDownloadedItem(){
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry = "select * from downloadedIndex";
			Cursor			cursor = db.rawQuery(querry, null);
			cursor.getCount();
			if (cursor.moveToFirst())
			{
				do 
				{
					// Appends to SongScreen's static vectors without clearing them, so every extra
					// call adds each row again.
					SongScreen.vectorDownloadedItemPos.add(cursor.getInt(0));
					SongScreen.vectorDownloadedItemName.add(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	public void deleteFromFavoritelist(String songname) 
	{
			
	try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			// Removes every row with this name, not only one.
			String			querry="delete from favoriteList where vSongName=?";
			
			db.execSQL(querry, new Object[] { songname });
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void deleteFromPlaylist(String songname) 
	{
		
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="delete from PlayList where vSongName=?";
			
			db.execSQL(querry, new Object[] { songname });
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void getFromPlayList() 
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="select * from PlayList ;";
			Cursor			cursor=db.rawQuery(querry, null);
			cursor.getCount();
			if(cursor.moveToFirst())
			{
				do
				{
					// Column 2, the image url, is not read. The five vectors grow together, so
					// index i refers to the same row in each.
					SongScreen.vectorPlaylist.add(cursor.getString(0));
					SongScreen.vectorplaylist_url.add(cursor.getString(1));
					SongScreen.vectorduration.add(cursor.getString(3));
					SongScreen.vectorsingername.add(cursor.getString(4));
					SongScreen.vectorcontent.add(cursor.getString(5));
					
				} while (cursor.moveToNext());
			}
		cursor.close();
		db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public String getLyrics(int iMusicId) 
	{
		// Each matching row is appended with a trailing newline. No match returns the empty
		// string.
		String			strLyrics="";
		try
		{
			SQLiteDatabase	db=this.getWritableDatabase();
			String			qurery="SELECT lyrics FROM lyrics where musicid='"+iMusicId+"';";
			Cursor			cursor=db.rawQuery(qurery, null);
			cursor.getCount();
			if(cursor.moveToFirst())
			{
				do
				{
					strLyrics+=cursor.getString(0)+"\n";
				
				}while(cursor.moveToNext());
			}
		cursor.close();
		db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return strLyrics;
	}
	

	/************* FAVORITE ****************************************/

	public void insertAudioToFavorites(FavoriteAudioCls favoriteData)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="insert into fav_audio values(?,?,?,?,?,?)";

			Log.w("insert query is:",""+querry);
			// Bound in the order contentid, name, singer, composer, url, duration, the same order
			// getAllAudioFromFavorites reads back.
			db.execSQL(querry, new Object[] { favoriteData.getStrContentid(),
									favoriteData.getStrName(),
									favoriteData.getStrSinger(),
									favoriteData.getStrComposer(),
									favoriteData.getStrUrl(),
									favoriteData.getStrDuration() });
			if (db!=null) {
				db.close();
			}
			
			Log.w("insert successful", "");
			
		}
		catch (Exception e)
		{
			Log.w("error in insert fav:",""+e);
			e.printStackTrace();
		}
	}
	
	public void deleteAudioFromFavorites(String strContentid)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			// Removes every row carrying this contentid.
			String			querry="delete from fav_audio where contentid=?";
			Log.w("delete query is:",""+querry);
			db.execSQL(querry, new Object[] { strContentid });
			db.close();
		}
		catch (Exception e)
		{
			Log.w("error in delete fav:",""+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty vector, never null, when the table is empty or the query fails.
	 */
	public Vector<FavoriteAudioCls> getAllAudioFromFavorites()
	{
		Vector<FavoriteAudioCls>	vec_favdata	=	new Vector<FavoriteAudioCls>();
		
		
		try
		{
			SQLiteDatabase		db = this.getWritableDatabase();
			String				querry="select * from fav_audio";
			Cursor				cursor=db.rawQuery(querry, null);
			cursor.getCount();
			if(cursor.moveToFirst())
			{
				do
				{
					FavoriteAudioCls	fav	=	new FavoriteAudioCls();
					fav.setStrContentid(cursor.getString(0));
					fav.setStrName(cursor.getString(1));
					fav.setStrSinger(cursor.getString(2));
					fav.setStrComposer(cursor.getString(3));
					fav.setStrUrl(cursor.getString(4));
					fav.setStrDuration(cursor.getString(5));
					vec_favdata.add(fav);
					
				} while (cursor.moveToNext());
			}
		cursor.close();
		db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return vec_favdata;
	}
	
	/**************** videos *************************************/
	public void insertVideoToFavorites(FavoriteVideoCls favoriteData)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="insert into fav_video values(?,?,?,?)";

			Log.w("insert query is:",""+querry);
			db.execSQL(querry, new Object[] { favoriteData.getStrContentid(),
									favoriteData.getStrName(),
									favoriteData.getStrUrl(),
									favoriteData.getStrThumbnail() });
			if (db!=null) {
				db.close();
			}
			Log.w("insert successful", "");
			
		}
		catch (Exception e)
		{
			Log.w("error in insert fav:",""+e);
			e.printStackTrace();
		}
	}
	
	public void deleteVideoFromFavorites(String strContentid)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="delete from fav_video where contentid=?";
			Log.w("delete query is:",""+querry);
			db.execSQL(querry, new Object[] { strContentid });
			db.close();
		}
		catch (Exception e)
		{
			Log.w("error in delete fav:",""+e);
			e.printStackTrace();
		}
	}
	
	public Vector<FavoriteVideoCls> getAllVideoFromFavorites()
	{
		Vector<FavoriteVideoCls>	vec_favdata	=	new Vector<FavoriteVideoCls>();
		
		
		try
		{
			SQLiteDatabase		db = this.getWritableDatabase();
			String				querry="select * from fav_video";
			Cursor				cursor=db.rawQuery(querry, null);
			cursor.getCount();
			if(cursor.moveToFirst())
			{
				do
				{
					// The thumbnail stored in column 3 on insert is not read back, so returned
					// items have no thumbnail set.
					FavoriteVideoCls	fav	=	new FavoriteVideoCls();
					
					System.out.println("cursor.getInt(0)======"+cursor.getString(0));
					System.out.println("cursor.getString(1)====="+cursor.getString(1));
					System.out.println("cursor.getInt(2)====="+cursor.getString(2));
					fav.setStrContentid(cursor.getString(0));
					fav.setStrName(cursor.getString(1));
					fav.setStrUrl(cursor.getString(2));
					vec_favdata.add(fav);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return vec_favdata;
	}
	
	
	/**************** wallpapers *************************************/
	public void insertWallpaperToFav(FavoriteWallpaperCls favoriteData)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="insert into fav_wallpapers values(?,?,?)";
			Log.w("insert query is:",""+querry);
			db.execSQL(querry, new Object[] { favoriteData.getStrContentid(),
									favoriteData.getStrImageURl(),
									favoriteData.getStrSamllImage() });
			if (db!=null) {
				db.close();
			}
			
			Log.w("insert successful", "");
			
		}
		catch (Exception e)
		{
			Log.w("error in insert fav:",""+e);
			e.printStackTrace();
		}
	}
	
	
	public Vector<FavoriteWallpaperCls> getAllWallpapersFromFavorites()
	{
		Vector<FavoriteWallpaperCls>	vec_favdata	=	new Vector<FavoriteWallpaperCls>();
		
		
		try
		{
			SQLiteDatabase		db = this.getWritableDatabase();
			String				querry="select * from fav_wallpapers";
			Cursor				cursor=db.rawQuery(querry, null);
			cursor.getCount();
			if(cursor.moveToFirst())
			{
				do
				{
					// Columns are contentid, image url and small image url, in the order
					// insertWallpaperToFav writes them.
					FavoriteWallpaperCls	fav	=	new FavoriteWallpaperCls();
					
					System.out.println("cursor.getInt(0)======"+cursor.getString(0));
					System.out.println("cursor.getString(1)====="+cursor.getString(1));
					System.out.println("cursor.getInt(2)====="+cursor.getString(2));
					fav.setStrContentid(cursor.getString(0));
					fav.setStrImageURl(cursor.getString(1));
					fav.setStrSamllImage(cursor.getString(2));
					vec_favdata.add(fav);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return vec_favdata;
	}
	
	public void deleteWallpapersFromFavorites(String strContentid)
	{
		try
		{
			SQLiteDatabase	db = this.getWritableDatabase();
			String			querry="delete from fav_wallpapers where contentid=?";
			Log.w("delete query is:",""+querry);
			db.execSQL(querry, new Object[] { strContentid });
			db.close();
		}
		catch (Exception e)
		{
			Log.w("error in delete fav:",""+e);
			e.printStackTrace();
		}
	}
}
