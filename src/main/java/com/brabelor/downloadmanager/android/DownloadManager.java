/*
 * Runs a single shared download manager for an Android app. It keeps a list of Downloader objects,
 * each shown as a row inside a four-tab window (home, settings, stats, folder), with a draggable
 * circular progress indicator floating on the host screen. An add request is checked as an HTTP
 * URL, looked up in DatabaseHelper by its status string, and de-duplicated through a URL map. It
 * then becomes a Downloader row that starts, waits or resumes depending on the current network
 * type and the stored autostart and cellular settings. Downloaders report back through the
 * DownloadStatusListener callbacks, which drop finished or cancelled rows, recompute the combined
 * progress and toggle icon, and forward events to an optional StatusListener. Much of the state is
 * static; the indicator and picker fields are set only by setMainProgressView, so that call is
 * needed before rows are shown.
 */
package com.brabelor.downloadmanager.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.circularprogressbar.ProgressIndicator;
import com.brabelor.downloadmanager.android.Downloader.DownloadStatus;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManager implements DownloadStatusListener,
		View.OnClickListener {

	/**
	 * Coarse state returned by getStatus(String), derived from the database status string and
	 * whether the saved file still exists.
	 */
	public enum Status {
		INCOMPLETE, IN_PROGRESS, COMPLETE
	}

	public int ilenghtToDownload = 0;
	public int ilenghtDownloaded = 0;
	public int iTotalDownloadCount = 0;
	public int iDownloadedCount = 0;

	/**
	 * Uncompleted URLs read from the database at construction and by showUncompleteDownloadStatus;
	 * its length is the number shown on the circular indicator after a rebuild.
	 */
	static String[] UnCompletedDownloadItemlist;
	/**
	 * Active rows in display order. Element i matches child i of linlayScrollView because
	 * addToDownloadList(View) inserts at the list's size before the Downloader is appended, and
	 * removeFromDownloadList relies on that match to remove a row by position.
	 */
	static ArrayList<Downloader> mDownloadList;
	/**
	 * URL map keyed and valued by the same string. The add methods check it for duplicates, and
	 * the constructor fills it from every stored download.
	 */
	static HashMap<String, String> mHashMap;
	static DatabaseHelper mdatabaseHelper;
	/**
	 * Offset between the touch point and the picker's position while dragging; ACTION_UP reuses
	 * the same fields to hold the dropped position.
	 */
	private static int _xDelta;
	private static int _yDelta;
	static LayoutInflater inflater;
	static ArrayList<DownloadInfo> arrCompletedDownloads;
	static Animation zoomInAnimation;
	static Animation zoomOutAnimation;
	/**
	 * Used as the cap on how many rows the list accepts: addToDownloadList(String) and
	 * addToDownloadManagerList compare the list size against it.
	 */
	private static final int DEFAULT_NUM_CONN_PER_DOWNLOAD = 5;
	private static DownloadManager sInstance = null;
	static Context context;
	/**
	 * Peak speed, in the units returned by getDownloadSpeed; this class only ever raises it, so
	 * the stats tab shows the highest value seen.
	 */
	static double maxSpeed = 0;
	/**
	 * Must be true, together with bAutoStart, for changeNetworkType to resume rows.
	 */
	static boolean netWorkAvailable = false;
	static boolean bAutoStart;
	boolean bBackgroudDownload;
	static boolean bDownloadCellular;

	/**
	 * ConnectivityManager network type, or -1 for no connection. It decides whether new rows start
	 * and what resumeAllDownload does.
	 */
	static int networkType = -1;
	private int mNumConnPerDownload;

	/**
	 * Tab index passed to DownloadView when the popup window opens.
	 */
	static int iSelectedIndex = 1;
	static boolean isPickershowing;
	/**
	 * Drag flags: a long press sets isLongPressed, which unlocks moving. isMoved marks that a drag
	 * happened so ACTION_UP consumes the event. Animationenabled keeps the zoom pulse looping
	 * until release.
	 */
	static boolean isMoved = false;
	static boolean isLongPressed = false;
	static boolean Animationenabled = true;

	/**
	 * Count of rows added, seeded from the number of distinct stored URLs. addToDownloadList(View)
	 * adds one per row, and showUncompleteDownloadStatus subtracts the rows it discards.
	 */
	static int TotalDownloadsNumber = 0;
	/**
	 * Byte sums across the active rows, recomputed from zero by
	 * updateProgressMainDownloadProgress.
	 */
	static long TotalSizeToDownoload = 0;
	static long CurrentDownloadedSize = 0;

	static int DownloadCount;

	/** Android widget item declaration *******************/
	static ProgressIndicator circularProgressBar;
	/**
	 * Shared pause/resume toggle; its icon and stat follow whether the rows are all paused or all
	 * downloading.
	 */
	static ImageView btnPauseResume;
	TextView txtCurrentDownloads;
	TextView txtTotalDownloads;
	TextView txtvwClearAll;
	TextView txtSpeed;
	TextView txtMaximumSpeed;
	ImageView btnMinimise;
	Button btnClearAllDownloads;
	LinearLayout linlayScrollView;
	LinearLayout linlayClearAll;
	LinearLayout linlayDetails;
	LinearLayout linlayHomeTab;
	LinearLayout linlaySettingTab;
	LinearLayout linlayStatsTab;
	LinearLayout linlayFolderTab;
	static TextView txtDownlodManagerNotification;
	// inflated items declaration
	View vwHome;
	View vwFolder;
	View vwStats;
	View vwSettings;
	/**
	 * Root of the tabbed window that DownloadView shows as a popup.
	 */
	static View mainWindowView;
	/**
	 * Floating container of the indicator; it is positioned through AbsoluteLayout parameters so
	 * the touch listener can move it.
	 */
	static RelativeLayout rellayPickerLayout;

	/************* Settings Tab ***************/
	CheckBox chkAutostart;
	CheckBox chkBackgroundDownload;
	CheckBox chkCellular;

	ListView DownloadFiles;
	static boolean isDialogVisible = false;
	/************* Main Tab items followings *** */
	ImageView imgHome;
	ImageView imgSettings;
	ImageView imgStats;
	ImageView imgFolders;
	DownloadCompleteListAdapter arrAdapter;
	NetworkMonitor reciNetworkMonitor;
	SDCardMoniter sdCardMoniter;
	/**
	 * 0 while the toggle shows the pause icon, 1 while it shows resume; onClick reads it to choose
	 * between pause-all and resume-all.
	 */
	static int stat = 0;
	static boolean isDownloadAlreadyInProgress = false;
	/**
	 * Folder name with a leading dot. The constructor replaces it with a dot plus the app name,
	 * and setDownloadFolder replaces it with a dot plus the given name.
	 */
	static String DEFAULT_FOLDER = ".DownloadManager";

	/**
	 * Builds the singleton on the first call. Later calls only swap the stored context and refresh
	 * the indicator's count, printing and swallowing any exception.
	 */
	public static DownloadManager getInstance(Context context) {
		try {
			if (sInstance == null) {
				sInstance = new DownloadManager(context);
			} else {
				DownloadManager.context = context;
				circularProgressBar.setText(""
						+ UnCompletedDownloadItemlist.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sInstance;
	}

	/**
	 * Stores the full display size and reduced sizes in DMConstants: height less 45 percent and
	 * width less 22 percent. For example, 1280 by 720 gives 704 and 561 after the int cast. The
	 * drop logic in setMainProgressView reads the full sizes.
	 */
	void getScreenDimenstion() {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			DMConstants.iDeviceHeight = display.getHeight();
			DMConstants.iModifiedDeviceHeight = (int) (display.getHeight() - (display
					.getHeight() * .45));
			DMConstants.iDeviceWidth = display.getWidth();
			DMConstants.iModifiedDeviceWidth = (int) (display.getWidth() - (display
					.getWidth() * .22));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Setup order matters. The database is created before any setting or list is read, and
	 * setupViews inflates every tab before setMenuDetails and createDownloadingView touch its
	 * views. Any exception is printed and the partly built instance is kept.
	 */
	private DownloadManager(final Context context) {
		try {
			DownloadManager.context = context;
			// Bound to the constructing thread's looper; runnables posted to it run there, so rows
			// can report from other threads.
			handler = new Handler();
			mNumConnPerDownload = DEFAULT_NUM_CONN_PER_DOWNLOAD;
			mDownloadList = new ArrayList<Downloader>();
			mHashMap = new HashMap<String, String>();
			arrCompletedDownloads = new ArrayList<DownloadInfo>();
			mdatabaseHelper = new DatabaseHelper(context);
			mdatabaseHelper.createDatabase();

			// Settings are stored as the strings true or false compared without case; any other
			// value, including an empty one, counts as false.
			if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true"))
				bAutoStart = true;
			else
				bAutoStart = false;

			if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase(
					"true"))
				bDownloadCellular = true;
			else
				bDownloadCellular = false;
			if (mdatabaseHelper.getBackgroundDownloadStatus().equalsIgnoreCase(
					"true"))
				bBackgroudDownload = true;
			else
				bBackgroudDownload = false;

			String[] AllDownloadItemlist = mdatabaseHelper
					.getAllDownloadingList();
			// Every stored URL, finished or not, goes into the map, so the status-0 branches of
			// the add methods report such a URL as already listed.
			for (String url : AllDownloadItemlist) {
				mHashMap.put(url, url);
			}
			TotalDownloadsNumber = mHashMap.size();
			arrCompletedDownloads = mdatabaseHelper
					.getAllDownloadCompletedList();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrAdapter = new DownloadCompleteListAdapter(context,
					arrCompletedDownloads);
			setupViews();
			setMenuDetails(1);
			reciNetworkMonitor = new NetworkMonitor();
			sdCardMoniter = new SDCardMoniter();
			registerReceivers();
			getScreenDimenstion();
			// The list is cleared before it is rebuilt from the uncompleted URLs. Those rows skip
			// the map insert because the loop above already put their URLs in the map.
			mDownloadList.clear();
			boolean showProgress = false;
			UnCompletedDownloadItemlist = mdatabaseHelper
					.getAllUncompleteDownloadingList();
			for (String Url : UnCompletedDownloadItemlist) {
				// With CheckDownloadCondition false, a restored row triggers resumeAllDownload
				// when the network is wifi with autostart on, or mobile with cellular on.
				// Otherwise it waits, and it shows its refresh view only when the network type is
				// neither.
				createDownloadingView(Url, false, false);
				showProgress = true;
			}
			// Run once after all rows exist, so the combined percentage covers every restored
			// download.
			if (showProgress)
				updateProgressMainDownloadProgress();
			if (circularProgressBar != null)
				circularProgressBar.setText(""
						+ UnCompletedDownloadItemlist.length);

			DEFAULT_FOLDER = "." + context.getString(R.string.app_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates new receiver objects on each call, replacing the pair made in the constructor;
	 * unregisterReceivers removes whichever pair is current.
	 */
	public void registerReceivers() {
		reciNetworkMonitor = new NetworkMonitor();
		sdCardMoniter = new SDCardMoniter();
		context.registerReceiver(reciNetworkMonitor, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		final IntentFilter SDcardFilter = new IntentFilter();
		SDcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		SDcardFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		SDcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		SDcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media mount broadcasts carry a file URI, so the filter needs the file scheme or those
		// intents do not match.
		SDcardFilter.addDataScheme("file");
		context.registerReceiver(sdCardMoniter, SDcardFilter);
	}

	/**
	 * Unregistering a receiver that is not registered throws. In that case the catch prints the
	 * exception, and if the first call throws, the second is not attempted.
	 */
	public void unregisterReceivers() {
		try {
			context.unregisterReceiver(reciNetworkMonitor);
			context.unregisterReceiver(sdCardMoniter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With background download switched off, every row is paused; with it on, transfers carry on.
	 */
	public void handlAllBackgroundDownload() {
		if (!bBackgroudDownload) {
			pauseAllDownload();
		}
	}

	/**
	 * The index follows insertion order in mDownloadList; an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public Downloader getDownload(int index) {
		return mDownloadList.get(index);
	}

	/**
	 * Touches only the list; the row view and the URL map entry are left as they are, unlike
	 * removeFromDownloadList(Downloader).
	 */
	public void removeDownload(int index) {
		mDownloadList.remove(index);
	}

	/**
	 * Returns the shared list itself, so changes made by the caller affect the manager.
	 */
	public ArrayList<Downloader> getDownloadList() {
		return mDownloadList;
	}

	/**
	 * Variant with an explicit target path and name. Unlike the one-argument form, it checks no
	 * row cap, and it uses the five-argument createDownloadingView with its own start rules.
	 */
	@SuppressWarnings("unused")
	public void addToDownloadList(String Url, String FilePath, String FileName)
			throws MalformedURLException {
		URL verifiedUrl = verifyUrl(Url);
		if (verifiedUrl == null) {
			throw new MalformedURLException();
		}
		// Status strings: empty or 0 mean not finished, 1 means finished. Any other value falls
		// through with no row and no message.
		String status = mdatabaseHelper.getStatus(Url);
		{
			if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
				if (!mHashMap.containsKey(Url)) {

					// create download view for incompleted download condition.

					createDownloadingView(Url, FilePath, FileName, true, true);

				} else {
					Toast.makeText(context, "File Already in List.",
							Toast.LENGTH_SHORT).show();
				}

			} else if (status.equalsIgnoreCase("1")) {
				String path = mdatabaseHelper.getSdCardPath(Url);
				// A finished record whose file has since been deleted may be downloaded again.
				File file = new File(path);
				if (file.exists()) {
					Toast.makeText(context, "already downloaded",
							Toast.LENGTH_SHORT).show();
				} else {

					if (!mHashMap.containsKey(Url)) {
						// add download view for completed download.
						createDownloadingView(Url, FilePath, FileName, true,
								true);
					} else {
						Toast.makeText(context, "File Already in List.",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

	}

	/**
	 * Adds a URL using the default location. Anything verifyUrl rejects, such as an https address,
	 * raises MalformedURLException.
	 */
	@SuppressWarnings("unused")
	public void addToDownloadList(String Url) throws MalformedURLException {

		/********** Intial parameters for donfigure download ***************/
		URL verifiedUrl = verifyUrl(Url);
		if (verifiedUrl == null) {
			throw new MalformedURLException();
		}
		// Caps the row count at mNumConnPerDownload, 5 by default: with 5 rows, a sixth add shows
		// the limit toast and adds nothing.
		if (mDownloadList.size() < mNumConnPerDownload) {
			String status = mdatabaseHelper.getStatus(Url);
			{
				if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
					if (!mHashMap.containsKey(Url)) {
						// Passing true makes createDownloadingView choose between starting now and
						// showing the refresh view, based on networkType and the stored settings.
						createDownloadingView(Url, true, true);
					} else {
						Toast.makeText(context, "File Already in List.",
								Toast.LENGTH_SHORT).show();
					}

				} else if (status.equalsIgnoreCase("1")) {
					String path = mdatabaseHelper.getSdCardPath(Url);
					File file = new File(path);
					if (file.exists()) {
						Toast.makeText(context, "File already downloaded.",
								Toast.LENGTH_SHORT).show();
					} else {

						// add download view for completed download. Its record is marked unfinished,
						// so a second add finds it listed.
						mdatabaseHelper.updateDownloadingStatus(Downloader.tblStatus, "0", Url);
						// Passing false means this row is not started directly; the resume-all
						// path may restart every row instead. The URL still enters the map.
						createDownloadingView(Url, false, true);
					}

				}
			}

		} else {
			Toast.makeText(
					context,
					"we can not add more than " + mNumConnPerDownload
							+ " file for downloading.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Same checks as addToDownloadList(String), but the outcome comes back in a
	 * DownloadManagerStatus instead of toasts or an exception. For a status other than empty, 0 or
	 * 1, the result stays not-added with a null message.
	 */
	public DownloadManagerStatus addToDownloadManagerList(String Url) {
		DownloadManagerStatus downloadManagerStatus = new DownloadManagerStatus();
		URL verifiedUrl = verifyUrl(Url);
		if (verifiedUrl != null) {
			if (mDownloadList.size() < mNumConnPerDownload) {
				String status = mdatabaseHelper.getStatus(Url);

				if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
					if (!mHashMap.containsKey(Url)) {
						// createDownloadingView returns true on every path that finishes, so the
						// success text is set whenever a row is created.
						if (createDownloadingView(Url, true, true)) {
							downloadManagerStatus.setAddedToDownload(true);
							downloadManagerStatus
									.setErrorMessage("File successfully added to download list.");
						}
					} else {
						downloadManagerStatus.setAddedToDownload(false);
						downloadManagerStatus
								.setErrorMessage("File already in download list. please wait");
					}

				} else if (status.equalsIgnoreCase("1")) {
					String path = mdatabaseHelper.getSdCardPath(Url);
					File file = new File(path);
					if (file.exists()) {
						downloadManagerStatus.setAddedToDownload(false);
						downloadManagerStatus
								.setErrorMessage("File already downloaded.");
					} else {
						mdatabaseHelper.updateDownloadingStatus(Downloader.tblStatus, "0", Url);
						if (createDownloadingView(Url, false, true)) {
							downloadManagerStatus.setAddedToDownload(true);
							downloadManagerStatus
									.setErrorMessage("File successfully added to download list.");
						}
					}

				}

			} else {
				downloadManagerStatus.setAddedToDownload(false);
				downloadManagerStatus
						.setErrorMessage("we can not add more than "
								+ mNumConnPerDownload
								+ " file for downloading.");
			}
		} else {
			downloadManagerStatus.setAddedToDownload(false);
			downloadManagerStatus.setErrorMessage("Invalid URL");
		}

		return downloadManagerStatus;

	}

	/**
	 * Builds a Downloader for the URL and inserts its view at the list's current size before
	 * appending it. With two rows, for example, the view goes to child index 2 and the Downloader
	 * becomes element 2. The listener is attached before any start, so early status changes reach
	 * onDownloadingStatusChanged.
	 */
	boolean createDownloadingView(String Url, boolean CheckDownloadCondition,
			boolean AddToHashMap) {
		Downloader downloader = new Downloader(context, Url);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (AddToHashMap)
			mHashMap.put(Url, Url);
		downloader.setDownloadStatusListener(this);
		// Start rules for a new row: on wifi it starts if autostart is on, on mobile if cellular
		// download is on, and in every other case it shows its refresh view to wait for the user.
		if (CheckDownloadCondition) {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase(
						"true")) {
					downloader.startDownload("firstTime");
				} else {
					downloader.showRefreshView();
				}
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					downloader.startDownload("firstTime");
				} else {
					downloader.showRefreshView();
				}
			} else {
				downloader.showRefreshView();
			}
		} else {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase(
						"true")) {
					resumeAllDownload();
				}
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					resumeAllDownload();
				}
			} else {
				downloader.showRefreshView();
			}
		}
		// View updates go through the handler so they run on the thread that built the manager,
		// whatever thread created the row.
		handler.post(new Runnable() {

			@Override
			public void run() {
				txtCurrentDownloads.setText("" + mDownloadList.size());
				txtTotalDownloads.setText("" + TotalDownloadsNumber);
				btnPauseResume.setVisibility(View.VISIBLE);
				showProgress();
			}
		});

		updatePauseAllResumeAllStatus();
		return true;

	}

	/**
	 * Sets the toggle from the rows' states. If every row is paused or in error, it shows resume
	 * and stat becomes 1. If every row is downloading, it shows pause and stat becomes 0. A mix
	 * leaves both unchanged. With no rows both counts equal the size 0, so both branches run and
	 * pause wins.
	 */
	void updatePauseAllResumeAllStatus() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				int pausecount = 0;
				int resumecount = 0;
				for (int i = 0; i < mDownloadList.size(); i++) {
					if (mDownloadList.get(i).getStatus() == DownloadStatus.PAUSED
							|| mDownloadList.get(i).getStatus() == DownloadStatus.ERROR) {
						pausecount = pausecount + 1;
					} else if (mDownloadList.get(i).getStatus() == DownloadStatus.DOWNLOADING) {
						resumecount = resumecount + 1;
					}
				}
				if (pausecount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.resume_icon);
					stat = 1;
				}

				if (resumecount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.pause_icon);
					stat = 0;
				}

			}
		});
	}

	/**
	 * Path-and-name variant. On wifi it starts without reading autostart, on mobile only when
	 * cellular is on, and with no network it neither starts nor shows a refresh view. Its view
	 * updates run directly rather than through the handler, and it makes the picker visible.
	 */
	void createDownloadingView(String Url, String FilePath, String Filename,
			boolean CheckDownloadCondition, boolean AddToHashMap) {
		Downloader downloader = new Downloader(context, Url, FilePath, Filename);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (AddToHashMap)
			mHashMap.put(Url, Url);
		downloader.setDownloadStatusListener(this);
		if (CheckDownloadCondition) {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				downloader.startDownload("firstTime");
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					downloader.startDownload("firstTime");
				}
			}
		} else {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase(
						"true")) {
					resumeAllDownload();
				}
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					resumeAllDownload();
				}
			}
		}

		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);
		rellayPickerLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Adds a placeholder row through addEmptyDownloadView, without touching the URL map or the
	 * start rules.
	 */
	void createDownloadingView(String Url) {
		Downloader downloader = new Downloader(context, Url);
		addToDownloadList(downloader.getView());
		downloader.addEmptyDownloadView();
		mDownloadList.add(downloader);
		downloader.setDownloadStatusListener(this);
		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);
	}

	/**
	 * Acts only when the Downloader's URL is in the map. The position is read while the Downloader
	 * is still in the list, so it matches its view index; if it is not in the list, the position
	 * stays -1 and no view is removed. The total count is left as it was.
	 */
	public void removeFromDownloadList(Downloader downloader) {
		if (mHashMap.containsKey(downloader.getUrl())) {
			int position = -1;
			if (mDownloadList.contains(downloader)) {
				position = mDownloadList.indexOf(downloader);
			}
			removeFromDownloadList(position);
			mDownloadList.remove(downloader);
			mHashMap.remove(downloader.getUrl());
			txtCurrentDownloads.setText("" + mDownloadList.size());
			txtTotalDownloads.setText("" + TotalDownloadsNumber);
		}

	}

	/**
	 * Cancelled and completed rows are removed first, then the combined progress is recomputed
	 * over the remaining rows, and only then is the outside listener told, with the URL and file
	 * path. Pause, download and error changes only refresh the toggle.
	 */
	@Override
	public void onDownloadingStatusChanged(DownloadStatus status,
			Downloader downloader) {
		if (status == DownloadStatus.CANCELLED) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null) {
				statusListener
						.onStatusChanged(status, downloader.getUrl(),
								downloader.getdownlodFilepath());

			}
		} else if (status == DownloadStatus.COMPLETE) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null) {
				statusListener
						.onStatusChanged(status, downloader.getUrl(),
								downloader.getdownlodFilepath());

			}
		}
		if (status == DownloadStatus.PAUSED
				|| status == DownloadStatus.DOWNLOADING
				|| status == DownloadStatus.ERROR)
			updatePauseAllResumeAllStatus();
	}

	/**
	 * An empty or unset list returns before the icon is touched; otherwise every row is paused and
	 * the toggle switches to resume.
	 */
	public void pauseAllDownload() {
		if (mDownloadList == null || mDownloadList.isEmpty())
			return;
		for (Downloader downloader : mDownloadList) {
			downloader.pause();
			stat = 1;
		}
		btnPauseResume.setImageResource(R.drawable.resume_icon);

	}

	/**
	 * Static so that the settings listener, changeNetworkType and createDownloadingView can all
	 * call it. On wifi it resumes every row not already downloading. On mobile it does so only
	 * when the stored cellular setting is true, though the icon turns to pause either way. With -1
	 * it shows a toast, and other type values do nothing.
	 */
	public static void resumeAllDownload() {
		if (mDownloadList == null || mDownloadList.isEmpty())
			return;
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			for (Downloader downloader : mDownloadList) {
				if (downloader.getStatus() != Downloader.DownloadStatus.DOWNLOADING)
					downloader.resume("resume");
			}
			stat = 0;
			btnPauseResume.setImageResource(R.drawable.pause_icon);
			btnPauseResume.setVisibility(View.VISIBLE);
		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {

			// Read once before the loop, so the database is queried a single time per call.
			String downloadCellularStart = mdatabaseHelper
					.getDownloadCellularStatus();
			for (Downloader downloader : mDownloadList) {

				if (downloadCellularStart.equalsIgnoreCase("true")) {
					if (downloader.getStatus() != Downloader.DownloadStatus.DOWNLOADING)
						downloader.resume("resume");
					stat = 0;
				}
			}
			btnPauseResume.setImageResource(R.drawable.pause_icon);
			btnPauseResume.setVisibility(View.VISIBLE);
		}

		if (networkType == -1) {
			Toast.makeText(context,
					"unable to resume download, Internet connection not available.",
					Toast.LENGTH_SHORT).show();
		}

	}

	static DownloadView downloadView;

	/**
	 * Replaces the held popup with a new DownloadView anchored on the given view, opening the tab
	 * in iSelectedIndex, and hides the floating picker while the popup shows.
	 */
	public static void showDownloadWindow(View v) {

		if (downloadView != null)
			downloadView = null;
		downloadView = new DownloadView(v, mainWindowView, iSelectedIndex);
		downloadView.showLikePopDownMenu();
		rellayPickerLayout.setVisibility(View.GONE);
	}

	/**
	 * Records whether the popup was showing in isDialogVisible, then closes it.
	 */
	public void dismissDialog() {
		if (downloadView != null) {
			isDialogVisible = downloadView.isShowing();
			downloadView.dismiss();
		}
	}

	/**
	 * Same as showDownloadWindow, but anchored on the circular indicator.
	 */
	public void showDialog() {
		if (downloadView != null)
			downloadView = null;
		downloadView = new DownloadView(circularProgressBar, mainWindowView,
				iSelectedIndex);
		downloadView.showLikePopDownMenu();
		rellayPickerLayout.setVisibility(View.GONE);

	}

	/**
	 * The toggle starts hidden; createDownloadingView makes it visible once a row exists.
	 */
	void createHomeView() {
		vwHome = (ViewGroup) inflater.inflate(R.layout.home_details, null);
		btnMinimise = (ImageView) vwHome.findViewById(R.id.xbtn_minimise);
		linlayScrollView = (LinearLayout) vwHome
				.findViewById(R.id.xlinlayScrollView);
		btnPauseResume = (ImageView) vwHome.findViewById(R.id.xbtnPauseResume);
		txtDownlodManagerNotification = (TextView) vwHome
				.findViewById(R.id.xtxtDownlodManagerNotification);
		btnPauseResume.setVisibility(View.GONE);
		btnPauseResume.setOnClickListener(this);
		btnMinimise.setOnClickListener(this);

	}

	/**
	 * The checkboxes are set from the loaded flags before their listeners are attached, so setting
	 * the initial state writes nothing to the database and shows no toast.
	 */
	void createSettingsView() {
		vwSettings = (ViewGroup) inflater.inflate(R.layout.settings_details,
				null);
		// Each tab builder reassigns btnMinimise, so the field holds the last tab's button;
		// onClick recognises minimise taps by view id instead of by this field.
		btnMinimise = (ImageView) vwSettings.findViewById(R.id.xbtn_minimise);
		chkAutostart = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_autostart);
		chkCellular = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_overcellular);
		chkBackgroundDownload = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_background);

		if (bAutoStart) {
			chkAutostart.setChecked(true);
		} else {
			chkAutostart.setChecked(false);
		}
		if (bDownloadCellular) {
			chkCellular.setChecked(true);
		} else {
			chkCellular.setChecked(false);
		}
		if (bBackgroudDownload) {
			chkBackgroundDownload.setChecked(true);
		} else {
			chkBackgroundDownload.setChecked(false);
		}

		chkAutostart
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mdatabaseHelper.updateAutoStartStatus("true");
							Toast.makeText(context, "AutoStart enabled",
									Toast.LENGTH_SHORT).show();
							bAutoStart = true;
						} else {
							mdatabaseHelper.updateAutoStartStatus("false");
							Toast.makeText(context, "AutoStart disabled",
									Toast.LENGTH_SHORT).show();
							bAutoStart = false;
						}

					}
				});
		chkCellular
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							mdatabaseHelper
									.UpdateDownloadCellularStatus("true");
							Toast.makeText(context,
									"Download on cellular network enabled",
									Toast.LENGTH_SHORT).show();
							// Enabling cellular while on mobile resumes rows at once; disabling it
							// while on mobile pauses them.
							bDownloadCellular = true;
							if (networkType == ConnectivityManager.TYPE_MOBILE
									&& bDownloadCellular)
								resumeAllDownload();
						} else {
							mdatabaseHelper
									.UpdateDownloadCellularStatus("false");
							Toast.makeText(context,
									"Download on cellular network disabled",
									Toast.LENGTH_SHORT).show();
							bDownloadCellular = false;
							if (networkType == ConnectivityManager.TYPE_MOBILE)
								pauseAllDownload();
						}
					}
				});
		chkBackgroundDownload
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mdatabaseHelper
									.UpdateBackgroundDownloadStatus("true");
							Toast.makeText(context,
									"Background download enabled",
									Toast.LENGTH_SHORT).show();
							bBackgroudDownload = true;
						} else {
							mdatabaseHelper
									.UpdateBackgroundDownloadStatus("false");
							Toast.makeText(context,
									"Background download disabled",
									Toast.LENGTH_SHORT).show();
							bBackgroudDownload = false;
						}

					}
				});
		btnMinimise.setOnClickListener(this);

	}

	/**
	 * Takes a ConnectivityManager type or -1. When autostart is on and netWorkAvailable is set,
	 * wifi resumes rows, and any other value resumes them only if cellular download is on. Then -1
	 * shows the no-connection notice and any other value hides it.
	 */
	public static void changeNetworkType(int Type) {
		try {

			networkType = Type;
			if (bAutoStart && netWorkAvailable) {
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					resumeAllDownload();
					txtDownlodManagerNotification.setVisibility(View.GONE);
				} else if (bDownloadCellular) {
					resumeAllDownload();
				}
			}

			if (Type == -1) {
				txtDownlodManagerNotification.setVisibility(View.VISIBLE);
				txtDownlodManagerNotification
						.setText("Internet connection not available...");
			} else {
				txtDownlodManagerNotification.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void createStatsView() {
		vwStats = (ViewGroup) inflater.inflate(R.layout.stats_details, null);
		btnMinimise = (ImageView) vwStats.findViewById(R.id.xbtn_minimise);
		txtCurrentDownloads = (TextView) vwStats
				.findViewById(R.id.netstats_txt_current);
		txtTotalDownloads = (TextView) vwStats
				.findViewById(R.id.netstats_txt_totaldownload);
		txtSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_currentspeed);
		txtMaximumSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_speedvalue);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * setMenuDetails(4) calls this each time the folder tab opens, so the completed list is
	 * reloaded from the database and the clear label is hidden when the list is empty.
	 */
	void createFolderView() {
		vwFolder = (ViewGroup) inflater.inflate(R.layout.folder_details, null);
		btnMinimise = (ImageView) vwFolder.findViewById(R.id.xbtn_minimise);
		txtvwClearAll = (TextView) vwFolder
				.findViewById(R.id.xtxtvwClearAllDownloads);
		txtvwClearAll.setOnClickListener(this);
		DownloadFiles = (ListView) vwFolder.findViewById(R.id.xlistFiles);
		if (arrCompletedDownloads != null) {
			arrCompletedDownloads.clear();
		}
		arrCompletedDownloads = mdatabaseHelper.getAllDownloadsToShowInList();
		arrAdapter = new DownloadCompleteListAdapter(context,
				arrCompletedDownloads);
		DownloadFiles.setAdapter(arrAdapter);
		arrAdapter.notifyDataSetChanged();
		if (arrCompletedDownloads.isEmpty())
			txtvwClearAll.setVisibility(View.GONE);
		else
			txtvwClearAll.setVisibility(View.VISIBLE);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Inflates the tab frame; setMenuDetails swaps each tab's content into linlayDetails.
	 */
	void createMainWindow() {
		mainWindowView = (ViewGroup) inflater.inflate(R.layout.tab_window,
				null);
		linlayDetails = (LinearLayout) mainWindowView
				.findViewById(R.id.xlinlayDetails);
		linlayHomeTab = (LinearLayout) mainWindowView
				.findViewById(R.id.xlinlayHome);
		linlaySettingTab = (LinearLayout) mainWindowView
				.findViewById(R.id.xlinlaySettings);
		linlayStatsTab = (LinearLayout) mainWindowView
				.findViewById(R.id.xlinlayStats);
		linlayFolderTab = (LinearLayout) mainWindowView
				.findViewById(R.id.xlinlayFolders);

		/******* Main tab items ********/
		imgHome = (ImageView) mainWindowView.findViewById(R.id.ximgvwHome);
		imgSettings = (ImageView) mainWindowView
				.findViewById(R.id.ximgvwSettings);
		imgStats = (ImageView) mainWindowView.findViewById(R.id.ximgvwStats);
		imgFolders = (ImageView) mainWindowView.findViewById(R.id.ximgvwFolder);

		/************* on click Listener ******************/

		linlayHomeTab.setOnClickListener(this);
		linlaySettingTab.setOnClickListener(this);
		linlayStatsTab.setOnClickListener(this);
		linlayFolderTab.setOnClickListener(this);

	}

	/**
	 * The main window is built first because setMenuDetails needs its tab icons and details
	 * container.
	 */
	void setupViews() {
		createMainWindow();
		createHomeView();
		createSettingsView();
		createStatsView();
		createFolderView();

	}

	/**
	 * Handles tab taps, the toggle, the clear actions and minimise. The minimise check is a
	 * separate test by view id because each tab has its own minimise button.
	 */
	@Override
	public void onClick(View v) {
		if (v == linlayHomeTab)
			setMenuDetails(1);
		else if (v == linlaySettingTab)
			setMenuDetails(2);
		else if (v == linlayStatsTab)
			setMenuDetails(3);
		else if (v == linlayFolderTab)
			setMenuDetails(4);
		else if (v == btnPauseResume) {
			// stat 0 means rows are running, so the tap pauses them; any other value resumes them.
			if (stat == 0)
				pauseAllDownload();
			else
				resumeAllDownload();
		}

		else if (v == linlayClearAll) {

			if (arrCompletedDownloads != null) {
				for (DownloadInfo downloadInfo : arrCompletedDownloads) {
					String strurl = downloadInfo.Url;
					mdatabaseHelper.updateDownloadingStatus("ShowInDownloadList", "0", strurl);
				}
				if (arrCompletedDownloads != null) {
					arrCompletedDownloads.clear();
				}
				arrCompletedDownloads = mdatabaseHelper
						.getAllDownloadsToShowInList();
				arrAdapter = new DownloadCompleteListAdapter(context,
						arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();
			}
		} else if (v == txtvwClearAll) {
			this.showClearDownloadLogConfirmationDialog();
		}
		if (v.getId() == R.id.xbtn_minimise) {
			showMainView();
		}

	}

	/* shows main view tab details window. */

	void setMenuDetails(int index) {

		switch (index) {
		case 1:
			imgHome.setImageResource(R.drawable.home_blue_hover);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwHome);
			break;

		case 2:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.setting_blue_hover);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwSettings);
			break;

		case 3:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats_blue_hover);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwStats);
			break;
		case 4:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder_blue_hover);
			linlayDetails.removeAllViews();
			createFolderView();
			linlayDetails.addView(vwFolder);

			break;
		default:
			break;
		}

	}

	/**
	 * Inserts at mDownloadList.size(), so callers add the view before appending the Downloader to
	 * keep indices aligned. With no container the view is dropped and the total is not increased.
	 */
	void addToDownloadList(View view) {
		if (linlayScrollView != null) {
			linlayScrollView.addView(view, mDownloadList.size());
			TotalDownloadsNumber = TotalDownloadsNumber + 1;
		}
	}

	/**
	 * The removal is posted, so it runs after the caller has already taken the Downloader out of
	 * the list; the captured position still names its view. Negative positions are ignored.
	 */
	void removeFromDownloadList(final int position) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				if (position >= 0 && linlayScrollView != null
						&& linlayScrollView.getChildCount() >= position)
					linlayScrollView.removeViewAt(position);

			}
		});

	}

	/**
	 * Formats through showFileSize; for example, 2048.0 shows as 2 KB.
	 */
	void showAverageSpeed(double value) {
		txtSpeed.setText("" + showFileSize((long) value));

	}

	void showMaximumSpeed() {
		txtMaximumSpeed.setText(showFileSize((long) maxSpeed));
	}

	/**
	 * True while the one-second speed refresh is scheduled; it stops onDownloadSpeedChanged from
	 * scheduling a second loop.
	 */
	boolean isTriggred = false;
	/**
	 * Used only to schedule sendUpdatesToUI; its message handler does nothing.
	 */
	private Handler SpeedHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			calculateSpeed();
		}
	};

	/**
	 * The first speed report starts a loop in which calculateSpeed runs after one second and
	 * reposts itself while rows exist.
	 */
	public void onDownloadSpeedChanged() {
		if (isTriggred)
			return;
		SpeedHandler.postDelayed(sendUpdatesToUI, 1000);
		isTriggred = true;
	}

	/**
	 * Averages the per-row speeds, so rows at 100 and 300 give 200, and raises maxSpeed to the
	 * fastest single row.
	 */
	private void updateSpeed() {
		double sum = 0.0;
		for (Downloader downloader : mDownloadList) {
			sum = sum + downloader.getDownloadSpeed();
			if (downloader.getDownloadSpeed() > maxSpeed)
				maxSpeed = downloader.getDownloadSpeed();

		}
		if (sum == 0.0 || mDownloadList.isEmpty()) {
			showAverageSpeed(0.0);
		} else {
			double average = sum / mDownloadList.size();
			showAverageSpeed(average);
			showMaximumSpeed();
		}
	}

	public int getTotalNoOfDownloads() {

		return iTotalDownloadCount;
	}

	public int getDownloadedCount() {

		return iDownloadedCount;
	}

	/**
	 * Binds the host's indicator and picker into the shared static fields and wires its gestures.
	 * A tap opens the popup window, a long press starts the pulse and unlocks dragging, and the
	 * touch listener moves the picker while that press holds.
	 */
	public static void setMainProgressView(View mainScreenProgressView) {
		/******** casting view ids in main progress view *********/

		circularProgressBar = (ProgressIndicator) mainScreenProgressView
				.findViewById(R.id.CircularProgressBarView);
		circularProgressBar.setVisibility(View.VISIBLE);
		rellayPickerLayout = (RelativeLayout) mainScreenProgressView
				.findViewById(R.id.xrellayDMLayout);

		/******************** Circular Progress Tracker configuration ********************/

		circularProgressBar.setCircleColor(Color.DKGRAY);
		circularProgressBar.setBarColor("#4CB848");
		circularProgressBar.setRimColor("#C9C9C9");
		circularProgressBar.setCircleRadius(3);

		circularProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDownloadWindow(circularProgressBar);

			}
		});

		// Records the picker's starting visibility so handleProgressBarView toggles from the right
		// state.
		if (rellayPickerLayout.getVisibility() == View.VISIBLE)
			isPickershowing = true;
		else
			isPickershowing = false;

		circularProgressBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				boolean result = false;
				// ACTION_MASK strips the pointer-index bits, so multi-touch actions compare equal
				// to the base constants.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Stores the finger's offset from the picker's corner so that moves keep it.
					// Returning false lets the click and long-click handling still see the press.
					AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
							.getLayoutParams();
					_xDelta = X - lParams.x;
					_yDelta = Y - lParams.y;
					result = false;
					isMoved = false;
					isLongPressed = false;
					Animationenabled = true;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					// the tracker box is only dragged after a long press
					if (isLongPressed) {
						AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
								.getLayoutParams();
						// For example, a press at 300,400 on a picker at 250,380 gives deltas
						// 50,20; moving to 320,410 places it at 270,390.
						layoutParams.x = X - _xDelta;
						layoutParams.y = Y - _yDelta;
						rellayPickerLayout.setLayoutParams(layoutParams);
						result = true;
						isMoved = true;
						Animationenabled = true;
					}

					break;

				// The pulse flag is cleared before the animations are cancelled, so their end
				// listeners do not start the other animation again. Returning true after a drag
				// stops the release from counting as a click.
				case MotionEvent.ACTION_UP:
					Animationenabled = false;
					result = isMoved ? true : false;
					rellayPickerLayout.clearAnimation();
					zoomOutAnimation.cancel();
					zoomInAnimation.cancel();
					AbsoluteLayout.LayoutParams lParamsforUp = (AbsoluteLayout.LayoutParams) rellayPickerLayout
							.getLayoutParams();

					_xDelta = lParamsforUp.x;
					_yDelta = lParamsforUp.y;

					// move the tracker box back to the default position when dropped near the screen edges
					final int imgWidth = 50;
					final int imgHeight = 50;
					// Snaps to 40,30 when dropped within 50 pixels of the left or top, or within
					// 75 of the right or 100 of the bottom. On a 720-wide screen, for example, x
					// 30 or x 650 snaps, while x 300 stays.
					if (_xDelta < (imgWidth) || _xDelta > DMConstants.iDeviceWidth - (imgWidth + 25)) {
						lParamsforUp.x = (imgWidth) - 10;
						lParamsforUp.y = imgHeight - 20;
						rellayPickerLayout.setLayoutParams(lParamsforUp);
					} else if (_yDelta < (imgHeight)
							|| _yDelta > DMConstants.iDeviceHeight - (imgHeight + 50)) {
						lParamsforUp.x = (imgWidth) - 10;
						lParamsforUp.y = imgHeight - 20;
						rellayPickerLayout.setLayoutParams(lParamsforUp);
					}
					break;
				}

				return result;
			}
		});

		circularProgressBar.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				isLongPressed = true;
				startZoomInAnimation();
				return true;

			}
		});

		createZoomIn();
		createZoomOut();

	}

	/**
	 * Grows the picker from 1.0 to 1.3 over one second around the pixel pivot 50,50. Its end
	 * starts the zoom-out while Animationenabled holds, so the two animations form a loop.
	 */
	protected static void createZoomIn() {
		zoomInAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, 50.0f,
				50.0f);
		zoomInAnimation.setDuration(1000);
		zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (Animationenabled)
					startZoomOutAnimation();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	static void startZoomInAnimation() {
		rellayPickerLayout.startAnimation(zoomInAnimation);
	}

	static void startZoomOutAnimation() {
		rellayPickerLayout.startAnimation(zoomOutAnimation);
	}

	/**
	 * Shrinks from 1.3 to 0.5 over 700 ms, then hands back to the zoom-in while the flag holds.
	 */
	protected static void createZoomOut() {
		zoomOutAnimation = new ScaleAnimation(1.3f, 0.5f, 1.3f, 0.5f, 50.0f,
				50.0f);
		zoomOutAnimation.setDuration(700);
		zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (Animationenabled)
					startZoomInAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	/**
	 * Flips the picker's visibility using isPickershowing rather than reading the view.
	 */
	public void handleProgressBarView() {

		if (isPickershowing) {
			isPickershowing = false;
			rellayPickerLayout.setVisibility(View.GONE);
		} else {
			isPickershowing = true;
			rellayPickerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDownloadingStarted(Downloader downloader) {

	}

	@Override
	public void onDownloadingFileSizeChanged(Downloader downloader) {
		updateProgressMainDownloadProgress();

	}

	/**
	 * Combined percentage, 0 to 100. It keeps its last value when either sum is zero.
	 */
	long currentProgress = 0;
	Handler handler;

	/**
	 * Posts the row count and percentage to the indicator and shows the picker, so callers on any
	 * thread reach the views through the handler.
	 */
	synchronized void showProgress() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				circularProgressBar.setText(mDownloadList.size() + "");
				rellayPickerLayout.setVisibility(View.VISIBLE);
				if (currentProgress >= 0) {
					circularProgressBar.setProgress((int) currentProgress);
				}
			}
		});

	}

	/**
	 * Used when no rows remain. It zeroes the sums and the percentage, stops the speed loop, and
	 * clears isTriggred so the next speed report restarts it. It also hides the toggle and the
	 * picker.
	 */
	void resetProgress() {
		currentProgress = 0;
		TotalSizeToDownoload = 0;
		CurrentDownloadedSize = 0;
		handler.post(new Runnable() {

			@Override
			public void run() {
				btnPauseResume.setVisibility(View.GONE);
				DownloadCount = 0;
				SpeedHandler.removeCallbacks(sendUpdatesToUI);
				circularProgressBar.setProgress(0);
				circularProgressBar.setText(mDownloadList.size() + "");
				txtSpeed.setText("0 KB/s");
				isTriggred = false;
				rellayPickerLayout.setVisibility(View.GONE);
			}
		});

	}

	public void showUncompleteDownloadStatus() {
		// The rows shown so far, and their running transfers, go with the list they are rebuilt from.
		pauseAllDownload();
		// Subtracting the current child count cancels the increments those rows added, so the
		// rebuild does not double the total. For example, a total of 7 with 3 rows drops to 4,
		// then returns to 7 when the 3 are re-added.
		TotalDownloadsNumber -= linlayScrollView.getChildCount();
		linlayScrollView.removeAllViews();
		mDownloadList.clear();
		UnCompletedDownloadItemlist = mdatabaseHelper
				.getAllUncompleteDownloadingList();
		for (String Url : UnCompletedDownloadItemlist) {
			createDownloadingView(Url, false, false);
		}

		circularProgressBar.setText(UnCompletedDownloadItemlist.length + "");
		showProgress();
	}

	@SuppressLint("DefaultLocale")
	private URL verifyUrl(String url) {
		URL verifyUrl = null;

		// Only allow HTTP URLs.
		if (!url.toLowerCase().startsWith("http://"))
			return null;

		// Verify format of URL.
		try {
			verifyUrl = new URL(url);
		} catch (Exception e) {
			return null;
		}

		// Make sure URL specifies a file.
		if (verifyUrl.getFile().length() < 2)
			return null;

		return verifyUrl;
	}

	public static void updateAllList() {
	}

	/**
	 * Sums the sizes across rows and sets the percentage: 30 of 120 MB gives 25. Float division
	 * keeps fractions from truncating to 0. When either sum is 0, the old percentage stays. An
	 * empty list resets the indicator instead.
	 */
	synchronized void updateProgressMainDownloadProgress() {
		try {
			TotalSizeToDownoload = 0;
			CurrentDownloadedSize = 0;
			for (int i = 0; i < mDownloadList.size(); i++) {
				TotalSizeToDownoload = TotalSizeToDownoload
						+ mDownloadList.get(i).getTotalFileSize();
				CurrentDownloadedSize = CurrentDownloadedSize
						+ mDownloadList.get(i).getDownloadedSize();

			}

			if (CurrentDownloadedSize == 0 || TotalSizeToDownoload == 0) {
			} else {
				currentProgress = (int) (((float) CurrentDownloadedSize / (float) TotalSizeToDownoload) * 100);
			}

			if (mDownloadList.size() > 0) {
				showProgress();

			} else {
				resetProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Picks the unit from the base-1024 logarithm: 1536 gives digitGroups 1 and prints 1.5 KB.
	 * Sizes at or below zero print 0 KB, and the unit table covers digitGroups 0 to 4.
	 */
	public static String showFileSize(long size) {
		String file_length;
		if (size <= 0)
			file_length = "0 KB";
		else {
			final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			file_length = new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}
		return file_length;
	}

	/**
	 * Same scaled number as showFileSize, without the unit; sizes at or below zero give 0.
	 */
	public static String showFileSizeExt(long size) {
		String file_length;
		if (size <= 0)
			file_length = "0";
		else {

			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			file_length = new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups));
		}
		return file_length;
	}

	public void setDownloadFolder(String FolderName) {
		DEFAULT_FOLDER = "." + FolderName;

	}

	/**
	 * Maps the database status: empty gives INCOMPLETE, 0 gives IN_PROGRESS, and 1 gives COMPLETE
	 * only when the saved file still exists. Any other value gives INCOMPLETE. It creates a helper
	 * when the shared one is unset.
	 */
	public Status getStatus(String Url) {
		Status status;
		if (mdatabaseHelper == null)
			mdatabaseHelper = new DatabaseHelper(context);
		String strStatus = mdatabaseHelper.getStatus(Url);
		if (strStatus.equalsIgnoreCase("")) {
			status = Status.INCOMPLETE;
		} else if (strStatus.equalsIgnoreCase("0")) {
			status = Status.IN_PROGRESS;
		} else if (strStatus.equalsIgnoreCase("1")) {
			String path = mdatabaseHelper.getSdCardPath(Url);
			File file = new File(path);
			if (file.exists()) {
				status = Status.COMPLETE;
			} else
				status = Status.INCOMPLETE;
		} else {
			status = Status.INCOMPLETE;
		}
		return status;
	}

	/**
	 * Closes the popup and brings back the floating picker; every minimise button leads here
	 * through onClick.
	 */
	public static void showMainView() {
		if (downloadView != null) {
			downloadView.dismiss();
		}
		rellayPickerLayout.setVisibility(View.VISIBLE);

	}

	StatusListener statusListener;

	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * Outside callback for finished or cancelled downloads and for per-row progress.
	 */
	public interface StatusListener {
		void onStatusChanged(DownloadStatus status, String url, String FilePath);

		void onItemDownloadProgressChanged(String url, int Progress);
	}

	@SuppressLint("NewApi")
	void showClearDownloadLogConfirmationDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Yes button clicked
					clearDownloadLog();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}
		};

		// pop up box for confirmation
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage("Clear download log?.")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

	}

	/**
	 * Hides every listed entry by setting ShowInDownloadList to 0 in the database, then reloads,
	 * so the list keeps only entries still flagged. An empty list gets a toast instead.
	 */
	void clearDownloadLog() {
		if (arrCompletedDownloads != null) {
			if (!arrCompletedDownloads.isEmpty()) {
				for (DownloadInfo downloadInfo : arrCompletedDownloads) {
					String strurl = downloadInfo.Url;
					mdatabaseHelper.updateDownloadingStatus("ShowInDownloadList", "0", strurl);
				}
				if (arrCompletedDownloads != null) {
					arrCompletedDownloads.clear();
				}
				arrCompletedDownloads = mdatabaseHelper
						.getAllDownloadsToShowInList();
				arrAdapter = new DownloadCompleteListAdapter(context,
						arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();
				if (arrCompletedDownloads.isEmpty())
					txtvwClearAll.setVisibility(View.GONE);
				else
					txtvwClearAll.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(context, "No data to clear.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Sums the rows' speeds rather than averaging them, updates the peak, and reposts itself a
	 * second later; rows at 512 and 1536 B/s, for example, show 2 KB/s. When the list empties it
	 * stops reposting and clears isTriggred, so the next speed report starts a new loop.
	 */
	void calculateSpeed() {
		try {
			if (mDownloadList != null) {
				if (!mDownloadList.isEmpty()) {
					double speed = 0.0;
					for (int i = 0; i < mDownloadList.size(); i++) {
						speed = speed + mDownloadList.get(i)
								.getDownloadSpeed();

					}

					if (speed > maxSpeed) {
						maxSpeed = speed;
					}

					txtSpeed.setText(showFileSize((long) speed) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					SpeedHandler.postDelayed(sendUpdatesToUI, 1000);

				} else {
					txtSpeed.setText(showFileSize(0) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					isTriggred = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These colour setters do nothing until setMainProgressView has bound the indicator.
	 */
	public void setIndicatorBackgroundColor(int color) {
		if (circularProgressBar != null) {
			circularProgressBar.setCircleColor(color);
		}
	}

	public void setIndicatorBackgroundColor(String color) {

		if (circularProgressBar != null) {
			circularProgressBar.setCircleColor(color);
		}
	}

	public void setIndicatorProgressColor(int color) {
		if (circularProgressBar != null) {
			circularProgressBar.setRimColor(color);
		}
	}

	public void setIndicatorProgressColor(String color) {

		if (circularProgressBar != null) {
			circularProgressBar.setRimColor(color);
		}
	}

	public void setIndicatorDefaultColor(int color) {
		if (circularProgressBar != null) {
			circularProgressBar.setBarColor(color);
		}
	}

	public void setIndicatorDefaultColor(String color) {

		if (circularProgressBar != null) {
			circularProgressBar.setBarColor(color);
		}
	}

	public String getFilePath(String url) {
		if (mdatabaseHelper == null)
			mdatabaseHelper = new DatabaseHelper(context);
		return mdatabaseHelper.getSdCardPath(url);
	}

	/**
	 * Requires the picker's parent to use AbsoluteLayout parameters; otherwise the cast throws
	 * ClassCastException.
	 */
	public static void setPositionOnScreen(int x, int y) {

		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
				.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
		rellayPickerLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Non-static inner class, so it is created through a DownloadManager instance. ErrorMessage
	 * carries the success text as well as errors.
	 */
	public class DownloadManagerStatus {
		boolean bAddedToDownload = false;
		String ErrorMessage;

		public boolean isAddedToDownload() {
			return bAddedToDownload;
		}

		public void setAddedToDownload(boolean bAddedToDownload) {
			this.bAddedToDownload = bAddedToDownload;
		}

		public String getErrorMessage() {
			return ErrorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			ErrorMessage = errorMessage;
		}

	}

	/**
	 * Passes a row's progress and URL on to the outside listener, when one is set.
	 */
	@Override
	public void onDownloadProgressChanged(int iProgress, String url) {
		synchronized (url) {
			if (statusListener != null)
				statusListener.onItemDownloadProgressChanged(url, iProgress);
		}

	}

}
