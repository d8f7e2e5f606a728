/*
 * Fills one download_complete_row per finished DownloadInfo with its name, formatted size and
 * stored time, reusing recycled row views.
 */
package com.brabelor.downloadmanager.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The folder tab's rows: name, size and finish time of each finished download.
 */
public class DownloadCompleteListAdapter extends ArrayAdapter<DownloadInfo> {

	public DownloadCompleteListAdapter(Context context,
			ArrayList<DownloadInfo> list) {
		super(context, R.layout.download_complete_row, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without attaching, because the list adds the row itself; a recycled view is
		// refilled instead of inflated again.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.download_complete_row, parent, false);
		// The size shown is DownloadedSize parsed as a long and passed to
		// DownloadManager.showFileSize, so that field must hold a decimal number, e.g. "81527";
		// the time is shown as stored.
		DownloadInfo downloadInfo = getItem(position);
		((TextView) convertView.findViewById(R.id.xtxtFileName))
				.setText(downloadInfo.getFileName());
		((TextView) convertView.findViewById(R.id.xtxtFileSize))
				.setText(DownloadManager.showFileSize(Long
						.parseLong(downloadInfo.getDownloadedSize())));
		((TextView) convertView.findViewById(R.id.xtxtDateTime))
				.setText(downloadInfo.getDateTime());
		return convertView;
	}
}
