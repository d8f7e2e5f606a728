/*
 * Shows wallpaper images in a swipeable pager with a thumbnail strip below it, and keeps the two
 * in step. On creation a worker thread reads a version number and, through checkVersion, either
 * downloads the wallpaper XML to external storage or reuses the copy already there, then parses
 * it. Back on the UI thread it attaches the pager adapter and builds the strip, but only when the
 * static sIphoneImage array is non-empty. Swipes and thumbnail taps both update the static
 * selection indices, the highlight and the index stored under "value" in the default preferences.
 * setUpViews must run before anything touches myPrefs, the pager or the strip.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coboltforge.slidemenu.SlideMenu;
import com.coboltforge.slidemenu.SlideMenuInterface;
import com.flurry.android.FlurryAgent;
import com.cyrenia.data.Constant;
import com.cyrenia.data.DownloadManager;
import com.cyrenia.data.Utility;
import com.cyrenia.data.XPath_Parsing;
import com.cyrenia.lazylist.ImageLoader;

import java.io.File;

public class ViewPage extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener,
		OnPageChangeListener, OnClickListener {

	/**
	 * Previous and current selection are kept so the old thumbnail can be cleared before the new
	 * one is highlighted.
	 */
	public static int previousSelectedImagePosition;
	public static int currentSelectedImagePosition;
	/**
	 * Image sources handed to ImageLoader for both pager pages and thumbnails; its length is the
	 * page count.
	 */
	public static String[] sIphoneImage;
	public static Database_playlist db_Playlist;
	/**
	 * Assigned in setUpViews; the static store/retrieve helpers use it, so calling them before
	 * that throws NullPointerException.
	 */
	static SharedPreferences myPrefs;
	private static final int MYITEMID = 42;
	private SlideMenu slidemenu;
	Resources res;
	/**
	 * Static, so the last shown index outlives a recreated activity in the same process.
	 */
	public static int iLastWallpaperPosition = 0;
	Utility utility;
	/**
	 * True while the strip is hidden; it starts false, so the first tap on the toggle hides the
	 * strip.
	 */
	static boolean bCheckVisibility = false;
	static Context cntx;
	TextView txtvwHeadingTitle;
	ImageView imgvwBottomview, imgvwShare, imgvwMainMenu;
	ViewPager pager;
	LinearLayout linlayHorizontalView;
	HorizontalScrollView horizontalvideoview;
	ImageLoader imageloader;
	Activity activity;

	ProgressDialog progressDialog;

	private int mDstWidth;
	private int mDstHeight;
	private int mSourceId;

	DownloadManager downloadManager;
	static String XML_name = Constant.strFileName;
	String filename;
	int version_saved;

	// sdcard directory name
	String strdirName = "Citylights";
	XPath_Parsing xpath_parsing;
	/**
	 * Stays 0 if getVersionNo throws; checkVersion then skips both version branches and either
	 * reuses the existing file or downloads it.
	 */
	int versionNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_viewpager);

		// cntx and activity are set before setUpViews because it builds the ImageLoader and
		// preferences from cntx.
		cntx = this;
		activity = this;
		utility = new Utility(activity);
		downloadManager = new DownloadManager();
		// showProgressDialog only shows its dialog while this flag is true.
		Constant.isActivityisRunning = true;
		setUpViews();

		res = getResources();
		xpath_parsing = new XPath_Parsing(cntx, activity);

		// Version lookup, download and parsing run off the UI thread; view changes are posted back
		// through runOnUiThread.
		Thread thread_oncreate = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					versionNo = xpath_parsing.getVersionNo(res);
				} catch (Exception e) {
					e.printStackTrace();
				}

				checkVersion();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// If parsing left the array null or empty, neither adapter nor strip
							// is set up and the pager stays empty.
							if (sIphoneImage != null && sIphoneImage.length > 0) {
								MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
								pager.setAdapter(myPagerAdapter);
								pager.setCurrentItem(iLastWallpaperPosition);
								setUpBottomView();
								// Re-applies the highlight now that the strip has children; the
								// call in onResume may have run before they existed.
								setCurrentSelected(currentSelectedImagePosition);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Runs on the worker right after posting the UI work, so the dialog can close
				// before the adapter is attached.
				hideProgressDialog();
			}
		});
		// The dialog is shown before the thread starts, so the worker's hide call cannot come
		// first.
		showProgressDialog(ViewPage.this, "" + getString(R.string.app_name),
				"Loading List...");
		thread_oncreate.start();

		slidemenu.init(this, R.menu.slide, this, 333);

		float density = this.getResources().getDisplayMetrics().density;

		SlideMenu.SlideMenuItem item = new SlideMenu.SlideMenuItem();

		/***
		 * Persist the last selected wallpaper position.
		 */
		storeWallpaperValue(iLastWallpaperPosition);

		// Toggles the thumbnail strip and swaps the toggle icon to match.
		imgvwBottomview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bCheckVisibility) {
					bCheckVisibility = false;

					horizontalvideoview.setVisibility(View.VISIBLE);
					imgvwBottomview
							.setImageResource(R.drawable.wallpaper_slider);

				} else {
					bCheckVisibility = true;

					horizontalvideoview.setVisibility(View.GONE);
					imgvwBottomview
							.setImageResource(R.drawable.wallpaper_bottomup);
				}

			}
		});

		imgvwMainMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slidemenu.show();
			}
		});

		// The playlist database is opened on the UI thread while the worker is still running.
		try {
			db_Playlist = new Database_playlist(getApplicationContext(),
					"CyreNia_Playlist_downloaded.sqlite");
			db_Playlist.createDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Chooses between downloading and reusing the XML. Saved 0 with server 3 stores 3 and
	 * downloads; saved 2 with server 3 downloads; saved 3 with server 3 parses the local file if
	 * it exists, otherwise downloads. Offline, a dialog is shown and parsing is skipped.
	 */
	void checkVersion() {

		// Kept in its own preferences file, separate from the default preferences that hold the
		// selected index.
		SharedPreferences myPrefs_versionno = getSharedPreferences("versionNo",
				MODE_WORLD_READABLE);
		version_saved = myPrefs_versionno.getInt("VERSION", 0);

		File xmlFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ strdirName + "/" + XML_name);

		if (version_saved == 0 && versionNo > 0) {
			SharedPreferences.Editor prefEditor = myPrefs_versionno.edit();
			prefEditor.putInt("VERSION", versionNo);
			prefEditor.commit();

			filename = "" + XML_name;
			if (utility.checkSereverState()) {
				downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName,
						filename);
				getXML_details();
			} else if (!utility.checkSereverState()) {
				// checkVersion runs on the worker thread, so the dialog is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						utility.showDialog(
								"" + getString(R.string.app_name),
								"Internet connection is not available.");

					}
				});
			}

		} else if (version_saved < versionNo) {
			try {
				filename = "" + XML_name;
				if (utility.checkSereverState()) {
					downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName,
							filename);
					getXML_details();
				} else if (!utility.checkSereverState()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							utility.showDialog(
									"" + getString(R.string.app_name),
									"Internet connection is not available.");

						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (xmlFile.exists()) {
			// XML file is already present on the sdcard

			getXML_details();

		} else {
			filename = "" + XML_name;
			if (utility.checkSereverState()) {
				downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName,
						filename);
				getXML_details();
			} else if (!utility.checkSereverState()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						utility.showDialog(
								"" + getString(R.string.app_name),
								"Internet connection is not available.");

					}
				});
			}
		}

	}

	/**
	 * Exceptions are printed and swallowed, so a parse failure still lets the worker go on to its
	 * UI step.
	 */
	private void getXML_details() {

		try {
			xpath_parsing.get_wallpaper_small();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		try {
			pager.setCurrentItem(iLastWallpaperPosition);
			// This returns -1 if nothing was stored. On opening it runs before the worker has
			// filled the strip, so the worker highlights the selection again once it is built.
			currentSelectedImagePosition = retrieveWallpaperValue(); // for the
																		// current
																		// selected
			setCurrentSelected(currentSelectedImagePosition);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Also routes swipes to onPageSelected and share taps to onClick.
	 */
	private void setUpViews() {
		imgvwShare = (ImageView) findViewById(R.id.ximgvwShare);
		imageloader = new ImageLoader(cntx);
		myPrefs = PreferenceManager.getDefaultSharedPreferences(cntx);
		imgvwMainMenu = (ImageView) findViewById(R.id.ximgvwMainMenu);
		imgvwBottomview = (ImageView) findViewById(R.id.ximgvwBottomview);
		horizontalvideoview = (HorizontalScrollView) findViewById(R.id.xhorizontalvideoview);

		txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);

		txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
		txtvwHeadingTitle.setText(getString(R.string.wallpaper));

		slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		linlayHorizontalView = ((LinearLayout) findViewById(R.id.xlinlayHorizontalView));

		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(this);
		imgvwShare.setOnClickListener(this);
	}

	/**
	 * Appends one inflated row per image, so child i of the strip matches image i only if the
	 * strip starts empty.
	 */
	private void setUpBottomView() {
		try {
			final int iNumberOfElement = sIphoneImage.length;
			for (int i = 0; i < iNumberOfElement; i++) {

				View videoview = View.inflate(cntx,
						R.layout.custom_video_horizontal, null);

				final LinearLayout layout = (LinearLayout) videoview
						.findViewById(R.id.xlinlayCustomWallpaper);
				final ImageView imgvwThumb = (ImageView) videoview
						.findViewById(R.id.video_thumb_image);

				final LinearLayout linLayContainer = (LinearLayout) videoview
						.findViewById(R.id.linearLayoutWallpaperImageContainer);

				// The tag carries the index so the listener can recover its position.
				imgvwThumb.setTag(i);
				imgvwThumb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping thumbnail 5 while 2 is current: previous becomes 2 and current
						// 5, row 2 is cleared, row 5 highlighted, and the pager moves to 5.
						int pos = Integer.parseInt(String.valueOf(imgvwThumb
								.getTag()));
						iLastWallpaperPosition = pos;
						/***
						 * For the selecting last wallpaper to highlight the
						 * background. *
						 */
						storeWallpaperValue(iLastWallpaperPosition);

						previousSelectedImagePosition = currentSelectedImagePosition;
						currentSelectedImagePosition = pos;
						// A repeated tap on the same thumbnail skips the clear so its highlight
						// stays.
						if (currentSelectedImagePosition != previousSelectedImagePosition) {
							deselectPreviousView(previousSelectedImagePosition);
						}
						linLayContainer.setBackgroundColor(Color
								.parseColor("#836742"));

						// This fires onPageSelected, which repeats the bookkeeping; previous and
						// current are then equal, so nothing is cleared twice.
						pager.setCurrentItem(pos);
					}

				});

				imageloader.DisplayImage(sIphoneImage[i], imgvwThumb);
				linlayHorizontalView.addView(videoview);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Each known item finishes this screen and then opens its target; other ids are ignored.
	 */
	@Override
	public void onSlideMenuItemClick(int itemId) {
		switch (itemId) {

		case R.id.item_song:
			finish();
			Intent intentsong = new Intent(this, SongScreen.class);
			startActivity(intentsong);
			break;

		case R.id.item_share:
			finish();
			Intent intentsocialmedia = new Intent(this, SocialMediaScreen.class);
			startActivity(intentsocialmedia);
			break;

		case R.id.item_aboutus:
			finish();
			Intent intentaboutus = new Intent(this, AboutUsScreen.class);
			startActivity(intentaboutus);
			break;

		}

	}

	/**
	 * The sizes are applied as pixels. For example, a 200x100 bitmap
	 * with 100,100 gives scales 0.5 and 1.0, which yields 100x100. A drawable that is not a
	 * BitmapDrawable throws ClassCastException, which is caught below.
	 */
	@SuppressWarnings("deprecation")
	public void scaleImage(ImageView view, int xInPx, int yInPx) {
		try {
			Drawable drawing = view.getDrawable();
			Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Each axis is scaled on its own, so the aspect ratio is not kept.
			float xScale = (float) xInPx / width;
			float yScale = (float) yInPx / height;

			Matrix matrix = new Matrix();
			matrix.postScale(xScale, yScale);

			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);

			BitmapDrawable result = new BitmapDrawable(scaledBitmap);

			// Sizes are read back from the scaled bitmap, since rounding can make them differ from
			// the requested values.
			width = scaledBitmap.getWidth();
			height = scaledBitmap.getHeight();

			view.setImageDrawable(result);

			// Kept in its own try, so a view without layout params still gets the scaled drawable.
			try {
				// Changes the height and width to the specified *pixels*
				view.getLayoutParams().width = width;
				view.getLayoutParams().height = height;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * commit writes synchronously on the calling thread, which here is the UI thread on each
	 * selection.
	 */
	public static void storeWallpaperValue(int value) {
		Editor editor = myPrefs.edit();
		editor.putInt("value", value);
		editor.commit();
	}

	public static int retrieveWallpaperValue() {
		return myPrefs.getInt("value", -1);
	}

	/**
	 * Any failure is ignored: an index of -1 or past the end makes getChildAt return null, and the
	 * NullPointerException is caught.
	 */
	private void setCurrentSelected(int position) {
		try {
			LinearLayout linLayContainer = (LinearLayout) linlayHorizontalView.getChildAt(
					position).findViewById(
					R.id.linearLayoutWallpaperImageContainer);

			linLayContainer.setBackgroundColor(Color.parseColor("#836742"));
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the static array on each call, so the count follows whatever sIphoneImage holds.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return sIphoneImage.length;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			ImageView imageView = new ImageView(cntx);
			try {
				int padding = cntx.getResources().getDimensionPixelSize(
						R.dimen.padding_medium);
				imageView.setPadding(padding, padding, padding, padding);

				// The placeholder is set first, and OutOfMemoryError is caught, so the image load
				// is still attempted.
				imageView.setImageBitmap(null);
				try {
					imageView.setImageResource(R.drawable.large_icon);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				imageloader.DisplayImage(sIphoneImage[position], imageView);

				((ViewPager) collection).addView(imageView, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, since instantiateItem returns the page view itself as the key.
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the pager saves no adapter state.
			return null;
		}
	}

	/**
	 * position must be an existing child index; otherwise getChildAt returns null and the
	 * exception reaches the caller.
	 */
	public void deselectPreviousView(int position) {
		LinearLayout lprevselectedLinLay = (LinearLayout) linlayHorizontalView
				.getChildAt(position).findViewById(
						R.id.linearLayoutWallpaperImageContainer);
		lprevselectedLinLay.setBackgroundColor(Color.TRANSPARENT);
	}

	public void showProgressDialog(Context mcontext, String title,
			String Message) {

		// Any open dialog is dismissed first, so only one is showing at a time.
		hideProgressDialog();
		if (progressDialog != null) {
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(mcontext);
		progressDialog.setTitle(title);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(Message);
		if (Constant.isActivityisRunning)
			progressDialog.show();
	}

	/**
	 * Exceptions from dismiss are printed instead of thrown.
	 */
	public void hideProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Same bookkeeping as a thumbnail tap: stores the index, clears the old highlight when it
	 * differs, then highlights the new one.
	 */
	@Override
	public void onPageSelected(int position) {
		Log.v("onPageScrolled for view pager screen", " " + position);
		iLastWallpaperPosition = position;
		storeWallpaperValue(iLastWallpaperPosition);
		previousSelectedImagePosition = currentSelectedImagePosition;
		currentSelectedImagePosition = position;
		if (currentSelectedImagePosition != previousSelectedImagePosition) {
			deselectPreviousView(previousSelectedImagePosition);
		}
		setCurrentSelected(iLastWallpaperPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics session here; onStop ends it, so the two calls stay paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Sony_Vikramasimha_Android :- WallpaperScreen Start");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void onDestroy() {
		super.onDestroy();

		// Dismissed here so the dialog does not outlive its window; nulling it makes a later hide
		// call do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onClick(View v) {
		// Opens the share pop-up, telling it through "name" that the request comes from the
		// wallpaper screen.
		if (v == imgvwShare) {

			Intent intent = new Intent(ViewPage.this, APopUpIcons.class);
			Bundle b1 = new Bundle();
			b1.putString("name", "wallpaper");
			intent.putExtras(b1);
			startActivity(intent);

		}
	}

}
