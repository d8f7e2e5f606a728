/*
 * Downloads files over HTTP into a folder on external storage and copies a bundled XML asset
 * there. For songs, the size of the file already on the card is compared with the server's
 * reported length, and only the missing tail is requested and appended. The instance fields carry
 * state between calls: getFileSizeAtSDcard must run before startDownloadingProcess, because it
 * sets outputFile, the append mode and the starting byte count. A finished song moves the head of
 * SongScreen's download queue into its downloaded lists and is recorded in both databases, while
 * the static flags report cancel, finish and error state to other code.
 */
package com.cyrenia.data;

import android.content.Context;
import android.database.SQLException;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.cyrenia.citylights.DatabaseHelper;
import com.cyrenia.citylights.Database_playlist;
import com.cyrenia.citylights.SongScreen;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadManager 
{
	/**
	 * Set to 1 when a download or its cleanup throws and to 2 when more bytes arrive than
	 * expected; this class never sets it back to 0.
	 */
	public static int error = 0;
	String FileDisplayName;
	String DirNAme;
	public  String DownloadingMessage;
	/**
	 * Set by getFileSizeAtSDcard or downloadXML_sdcard; startDownloadingProcess writes to
	 * whichever of them set it last.
	 */
	File outputFile;
	Handler progressHandler;
	/**
	 * Starts true and is set false whenever the target file already exists; nothing here sets it
	 * true again, and false makes startDownloadingProcess append instead of overwrite.
	 */
	boolean isNewDownloading = true;
	/**
	 * Both counters are zeroed in the finally blocks, so they hold meaningful values only between
	 * a size check and the end of a download.
	 */
	int contentLength = 0;
	int downloadedLength = 0;
	String fileName;
	String dirName;
	boolean isRunning = false;
	static int OrignalFileSize;
	public static final int BYTES_BUFFER_SIZE = 1024;
	String url;
	String SongName;
	public static boolean isDownloadFinished=false;
	/**
	 * Read before each chunk is written, so clearing it from elsewhere stops a download after at
	 * most one more read; DownloadSongFromServer sets it true again, downloadXML_sdcard does not.
	 */
	public static boolean continueDownloading=true;
	DatabaseHelper db_Ishq;
    Database_playlist db_dowloaded;
	
	/**
	 * Creates the folder if needed, points outputFile at the file and returns its length cast to
	 * int; a missing file and an empty file both give 0.
	 */
	public int getFileSizeAtSDcard(String DirName,String FileName)
	{
		int FileSize=0;
		File AppDirectory = new File(Environment.getExternalStorageDirectory() + "/" + DirName);
		if (!AppDirectory.exists())
		{
			AppDirectory.mkdirs();
		}
		outputFile = new File( AppDirectory + "/" + FileName );
		if( outputFile.exists() )
		{
			isNewDownloading = false;
			FileSize = (int)outputFile.length();
		}
		return FileSize;
	}
    /**
     * Opens its own connection just to read the Content-Length header; gives -1 if the header is
     * absent or anything throws.
     */
    int getFileSizeAtURL(String urladdress)
    {
    	int filesize = -1;
	    try 
	    {
	    	 URL url = new URL(urladdress);
	    	 HttpURLConnection http = (HttpURLConnection) url.openConnection();
	    	 http.connect();
	    	 filesize = http.getContentLength() ;
	    	 http.disconnect();

	    }
	    catch(Exception exception)
	    {
	     
	    }
	    return filesize;

    }
    /**
     * The card file is FileName plus ".abc". With 400 bytes on the card and 1000 reported by the
     * server, the second branch resumes from byte 400; with 1000 on both sides nothing is fetched.
     * If the size lookup fails (-1) and the card has 0, the first branch still runs, but
     * startDownloadingProcess writes nothing because contentLength is not positive.
     */
    public void DownloadSongFromServer(String DirName,String FileName,String Url,Context con)
	{
		continueDownloading = true;

		SongName = FileName;
		DirNAme = DirName;
		db_Ishq = new DatabaseHelper(con, "CyreNia_db.sqlite");
		db_dowloaded = new Database_playlist(con, "CyreNia_Playlist_downloaded.sqlite");
		String fileName = FileName + ".abc";
		downloadedLength = getFileSizeAtSDcard(DirName,fileName);
		contentLength = getFileSizeAtURL(Url);
		Log.v("DownloadedLength",downloadedLength+"");
		Log.v("Content Length",contentLength+"");
		if(downloadedLength == 0)
		{
			  OrignalFileSize = contentLength;
			  startDownloadingProcess(Url);
		}
		else if ( downloadedLength != contentLength)
		{	
			  startDownloadingProcess(Url);	
		}
		else if( downloadedLength == contentLength )
		{
			Log.d("File is Already Downloaded", "File exits with content size");
			  // Duplicate File
		}
	}
    /**
     * Unlike DownloadSongFromServer it uses FileName as given, without ".abc", and it also resets
     * outputFile and isNewDownloading as a side effect. Returns true only for a non-empty local
     * file at least as large as the server's length, so an unknown length (-1) with any local
     * bytes also gives true.
     */
    public Boolean checkDownloadedFileSize(String DirName,String FileName,String Url)
    {
		SongName = FileName;
    	isDownloadFinished = false;
		downloadedLength = getFileSizeAtSDcard(DirName,FileName);
		contentLength = getFileSizeAtURL1(Url);
		if(downloadedLength == 0)
		{
			  OrignalFileSize = contentLength;
			 return false;
		}
		if(contentLength > downloadedLength)
		{
			 return false;
		}
		else
		{
			return true;
		}
    }
   /**
    * Relies on DownloadSongFromServer having set both databases, outputFile, downloadedLength and
    * contentLength first. The Range start is the on-card byte count, and completion compares that
    * count plus the bytes received with the full length found earlier: 400 on the card plus 600
    * received equals 1000, so the song is finished.
    */
   void startDownloadingProcess(String Url)
    {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream in  = null;
		Exception exception = null;
		try 
		{
			db_Ishq.openDatabase();
			db_Ishq.getWritableDatabase();
		} catch (SQLException sqle) 
		{
			sqle.printStackTrace();
		}
		try 
		{
			/* Open a connection to that URL. */
			URL url = new URL(Url);
			HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            // Resume from the bytes already on the card
            httpURLConnection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
			httpURLConnection.setRequestMethod("GET");
			Utility.isInternetConnected();
			// Timeouts depend on Utility.Type: 5 s read and 6 s connect for "WIFI" in any case,
			// otherwise 60 s read and 350 s connect.
			if(Utility.Type.equalsIgnoreCase("WIFI"))
			{
				httpURLConnection.setReadTimeout(5000); 
				httpURLConnection.setConnectTimeout(6000);
			}
			else
			{
				httpURLConnection.setReadTimeout(60000); 
				httpURLConnection.setConnectTimeout(350000);
			}
			httpURLConnection.connect();
			inputStream = httpURLConnection.getInputStream();
			if(contentLength > 0 )
			{
				isRunning = true;
				
				/* Convert the InputStreams to a BufferedInputStream. */
				in  = new BufferedInputStream(inputStream);
				 
				/* Define a FileOutputStream which will write data to the file. */
				if(isNewDownloading)
				{
					fileOutputStream = new FileOutputStream(outputFile);
				}
				else
				{
					// Appends to the partial file so the new bytes follow the ones already on the
					// card.
					fileOutputStream = new FileOutputStream(outputFile,true);
				}

				byte[] buf = new byte[BYTES_BUFFER_SIZE];

				int len = 0;
				/* Reading data into the buffer and writes it to the file. */
				while( ((len = in.read(buf, 0, BYTES_BUFFER_SIZE)) >= 0) && continueDownloading)
				{
					/* Write bytes into the file. */
					fileOutputStream.write(buf, 0, len);
					downloadedLength = downloadedLength+len;
					// The log tag is the running total in whole KiB, for example 2048 bytes gives
					// "2".
					Log.d("" + downloadedLength/1024, "Downloaded" + SongName);
					
				}
				
				if( contentLength == downloadedLength )
                {
					// Newly Downloaded File
					Log.d("Finished", "Downloaded" + SongName);
                    // Treats element 0 of the parallel queue vectors as this song; an empty queue
                    // makes elementAt throw, and the catch below then sets error to 1.
                    db_dowloaded.savedDownloadedItem(SongScreen.vectorDownloadQueuePos.elementAt(0).intValue(),SongName);
                    SongScreen.vectorDownloadedItemPos.add(SongScreen.vectorDownloadQueuePos.elementAt(0));
                    SongScreen.vectorDownloadedItemName.add(SongScreen.vectorDownloadedQueueName.elementAt(0));
                    SongScreen.vectorDownloadQueuePos.removeElementAt(0);
                    SongScreen.vectorDownloadedQueueName.removeElementAt(0);
                    SongScreen.icache = 1;
                    // The database row is keyed by the full path of the written file.
                    db_Ishq.savedIsDownloaded(outputFile.toString(),1);
                    db_Ishq.close();
                    
					isDownloadFinished = true;
                }
                else if ( contentLength < downloadedLength)
                {
					// Corrupted File
                	File toDeleteFile = new File(Environment.getExternalStorageDirectory() + "/" + DirNAme + "/" +SongName+".abc");
                	toDeleteFile.delete();
					isDownloadFinished = false;
                    error=2;

                }
			}
		}
		catch (Exception ex) 
		{
			// Any failure here, including a timeout or a failed connect, marks the download as not
			// finished with error 1.
			exception = ex;
			if(exception != null)
			{
				exception.printStackTrace();
			}
			isRunning=false;
			isDownloadFinished = false;
			error=1;
		} 
		finally 
		{
			// Runs on success, cancel and failure alike; the counters are zeroed so the next call
			// starts from fresh sizes, and db_Ishq is closed even if the success branch already
			// closed it.
			try {

				db_Ishq.close();
				if (fileOutputStream != null)
					fileOutputStream.flush();
				if (in != null)
					in.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
				isRunning = false;
				OrignalFileSize = 0;
				contentLength = 0;
				downloadedLength = 0;

			} catch (Exception exception_in) {
				if (exception_in != null) {
					exception_in.printStackTrace();
				}
				error=1;
			}
		}
	}
    /**
     * Always fetches the whole file with no Range, deleting any existing copy first, and takes the
     * length from this same response. Setting isNewDownloading false here carries over to the next
     * startDownloadingProcess. If continueDownloading is still false from an earlier cancel, one
     * chunk is read but nothing is written, and isDownloadFinished stays false.
     */
    public void downloadXML_sdcard(String Url,String DirName,String FileName)
    {
				File AppDirectory = new File(Environment.getExternalStorageDirectory() + "/" + DirName);
				
				if (!AppDirectory.exists()) 
				{
					AppDirectory.mkdirs();
				}
				outputFile = new File( AppDirectory + "/" + FileName );
				if( outputFile.exists() )
				{
					isNewDownloading = false;
					outputFile.delete();
				}
				outputFile = new File( AppDirectory + "/" + FileName );

				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				BufferedInputStream in  = null;
				Exception exception = null;
	
				try 
				{
					/* Open a connection to that URL. */
					URL url = new URL(Url);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		 			httpURLConnection.connect();
					
					/* Define InputStreams to read from the URLConnection. */
					inputStream = httpURLConnection.getInputStream();
					// -1 when the header is absent; then no output stream is opened and no file is
					// created.
					contentLength = httpURLConnection.getContentLength();
					/* Convert the InputStreams to a BufferedInputStream. */
					if(contentLength > 0 )
					{
						isRunning = true;
						
						in  = new BufferedInputStream(inputStream);
						 
						/* Define a FileOutputStream which will write data to the file. */
						fileOutputStream = new FileOutputStream(outputFile);

						byte[] buf = new byte[BYTES_BUFFER_SIZE];

						int len = 0;
						/* Reading data into the buffer and writes it to the file. */
						while ((len = in.read(buf, 0, BYTES_BUFFER_SIZE)) >= 0 && continueDownloading) 
						{
							/* Write bytes into the file. */
							fileOutputStream.write(buf, 0, len);
							downloadedLength=downloadedLength+len;
						}
						if(continueDownloading)
						{
							isDownloadFinished = true;
						}
						else
						{
							isDownloadFinished = false;
						}
						
					}
				}
				catch (Exception ex) 
				{
					exception = ex;
					if(exception != null)
					{
						exception.printStackTrace();
					}
					isRunning=false;
					isDownloadFinished = false;
				} 
				finally 
				{
					try {

						if (fileOutputStream != null)
							fileOutputStream.flush();
						if (in != null)
							in.close();
						if (fileOutputStream != null)
							fileOutputStream.close();
						if (inputStream != null)
							inputStream.close();
						isRunning = false;
						OrignalFileSize = 0;
						contentLength = 0;
						downloadedLength = 0;

					} catch (Exception exception_in) {
						if (exception_in != null) {
							exception_in.printStackTrace();
						}
					}
				}
    }
	/**
	 * Same result as getFileSizeAtURL, -1 on any failure; the connection is held as URLConnection
	 * and cast back in order to disconnect it.
	 */
	int getFileSizeAtURL1(String urladdress)
    {
    	int filesize = -1;
	    try 
	    {
	    	 URL url = new URL(urladdress);
	    	 URLConnection http = (HttpURLConnection) url.openConnection();
	    	 http.connect();
	    	 filesize = http.getContentLength() ;
	    	 ((HttpURLConnection) http).disconnect();

	    }
	    catch(Exception exception)
	    {
	     
	    }
	    return filesize;

    }
	/**
	 * Always copies the asset citylights.xml, whatever FileName is, into DirName/FileName. mkdir
	 * creates only the last folder level, and an IOException is ignored.
	 */
	public void copyFnction(Context cntxt,String DirName,String FileName)
	{
		File AppDirectory = new File(Environment.getExternalStorageDirectory() + "/" + DirName);
		if(!AppDirectory.exists())
		{
			AppDirectory.mkdir();
		}
		
		try
		{
			InputStream inStream = cntxt.getAssets().open("citylights.xml");
			BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
			File outFile = new File(AppDirectory,  FileName);
			copyAssetFile(br, outFile);
		}
		catch(IOException e)
		{
			
		}
	}

	/**
	 * Copies one character at a time through the buffered writer, using the platform default
	 * charset on both sides; the reader is closed even when the writer cannot be created.
	 */
	public  void copyAssetFile(BufferedReader br, File toFile) throws IOException
	{
		BufferedWriter bw = null;
		try{
		bw = new BufferedWriter(new FileWriter(toFile));
		int in = 0;
		while ((in=br.read()) != -1) 
		{
			bw.write(in);
		}
		}
		finally
		{
			if(bw!=null)
			{
				 
					bw.close();
				
			}
			br.close();
		}
	}

}
