package com.brabelor.downloadmanager.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base activity that wraps its content view with the download manager
 * progress view.
 */
public abstract class DownloadActivity extends Activity implements
		DownloadManager.StatusListener {
	// Helper Class
	DownloadManager downloadManager;

	GestureDetector mDetector;

	// For Orientation
	boolean bDialogStatus;

	// END For Orientation

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the download dialog visibility saved before recreation
		if (savedInstanceState != null) {
			// The key "dialog" must match the one written in onSaveInstanceState. getBoolean gives
			// false when the key is absent.
			bDialogStatus = savedInstanceState.getBoolean("dialog");
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Calling Method to Add Progressbar view on Activity Content View
		updateContentView(layoutResID);

		// This is assigned only after updateContentView returns, so on the first call the dialog
		// restore inside it finds downloadManager null and skips it.
		downloadManager = DownloadManager.getInstance(this);
		downloadManager.setStatusListener(this);
	}

	/**
	 * Wraps the subclass layout inside dynamic_layout_design so the download view is added to
	 * every screen.
	 */
	private void updateContentView(int layoutResId) {
		try {

			// Loading Dynamic Views and Adding Into ViewGroup
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This Will be Used to Hold Default Activity Design Views
			ViewGroup DefaultContentView = (ViewGroup) inflater.inflate(
					layoutResId, null);

			// This Will be Used to Hold Download Progressbar Views
			ViewGroup DynamicContentView = (ViewGroup) inflater.inflate(
					R.layout.dynamic_layout_design, null);
			// dynamic_layout_design must hold a LinearLayout MainLayoutParentView and a ViewGroup
			// DragableParentView. A wrong type throws and is only printed below.
			LinearLayout MainLayoutParentView = (LinearLayout) DynamicContentView
					.findViewById(R.id.MainLayoutParentView);
			// Adding Activity Default Content Layout into Main Content Layout
			MainLayoutParentView.addView(DefaultContentView);

			View MaindDownloaWindowView = (ViewGroup) DynamicContentView
					.findViewById(R.id.DragableParentView);

			// This calls the View overload, not the int override, so it does not recurse. It
			// replaces the layout set by super.setContentView above.
			setContentView(DynamicContentView);

			// Instantiatiing GestureDetection helper Class
			mDetector = new GestureDetector(this, new CcustomGestureListener());
			// Setting Downloading View View On Activity Content View
			DownloadManager.setMainProgressView(MaindDownloaWindowView);

			if (bDialogStatus) {
				if (downloadManager != null) {
					downloadManager.showDialog();
				}
			}

		} catch (Exception e) {
			// On failure the plain layout from super.setContentView stays shown and mDetector may
			// remain null.
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Calling This Method to handle all background files
		if (downloadManager != null)
			downloadManager.handlAllBackgroundDownload();
		// Leaving the foreground undoes onResume's registration, while the receivers are still the
		// ones this screen registered; the next screen registers its own.
		if (downloadManager != null) {
			downloadManager.unregisterReceivers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling This Method to handle all background files
		if (downloadManager != null)
			downloadManager.handlAllBackgroundDownload();
	}

	/**
	 * Registers the download manager receivers when the activity comes to the
	 * foreground
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Covers subclasses that reach onResume without having called setContentView(int).
		if (downloadManager == null)
			downloadManager = DownloadManager.getInstance(this);
		downloadManager.registerReceivers();
	}

	/**
	 * GestureListener for double tap on download manager view
	 */
	class CcustomGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			DownloadManager.isLongPressed = false;
			if (downloadManager != null) {
				downloadManager.handleProgressBarView();
			}
			return true;
		}
	}

	/**
	 * For All GestureEvent
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// mDetector exists only after setContentView(int) has run; until then touches go straight
		// to the views. A true result consumes the event, so child views never receive it.
		return mDetector != null && mDetector.onTouchEvent(ev) ? true : super
				.dispatchTouchEvent(ev);
	}

	/**
	 * This Method Used to Get Instance off Download Manager Class
	 * 
	 * @return Download Manager Helper Class Instance
	 */
	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	@Override
	public void onStatusChanged(Downloader.DownloadStatus status, String URL, String filePath) {
		onDownloadStatusChanged(status, URL, filePath);
	}

	/**
	 * Informs user of downloadable file download status Override this method to
	 * get Current Download status
	 * 
	 * @param status
	 * @param URL
	 * @param filePath
	 */
	public abstract void onDownloadStatusChanged(Downloader.DownloadStatus status,
												 String URL, String filePath);

	@Override
	public Object onRetainNonConfigurationInstance() {

		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves the static flag, which is read back under the same key in onCreate and
		// onRestoreInstanceState.
		savedInstanceState.putBoolean("dialog",
				DownloadManager.isDialogVisible);
	}

	/**
	 * hides dialog on screen rotation and re-shows it once rotation is complete
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {

		}
		// Dismiss, re-read the screen size, then show again, so a visible dialog is rebuilt for
		// the new configuration.
		if (downloadManager != null && DownloadManager.isDialogVisible) {
			downloadManager.dismissDialog();
			downloadManager.getScreenDimenstion();
			downloadManager.showDialog();
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean status = savedInstanceState.getBoolean("dialog");
		if (status) {
			if (downloadManager != null) {
				downloadManager.showDialog();
			}
		}
	}


	public void setPositionOnScreen(final int x, final int y) {
		DownloadManager.setPositionOnScreen(x, y);
	}

	/**
	 * add the file url to queue
	 * 
	 * @param fileURL
	 */
	public DownloadManager.DownloadManagerStatus addToDownloadManager(String fileURL) {
		// The lazy lookup lets files be queued before setContentView has run.
		if(downloadManager==null){
		downloadManager=DownloadManager.getInstance(this);}
		return downloadManager.addToDownloadManagerList(fileURL);
	}

}
