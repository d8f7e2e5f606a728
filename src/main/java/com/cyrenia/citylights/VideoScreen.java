/*
 * Lists downloadable videos, lets the user download them with progress feedback, and plays
 * downloads that have finished. onCreate shows a loading dialog and starts a background thread.
 * That thread reads a version number, runs checkVersion to reuse or fetch the XML catalogue, and
 * getXML_details parses it; back on the UI thread the static name, movie, URL and thumbnail arrays
 * feed a VideoAdapter. The adapter reports clicks and progress back through the
 * ItemControlListener methods, which store percentages in progressMap and refresh the list.
 * Several fields are static, so other screens and static helpers such as showdialog and
 * refreshAdapter reach the most recently created instance through them.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.cyrenia.data.Constant;
import com.cyrenia.data.DownloadManager;
import com.cyrenia.data.ItemControlListener;
import com.cyrenia.data.Utility;
import com.cyrenia.data.VideoAdapter;
import com.cyrenia.data.XPath_Parsing;
import com.cyrenia.inappbillingv3.ui.base.InApp_Main;
import com.cyrenia.lazylist.ImageLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoScreen extends ABaseScreen implements
		AdapterView.OnItemClickListener,  ItemControlListener {
	XPath_Parsing xpath_parsing;
	InApp_Main inApp_Main;
	ListView listVideo;
	public static Context context;
	ImageLoader imageLoader;
	ImageLoader imageloader;
	Activity activity;
	Utility utility;
	static String XML_name = Constant.strFileName; // Variable for Store
													// XML file name.
	public static String[] sVideoName;
	public static String[] sVideoMovieName;
	public static String[] sVideoUrl;
	public static String[] sVideoThumbnailUrl;
	public static String[] strcontentID;
	DownloadManager downloadManager;
	static AlertDialog alertdialog;
	static VideoAdapter videoAdapter;
	static public Database_playlist db_Playlist;
	Resources res;
	String strdirName = "Citylights";
	String filename;
	ProgressBar proDownloadStatus;
	TextView txtvwDownloadPercent, txtvwHeadingTitle, txtvwVideoDownload;
	ImageView imgvwMainMenu, imgvwShare;
	public static TextView txtvwVideoSongName, txtvwVideoMovieName;
	/**
	 * versionNo holds the catalogue version read in onCreate and stays 0 if that read throws;
	 * version_saved is the value last stored in preferences under VERSION.
	 */
	int versionNo = 0, version_saved;
	ArrayList<ProgressBar> progressBList;
	/**
	 * Download percentages keyed by the id passed to onItemDownloadProgressChanged; public static,
	 * so it can be read outside the instance, and recreated empty in each onCreate.
	 */
	public static HashMap<String, Integer> progressMap;
	public static int WallpaperCurrentPosition = 0;
	ProgressDialog progessDialog;
    AdView adView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_screen);
		activity = this;
		// Set before anything else runs, because the image loader, the adapter and the static
		// showdialog all take this static context.
		VideoScreen.context = this;
		Constant.isActivityisRunning = true;
		utility = new Utility(activity);
		listVideo = (ListView) findViewById(R.id.xlistviewVideo);
		listVideo.setOnItemClickListener(this);
		inApp_Main = new InApp_Main(this);
		imageloader = new ImageLoader(VideoScreen.context);
		res = getResources();
		proDownloadStatus = (ProgressBar) findViewById(R.id.xprgDownLoadingVideo);
		txtvwDownloadPercent = (TextView) findViewById(R.id.xtxtvwDownloadPercent);
		txtvwVideoDownload = (TextView) findViewById(R.id.xtxtvwDownloadPercentVideo);
		progressMap = new HashMap<String, Integer>();
		downloadManager = new DownloadManager();
		xpath_parsing = new XPath_Parsing(VideoScreen.this, activity);
		setUpViews();

		// The dialog stays up until the worker thread hides it, either after the adapter is
		// attached or when there is nothing to show.
		showProgressDialog(VideoScreen.this, "" + getString(R.string.app_name),
				"Loading List...");
		// Version lookup, file checks, downloads and parsing run off the UI thread; only view
		// changes are posted back with runOnUiThread.
		Thread thread_oncreate = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// If this throws, versionNo stays 0 and checkVersion falls through to its
					// cached-file branch.
					versionNo = xpath_parsing.getVersionNo(res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkVersion();
				// The adapter is built only when the static name array has entries. Otherwise the
				// list stays empty and the loading dialog is hidden.
				if (sVideoName != null && sVideoName.length > 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							videoAdapter = new VideoAdapter(VideoScreen.context,
									sVideoName, sVideoMovieName,
									sVideoUrl, sVideoThumbnailUrl);
							videoAdapter.setItemControlListener(VideoScreen.this);
							listVideo.setAdapter(videoAdapter);

							progressBList = VideoAdapter.getArrProgressBar();
							hideProgressDialog();
							txtvwHeadingTitle
									.setText(getString(R.string.videos));

							// Adds every name whose download status is already COMPLETE to the
							// song screen's shared list.
							for (int i = 0; i < sVideoName.length; i++) {
								if (downloader
										.getStatus(sVideoName[i]) == com.brabelor.downloadmanager.android.DownloadManager.Status.COMPLETE)
									SongScreen.vectorDownloadedItemName
											.add(sVideoName[i]);

							}
						}
					});

				} else {
					hideProgressDialog();
				}

			}
		});
		thread_oncreate.start();

	}

	private void setUpViews() {
		try {

			txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
			txtvwVideoSongName = (TextView) findViewById(R.id.xtxtvwvideotitle);
			txtvwVideoMovieName = (TextView) findViewById(R.id.xtxtvwvideosubtitle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Restores the shared player bar only while a song is playing: title and singer from
			// the song screen's playing arrays at iIndexSelected, the pause icon, total time, and
			// a seek bar set from position and duration, then restarts its updater.
			if (mediaPlayer != null && isSongPlaying == true) {
				SongScreen.lstvwTable.setVisibility(View.VISIBLE);
				txtvwSongName.setText(""
						+ SongScreen.strarrSongPlayingList[iIndexSelected]);
				txtvwSingerName
						.setText(""
								+ SongScreen.strarrPlayingSingerName[iIndexSelected]);
				imgvwPlayPause.setImageResource(R.drawable.pausebtn);
				setTotalTime(gettime(mediaPlayer.getDuration()));
				skbar.setProgress(mediaPlayer.getCurrentPosition());
				skbar.setMax(mediaPlayer.getDuration());
				skbar.setEnabled(true);
				seekbar_sdcard_updater();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long rowid) {

		Constant.isActivityisRunning = true;
		utility = new Utility(VideoScreen.this);
		// The worker thread posts straight back to the UI thread, so this dialog is only up until
		// that post runs.
		Utility.showProgressDialog(Constant.ApplicationName, "Loading video..");
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Utility.hideProgressDialog();
						// A video opens only when its download is complete; rows that are
						// downloading or not downloaded do nothing on click.
						if (downloader
								.getStatus(sVideoUrl[position]) != com.brabelor.downloadmanager.android.DownloadManager.Status.IN_PROGRESS) {
							if (downloader
									.getStatus(sVideoUrl[position]) == com.brabelor.downloadmanager.android.DownloadManager.Status.COMPLETE) {
								// Background music is paused and the bar put into its paused state
								// so audio does not overlap the video.
								if (mediaPlayer != null
										&& mediaPlayer.isPlaying()) {
									imgvwPlayPause
											.setImageResource(R.drawable.playbtn);
									mediaPlayer.pause();
									skbar.setEnabled(false);
									isSongPlaying = false;
								}

								String filepath = downloader
										.getFilePath(sVideoUrl[position]);
								Intent videoPlayer = new Intent(
										VideoScreen.this, VideoPlayer.class);
								// VideoPlayer gets the local file path of the download under the
								// extra key url, not the remote URL.
								videoPlayer.putExtra("url", filepath);
								startActivity(videoPlayer);

							}
						}
					}
				});

			}
		});
		mThread.start();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each start/stop span is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Example_Music_Android :- Videoscreen Start");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		if (progessDialog != null) {
			progessDialog = null;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if (progessDialog != null) {
			progessDialog.dismiss();
			progessDialog = null;
		}
	}

	/*
	 * ================================================ Method name :
	 * checkVersion Description: Method used to check the version. invoke when
	 * screen is created. ================================================
	 */
	void checkVersion() {
		// Example: a first run with a parsed version 3 and nothing saved takes the first branch
		// and stores 3; a later run with version 3 parses the cached file in the last branch;
		// version 4 against a saved 3 takes the middle branch and downloads again. If the version
		// read failed, both are 0 and the last branch is used.
		SharedPreferences sharedPreferences = getSharedPreferences("versionNo",
				MODE_WORLD_READABLE);
		version_saved = sharedPreferences.getInt("VERSION", 0);
		// Path of the cached catalogue on external storage, under the Citylights folder with the
		// configured file name.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ strdirName + "/" + XML_name);
		if (version_saved == 0 && versionNo > 0) {
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("VERSION", versionNo);
			editor.commit();

			filename = "" + XML_name;

			/**
			 * Call downloadXML_sdcard(url,dirName,filename)method from
			 * DownLoadManager class.Passes url, directory name and file name.
			 */
			if (utility.checkSereverState()) {
				downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName,
						filename);
				getXML_details();
			} else if (!utility.checkSereverState()) {
				// checkVersion runs on the onCreate worker thread, so the no-connection dialog has
				// to be posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						utility.showDialog(""
								+ getString(R.string.app_name),
								"Internet connection is not available.");

					}
				});
			}
		} else if (version_saved < versionNo) {

			filename = "" + XML_name;
			if (utility.checkSereverState()) {
				/**
				 * Call downloadXML_sdcard(url,dirName,filename)method from
				 * DownLoadManager class.Passes url, directory name and file
				 * name.
				 */
				downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName,
						filename);
				getXML_details();
			} else if (!utility.checkSereverState()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						utility.showDialog(""
								+ getString(R.string.app_name),
								"Internet connection is not available.");

					}
				});
			}

		} else {
			// Versions match, so an existing cached file is parsed as is; only a missing file
			// triggers a download.
			if (file.exists()) {
				getXML_details();
			} else {
				filename = "" + XML_name;
				if (utility.checkSereverState()) {
					downloadManager.downloadXML_sdcard(Constant.xml_url,
							strdirName, filename);
					getXML_details();
				} else if (!utility.checkSereverState()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							utility.showDialog(""
									+ getString(R.string.app_name),
									"Internet connection is not available.");

						}
					});

				}

			}

		}
	}

	private void getXML_details() {
		/**
		 * For retrieving the video details from the XML file
		 */
		try {
			// The four calls share one try block, so an exception in one skips the calls after it
			// and leaves their arrays as they were.
			xpath_parsing.get_VideoName();
			xpath_parsing.get_VideoMovideName();
			xpath_parsing.get_VideoUrl();
			xpath_parsing.getVideoThumbnail();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ================================================
	// Method name : showdialog
	// Description: To show the dialouge .
	// ================================================
	public static void showdialog(String DialogTitle, String msg) {
		// Built on the static context, so it attaches to the last VideoScreen created; it is shown
		// only while Constant.isActivityisRunning is set.
		alertdialog = new AlertDialog.Builder(VideoScreen.context).create();
		alertdialog.setTitle(DialogTitle);
		alertdialog.setMessage(msg);
		alertdialog.setCancelable(false);
		alertdialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (Constant.isActivityisRunning) {
			alertdialog.show();
		}
	}

	public void showProgressDialog(Context mContext, String title,
			String Message) {
		try {
			// Dismisses any current dialog first, so the field holds at most one dialog at a time.
			hideProgressDialog();
			progessDialog = new ProgressDialog(mContext);
			progessDialog.setTitle(title);
			// The back key can cancel it, but a touch outside cannot.
			progessDialog.setCancelable(true);
			progessDialog.setCanceledOnTouchOutside(false);
			progessDialog.setMessage(Message);
			if (progessDialog != null && !progessDialog.isShowing()) {
				progessDialog.show();
			}

		} catch (Exception e) {
			if (progessDialog.isShowing()) {
				progessDialog.dismiss();
			}
			e.printStackTrace();
		}
	}

	public void hideProgressDialog() {
		try {

			if (progessDialog != null) {
				if (progessDialog.isShowing()) {
					progessDialog.dismiss();
				}
				// Clearing the field makes repeated calls do nothing.
				progessDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// The banner is hidden when no ad arrives and shown again in onReceiveAd.
		adView.setVisibility(View.GONE);
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		adView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onItemDownloadProgressChanged(String id, int progress) {
		Log.w("video url: " + id, "progress is:" + progress);
		// Storing the value and refreshing the list happen together under a lock on the id object.
		synchronized (id) {
			progressMap.put(id, progress);
			// Notifies the whole list, not just the one row.
			refreshAdapter();
		}
		
	}
	
	static void refreshAdapter() {
		// The null check makes a call before the adapter is built do nothing.
		if (videoAdapter != null) {
			videoAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onItemDownloadClicked(final int pos, String id) {
		
		// Refreshes the static Utility.isconnected flag, which the next line reads.
		Utility.isInternetConnected();
		if (Utility.isconnected) {

			// A download that is already complete is not queued again, so a click on it does
			// nothing here.
			if (downloader.getStatus(id) != com.brabelor.downloadmanager.android.DownloadManager.Status.COMPLETE) {
				try {
					downloader.addToDownloadList(id);
					if (downloader.getStatus(id) == com.brabelor.downloadmanager.android.DownloadManager.Status.IN_PROGRESS) {
						
						// Nothing is shown until a progress callback has stored a value for this
						// id; a stored 42 appears in the screen-level bar and as 42% in the label.
						if (progressMap.containsKey(id)) {
							proDownloadStatus.setVisibility(View.VISIBLE);
							int progress = progressMap.get(sVideoUrl[pos]);
							proDownloadStatus.setProgress(progress);
							txtvwDownloadPercent.setVisibility(View.VISIBLE);
							txtvwDownloadPercent.setText(progress + "%");

						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} 

		} else {
			SongScreen.showdialog("" + cntx.getString(R.string.app_name),
					"Internet connection not available ");
		}
		
	}
}
