/*
 * Builds one list row per video from four parallel arrays indexed by position, and takes the row
 * count from the URL array. Each row's download state comes from the shared downloader in
 * ABaseScreen and from VideoScreen.progressMap, both keyed by video URL. Tapping a row's download
 * label checks connectivity through Utility's static fields, queues the URL, and calls
 * notifyDataSetChanged so the list redraws with the new state. Each drawn row's progress bar is
 * kept by position in the static arrProgressBar.
 */
package com.cyrenia.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrenia.citylights.ABaseScreen;
import com.cyrenia.citylights.R;
import com.cyrenia.citylights.VideoScreen;
import com.cyrenia.lazylist.ImageLoader;
import com.brabelor.downloadmanager.android.DownloadManager;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter implements View.OnClickListener {
	String[] strVideoName;
	String[] strThumb;
	String[] strVideoUrl;
	String[] strVideoMovieName;
	LayoutInflater mLayoutInflater;
	/**
	 * Static so that other classes can reach a row's bar through getArrProgressBar; each new
	 * adapter replaces the list, which drops the bars held for any earlier adapter.
	 */
	public static ArrayList<ProgressBar> arrProgressBar;
	ImageLoader imageLoader;
	public Context mContext;
	ItemControlListener itemControlListener;
	Activity mActivity;

	/** Get progress bar array */
	public static ArrayList<ProgressBar> getArrProgressBar() {
		return arrProgressBar;
	}

	/** Set progress bar array */
	public void setArrProgressBar(ArrayList<ProgressBar> arrProgressBar) {
		VideoAdapter.arrProgressBar = arrProgressBar;
	}

	/**
	 * The other three arrays must be at least as long as strVideoUrl, because getView indexes all
	 * four by a position below getCount.
	 */
	public VideoAdapter(Context context, String[] strVideoName,
			String[] strVideoMovieName, String[] strVideoUrl, String[] strThumb) {
		this.mContext = context;
		this.strVideoName = strVideoName;
		imageLoader = new ImageLoader(context.getApplicationContext());
		arrProgressBar = new ArrayList<ProgressBar>();
		this.strVideoMovieName = strVideoMovieName;
		this.strThumb = strThumb;
		this.strVideoUrl = strVideoUrl;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setItemControlListener(ItemControlListener iC) {
		itemControlListener = iC;
	}

	/**
	 * A null URL array gives an empty list; the other arrays do not affect the count.
	 */
	public int getCount() {

		int iCount = 0;
		if (strVideoUrl == null)
			iCount = 0;
		else

			iCount = strVideoUrl.length;

		return iCount;
	}

	/**
	 * Returns the position itself; the row's data is read from the arrays by that index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class clsViewHolder {
		public ImageView imgvwVideoThumb;
		public TextView txtvwVideoName;
		public TextView txtvwVideoMovieName;
		public TextView txtvwVideoDownload;
		public TextView txtvwDownloadPercent;
		public ProgressBar proDownloadStatus;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is not reused, so each redraw builds
		// fresh views and a fresh progress bar.
		View mView = inflater.inflate(R.layout.video_view, null);
		

		ImageView imgvwVideoThumb = (ImageView) mView
				.findViewById(R.id.ximgvwvideopicture);
		TextView txtvwVideoName = (TextView) mView
				.findViewById(R.id.xtxtvwvideotitle);
		TextView txtvwVideoMovieName = (TextView) mView
				.findViewById(R.id.xtxtvwvideosubtitle);
		TextView txtvwVideoDownload = (TextView) mView
				.findViewById(R.id.xtxtvwvideoDownload);
		ProgressBar proDownloadStatus = (ProgressBar) mView
				.findViewById(R.id.xprgDownLoadingVideo);
		final TextView txtvwDownloadPercent = (TextView) mView
				.findViewById(R.id.xtxtvwDownloadPercentVideo);
		// One entry per row, keyed by position: a redrawn row replaces its earlier bar.
		while (arrProgressBar.size() <= position)
			arrProgressBar.add(null);
		arrProgressBar.set(position, proDownloadStatus);

	

		
		imageLoader.DisplayImage(strThumb[position], imgvwVideoThumb);
		txtvwVideoName.setText(strVideoName[position]);
		txtvwVideoMovieName.setText(strVideoMovieName[position]);
		
		
		/**
		 * Check whether the video is already downloaded or is still
		 * downloading, and update the row accordingly
		 */

		if (ABaseScreen.downloader.getStatus(strVideoUrl[position]) == DownloadManager.Status.COMPLETE) {

			// A finished download gets the disabled button image, and its bar and percent label
			// are hidden.
			txtvwVideoDownload.setBackgroundResource(R.drawable.download_deiabled);
			proDownloadStatus.setVisibility(View.GONE);
			txtvwDownloadPercent.setVisibility(View.GONE);
		}

		// Progress is shown only while the download is running and progressMap already holds an
		// entry for this URL; otherwise the bar keeps its state from the layout.
		if (ABaseScreen.downloader.getStatus(strVideoUrl[position]) == DownloadManager.Status.IN_PROGRESS &&
			
				VideoScreen.progressMap.containsKey(strVideoUrl[position])) {
			proDownloadStatus.setVisibility(View.VISIBLE);
			int progress = VideoScreen.progressMap
					.get(strVideoUrl[position]);
			proDownloadStatus.setProgress(progress);
			String percent = String.valueOf(progress);
			txtvwDownloadPercent.setVisibility(View.VISIBLE);
			// A stored progress of 42, for example, shows the label as "42%".
			txtvwDownloadPercent.setText(new StringBuilder(percent).append("%")
					.toString());

		}

		txtvwVideoDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes Utility.isconnected before reading it, which requires a Utility to
				// have been constructed so that its static context is set.
				Utility.isInternetConnected();
				if (Utility.isconnected) {
					txtvwDownloadPercent.setVisibility(View.VISIBLE);

			
					// Only URLs that are not yet complete are passed to addToDownloadList; the
					// percent label has already been made visible above.
					if (ABaseScreen.downloader.getStatus(strVideoUrl[position]) != DownloadManager.Status.COMPLETE) {
						try {

							ABaseScreen.downloader.addToDownloadList(strVideoUrl[position]);
							// The status is read again right after queueing so the row reflects a
							// download that is reported complete or running at once;
							// notifyDataSetChanged then redraws every row from the current state.
							if (ABaseScreen.downloader.getStatus(strVideoUrl[position]) == DownloadManager.Status.COMPLETE) {
								txtvwVideoDownload.setBackgroundResource(R.drawable.download_deiabled);
								proDownloadStatus.setVisibility(View.GONE);
								txtvwDownloadPercent.setVisibility(View.GONE);

								notifyDataSetChanged();
							}

							if (ABaseScreen.downloader.getStatus(strVideoUrl[position]) == DownloadManager.Status.IN_PROGRESS
									
									&& VideoScreen.progressMap.containsKey(strVideoUrl[position])) {
								proDownloadStatus.setVisibility(View.VISIBLE);
								int progress = VideoScreen.progressMap.get(strVideoUrl[position]);
								proDownloadStatus.setProgress(progress);
								String percent = String.valueOf(progress);
								txtvwDownloadPercent.setVisibility(View.VISIBLE);
								txtvwDownloadPercent.setText(new StringBuilder(percent).append("%").toString());

							}

							notifyDataSetChanged();

						} catch (MalformedURLException e) {

							// If the download manager rejects the URL, the percent label is hidden
							// again and the user is told through VideoScreen's dialog.
							e.printStackTrace();
							txtvwDownloadPercent.setVisibility(View.GONE);
							VideoScreen.showdialog("" + mContext.getString(R.string.app_name),
									"This video cannot be downloaded.");
						}

					}
				} else {

					VideoScreen.showdialog(""
							+ mContext.getString(R.string.app_name),
							"Internet connection not available ");

				}

			}

		});

		return mView;

	
}

	@Override
	public void onClick(View v) {
		
	}
}
