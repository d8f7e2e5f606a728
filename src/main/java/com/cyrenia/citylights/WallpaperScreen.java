/*
 * Shows the feed's wallpapers in a grid and saves single wallpapers to the card. onCreate sets up
 * the grid and then works on a worker thread. There it makes sure the feed file exists on the
 * card, fetching it from the server or copying the bundled one, and runs the parser. Back on the
 * main thread it builds a GalleryAdapter over photolist. Static fields carry state that other code
 * reads: iPosition for the full-screen screen, and activity, photolist and galleryAdapter for
 * CreateWallpaperDialog, which needs onCreate to have run and the grid to have loaded.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyrenia.data.Constant;
import com.cyrenia.data.DownloadManager;
import com.cyrenia.data.GalleryAdapter;
import com.cyrenia.data.XPath_Parsing;
import com.cyrenia.lazylist.ImageLoader;

import java.io.File;

/**
 * Grid of the feed's wallpapers. A cell opens the wallpaper full screen; its download control
 * saves it as strWallFolder/wallpaper<position>.jpg on the card.
 */
public class WallpaperScreen extends ABaseScreen implements AdapterView.OnItemClickListener {

	/**
	 * iPosition holds the cell last clicked and is read after this screen has closed.
	 */
	public static int width, iPosition;
	public static String strWallFolder = "Citylights/Wallpapers";
	public static String[] photolist;
	static Activity activity;
	static GalleryAdapter galleryAdapter;
	GridView gridvwWallpaper;
	XPath_Parsing xpath_parsing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_screen);
		// Kept static so that the static dialog method can build its dialog and post to the main
		// thread.
		activity = this;
		width = getResources().getDisplayMetrics().widthPixels;
		txtvwheadingTitle.setText(getString(R.string.wallpaper));
		gridvwWallpaper = (GridView) findViewById(R.id.xgridvwWallpaper);
		gridvwWallpaper.setOnItemClickListener(this);
		// AFullscreenWallpaer shows its image through the song screen's loader and URL list,
		// which are unset when the songs were never opened.
		if (SongScreen.imageLoader == null)
			SongScreen.imageLoader = new ImageLoader(this);
		xpath_parsing = new XPath_Parsing(this, this);

		// Reading or fetching the feed and parsing it happen off the main thread; the adapter is
		// set only once they are done.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The feed is fetched on first use; without the server the bundled copy is used.
				File file = new File(Environment.getExternalStorageDirectory() + "/" + SongScreen.strdirName + "/" + Constant.strFileName);
				// An existing file is reused as it is, so neither fetch runs again while it stays
				// on the card.
				if (!file.exists()) {
					if (utility.checkSereverState())
						new DownloadManager().downloadXML_sdcard(Constant.xml_url, SongScreen.strdirName, Constant.strFileName);
					else
						new DownloadManager().copyFnction(activity, SongScreen.strdirName, Constant.strFileName);
				}
				xpath_parsing.getWallpapers();
				xpath_parsing.get_ImageUrl(res);

				// The grid may only be touched on the main thread, hence the post.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						galleryAdapter = new GalleryAdapter(activity, photolist);
						gridvwWallpaper.setAdapter(galleryAdapter);
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before finishing; finish does not end this method, so the full-screen screen
		// still starts and reads the position.
		iPosition = position;
		finish();
		Intent intentFull = new Intent(this, AFullscreenWallpaer.class);
		startActivity(intentFull);
	}

	/**
	 * Asks first; a yes saves the wallpaper off the main thread, then the grid greys its cell.
	 */
	public static void CreateWallpaperDialog(final int position) {
		// Uses the static activity, so onCreate must have set it before the dialog can be shown.
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(activity);
		saveDialog.setTitle("" + activity.getString(R.string.app_name));
		saveDialog.setMessage("Do you want to save this wallpaper?");
		saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// position indexes photolist and also names the file, so cell 4 saves as
						// wallpaper4.jpg, and saving the same cell again reuses that name.
						new DownloadManager().downloadXML_sdcard(photolist[position], strWallFolder, "wallpaper" + position + ".jpg");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Redrawing all cells lets the adapter show the saved one greyed.
								galleryAdapter.notifyDataSetChanged();
							}
						});
					}
				}).start();
			}
		});
		// With no listener, No only closes the dialog.
		saveDialog.setNegativeButton("No", null);
		saveDialog.show();
	}
}
