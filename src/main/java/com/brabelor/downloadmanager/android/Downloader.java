/*
 * Downloads one URL to a file on external storage and drives a single inflated row view that shows
 * its progress, with pause, resume and cancel buttons. A background thread runs run(), which calls
 * downloadFileFromInternet(): it measures the bytes already on disk, asks the server for the rest
 * with an HTTP Range header, appends in chunks, and marks the entry complete in DatabaseHelper,
 * unpacking zip files afterwards. The UI thread and the download thread share Status,
 * DownloadedFileSize and downloadThread; the loop stops when Status leaves DOWNLOADING or a newer
 * thread replaces it. threadHandler carries UI updates back to its own thread and re-posts
 * sendUpdatesToUI every second to refresh progress and speed while downloading.
 */
package com.brabelor.downloadmanager.android;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Downloader implements View.OnClickListener, Runnable {

	/**
	 * Column names passed to DatabaseHelper when reading or updating the row keyed by Url.
	 */
	public final static String TAG = Downloader.class.getName();
	public static String tblUrl = "Url";
	public static String tblFileName = "FileName";
	public static String tblTotalSize = "TotalSize";
	public static String tblDownloadedSize = "DownloadedSize";
	public static String tblStatus = "Status";
	public static String tblDateTime = "DateTime";
	public static String tblSDCardPath = "SDCardPath";
	public static String tblShowInDownloadList = "ShowInDownloadList";

	public static enum DownloadStatus {
		DOWNLOADING, PAUSED, COMPLETE, CANCELLED, ERROR, LOADING;
	};

	DownloadStatusListener downloadStatusListener;
	LayoutInflater layoutInflater;
	Context context;
	private View DownloadView;
	private String DownloadingMessage;
	TextView txtStatus;
	TextView txtTitle;
	TextView txtPercentage;
	TextView txtCompletedSize;
	TextView txtTotalSize;
	ImageView btnPauseReume;
	ImageView btnCancel;
	ProgressBar mProgressBar;
	FrameLayout frmParentLayout;
	public String FilePath;
	public String FileName;
	private DownloadStatus Status;
	String Url;
	/**
	 * Stays -1 while the size is unknown; getProgress() and the UI treat any value of zero or less
	 * as no progress.
	 */
	public int TotalFileSize;
	public int DownloadedFileSize;
	String FolderName;
	/**
	 * Chooses the file name written to disk: true writes FileName plus "." plus strDummyExtn
	 * inside FolderName, false writes FileName itself.
	 */
	public boolean bUsedesiredFilePath = false;
	private int RemainingFileSize;
	public String strDummyExtn = ".abc";
	private final int MAX_BUFFER_SIZE = 1024;
	/**
	 * Byte counts at the previous and current speed sample; their difference is the speed.
	 */
	int previousAmount = 0;
	int currentAmount = 0;
	double downloadSpeed = 0;
	double currentSpeed;
	/**
	 * Cleared by download() and set by calculateSpeed(), so a new connection takes one speed
	 * sample before its first chunk.
	 */
	boolean bIsVisited = false;
	boolean UrlIsPresent;
	DatabaseHelper mdatabaseHelper;
	int id;
	/**
	 * The thread of the transfer under way. A thread left over from before a pause stops at its
	 * next read instead of writing beside the newer one.
	 */
	volatile Thread downloadThread;

	/**
	 * Derives FileName and FilePath from the URL under the default folder on external storage.
	 */
	public Downloader(Context context, String Url) {
		this.Url = Url;
		this.context = context;
		mdatabaseHelper = new DatabaseHelper(this.context);
		FolderName = DownloadManager.DEFAULT_FOLDER;
		getFileNameFromUrl(Url);
		setupview();
		bUsedesiredFilePath = false;
	}

	/**
	 * Uses FolderName as given, without prefixing the external storage directory.
	 */
	public Downloader(final Context context, final String Url,
			final String FolderName, final String FileName) {
		this.Url = Url;
		this.context = context;
		this.FolderName = FolderName;
		this.FileName = FileName;
		this.FilePath = FolderName + File.separator + FileName;
		mdatabaseHelper = new DatabaseHelper(this.context);
		setupview();
		bUsedesiredFilePath = true;
	}

	/**
	 * Finds the row widgets, sets sizes to their unknown state and starts in the loading look;
	 * threadHandler is already built here because field initializers run before the constructor
	 * body.
	 */
	private void setupview() {
		layoutInflater = LayoutInflater.from(context);
		DownloadView = layoutInflater.inflate(R.layout.download_view, null);
		mProgressBar = (ProgressBar) DownloadView
				.findViewById(R.id.download_progressBar);
		txtTitle = (TextView) DownloadView
				.findViewById(R.id.download_txt_title);
		txtStatus = (TextView) DownloadView
				.findViewById(R.id.download_txt_status);
		txtPercentage = (TextView) DownloadView
				.findViewById(R.id.download_txt_Percentage);
		txtCompletedSize = (TextView) DownloadView
				.findViewById(R.id.download_txt_CompletedSize);
		btnPauseReume = (ImageView) DownloadView
				.findViewById(R.id.download_btn_pause);
		btnCancel = (ImageView) DownloadView
				.findViewById(R.id.download_btn_close);

		btnPauseReume.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		setanimationToTitle();
		TotalFileSize = -1;
		DownloadedFileSize = 0;
		RemainingFileSize = 0;
		txtTitle.setText("" + getFileName());
		showLoadingView();
	}

	void showLoadingView() {
		txtStatus.setText("Loading...");
		mProgressBar.setVisibility(View.INVISIBLE);
		txtPercentage.setVisibility(View.INVISIBLE);
		txtCompletedSize.setVisibility(View.INVISIBLE);
		btnPauseReume.setVisibility(View.INVISIBLE);
		btnCancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the paused controls and tells the listener, without touching the database.
	 */
	void showRefreshView() {
		Status = DownloadStatus.PAUSED;
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.PAUSED, this);
		}
	}

	/**
	 * Posted from the download thread once the response stream is open, so the view changes on the
	 * handler's thread.
	 */
	void showPreapredView() {
		Status = DownloadStatus.DOWNLOADING;
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnPauseReume.setImageResource(R.drawable.pause_icon);
	}

	void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		return FileName;
	}

	public View getView() {
		return DownloadView;
	}

	void setanimationToTitle() {
		Animation animation = AnimationFactory.inFromBottom();
		animation.setDuration(1500);
		txtStatus.setVisibility(View.GONE);
		txtStatus.setAnimation(animation);
		txtStatus.setVisibility(View.VISIBLE);
	}

	private void getFileNameFromUrl(String Url) {
		FileName = Url.substring(Url.lastIndexOf('/') + 1, Url.length());
		FileName = FileName.replace("%20", " ");
		if (FolderName == null) {
			FolderName = Environment.getExternalStorageDirectory()
					+ File.separator + DownloadManager.DEFAULT_FOLDER;
		} else {
			FolderName = Environment.getExternalStorageDirectory()
					+ File.separator + FolderName;
		}
		FilePath = FolderName + File.separator + FileName;
	}

	public String getUrl() {
		return Url;
	}

	public int getTotalFileSizeInKB() {
		return TotalFileSize / 1024;
	}

	public int getTotalFileSize() {
		return TotalFileSize;
	}

	public int DownloadedFileSizeInKB() {
		return DownloadedFileSize / 1024;
	}

	public int getDownloadedSize() {
		return DownloadedFileSize;
	}

	/**
	 * Percentage from 0 to 100, e.g. 512 of 2048 bytes gives 25.0; an unknown (-1) or zero total,
	 * or nothing downloaded, gives 0.
	 */
	public float getProgress() {
		return TotalFileSize > 0 && DownloadedFileSize > 0 ? (DownloadedFileSize / (float) TotalFileSize) * 100
				: 0;
	}

	public DownloadStatus getStatus() {
		return Status;
	}

	/**
	 * Setting Status first makes the download loop stop at its next check; removing the handler's
	 * callbacks also ends the once-a-second refresh cycle. The byte count so far is saved so a
	 * resume can continue from it.
	 */
	public void pause() {
		downloadSpeed = 0;
		Status = DownloadStatus.PAUSED;
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setVisibility(View.VISIBLE);
				btnPauseReume.setImageResource(R.drawable.resume_icon);
				btnCancel.setVisibility(View.VISIBLE);
			}
		});
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, ""
				+ DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.PAUSED, this);
		}
	}

	/**
	 * Only flips the state and the icon; the thread is started by resume() or startDownload().
	 */
	public void download() {
		bIsVisited = false;
		Status = DownloadStatus.DOWNLOADING;
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setImageResource(R.drawable.pause_icon);
			}
		});
	}

	/**
	 * Replacing downloadThread makes any older thread leave its loop at the next chunk, so only
	 * the new thread writes to the file.
	 */
	public void resume(String status) {
		download();
		Thread t = downloadThread = new Thread(this);
		t.start();
		threadHandler.removeCallbacks(sendUpdatesToUI);
		if (bUsedesiredFilePath) {
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0",
					"0", "0", "1", FilePath);
		} else {
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0",
					"0", "0", "1", FilePath);
		}
	}

	/**
	 * Only the stored entry is removed here; the bytes already on disk are not touched by this
	 * method.
	 */
	public void cancel() {
		threadHandler.removeCallbacksAndMessages(null);
		Status = DownloadStatus.CANCELLED;
		btnPauseReume.setImageResource(R.drawable.resume_icon);
		try {
			mdatabaseHelper.DeleteDownloadEntry(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.CANCELLED, this);
		}
	}

	/**
	 * Stores status "0" and the bytes so far, so the entry can be resumed later; a completed
	 * download stores "1".
	 */
	public void error() {
		downloadSpeed = 0;
		threadHandler.removeCallbacksAndMessages(null);
		Status = DownloadStatus.ERROR;
		threadHandler.post(new Runnable() {
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				btnPauseReume.setImageResource(R.drawable.resume_icon);
			}
		});
		mdatabaseHelper.updateDownloadingStatus(tblStatus, "0", Url);
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, ""
				+ DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.ERROR, this);
		}
	}

	/**
	 * Only the "firstTime" status creates the stored entry; other values start the thread against
	 * an existing one.
	 */
	public void startDownload(String status) {
		Thread t = downloadThread = new Thread(this);
		t.start();
		threadHandler.removeCallbacks(sendUpdatesToUI);
		if (status.equalsIgnoreCase("firstTime")) {
			if (bUsedesiredFilePath) {
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FolderName
						+ File.separator + (FileName));
			} else {
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
			}
		}
	}

	/**
	 * Rebuilds the row from the stored entry, e.g. 256 of 1024 stored bytes shows 25%. A
	 * non-numeric size stops the restore part way and leaves Status unchanged.
	 */
	public void addEmptyDownloadView() {
		try {
			DownloadInfo ddInfo = mdatabaseHelper.getDownloadInfo(Url);
			txtTitle.setText(ddInfo.getFileName());
			txtStatus.setText(ddInfo.getStatus());
			DownloadedFileSize = Integer.parseInt(ddInfo.getDownloadedSize());
			TotalFileSize = Integer.parseInt(ddInfo.getTotalSize());
			mProgressBar.setProgress((int) getProgress());
			txtPercentage.setText((int) getProgress() + "%");
			Status = DownloadStatus.DOWNLOADING;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the download thread. Failures after the connection opens pause the download so its
	 * bytes stay usable; failures before that, or an error reply, go to error().
	 */
	void downloadFileFromInternet(URL url) {
		try {
			Status = DownloadStatus.DOWNLOADING;
			TotalFileSize = -1;
			InputStream stream = null;
			FileOutputStream writeStream = null;
			BufferedInputStream bis = null;
			// The bytes already on disk become the resume offset for the Range header below.
			if (bUsedesiredFilePath) {
				DownloadedFileSize = getFileSize(FolderName, FileName + "."
						+ strDummyExtn);
			} else {
				DownloadedFileSize = getFileSize(FolderName, FileName);
				previousAmount = DownloadedFileSize;
			}
			if (TotalFileSize == -1) {
				// The size is read from a separate ranged request starting at byte 0; a negative
				// value means that request failed and error() has already run.
				TotalFileSize = getFileSizeFromURL(url, 0);
				if (TotalFileSize < 0) {
					return;
				}
			}
			// E.g. 2000 of 5000 bytes on disk requests "bytes=2000-" and appends; with all 5000
			// present the else branch marks the entry complete without connecting.
			if (DownloadedFileSize < TotalFileSize || TotalFileSize <= 0) {
				try {
					Log.d("Tag", "T" + TotalFileSize + ",D:"
							+ DownloadedFileSize);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					// resume from what is already on disk
					connection.setRequestProperty("Range", "bytes="
							+ DownloadedFileSize + "-");
					connection.connect();
					// Any reply outside 2xx ends the attempt with an error.
					if (connection.getResponseCode() / 100 != 2) {
						error();
						return;
					}
					// A 200 answer ignored the range and sends the whole file, which then replaces the
					// bytes on disk instead of following them.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						DownloadedFileSize = 0;
					}
					// Restarts the once-a-second refresh cycle from one fresh post.
					threadHandler.removeCallbacks(sendUpdatesToUI);
					threadHandler.post(sendUpdatesToUI);
					int contentLengthRemaining = connection.getContentLength();
					// A missing or zero Content-Length is treated as an error rather than read.
					if (contentLengthRemaining < 1) {
						error();
						return;
					}
					stream = connection.getInputStream();
					threadHandler.post(new Runnable() {
						public void run() {
							showPreapredView();
						}
					});
					if (bIsVisited == false) {
						calculateSpeed();
					}
					bis = new BufferedInputStream(stream);
					// The append flag follows DownloadedFileSize, so a reset to 0 after a 200
					// answer truncates the file.
					if (bUsedesiredFilePath) {
						writeStream = new FileOutputStream(FolderName
								+ File.separator + FileName + "." + strDummyExtn, DownloadedFileSize > 0);
					} else {
						writeStream = new FileOutputStream(FolderName
								+ File.separator + FileName, DownloadedFileSize > 0);
					}
					if (downloadStatusListener != null) {
						downloadStatusListener.onDownloadingStatusChanged(
								DownloadStatus.DOWNLOADING, this);
					}
					RemainingFileSize = 0;
					// The loop also stops when pause(), cancel() or error() changes Status from
					// another thread, or when a resume has started a newer thread. The bytes
					// written so far stay on disk for a later ranged resume.
					while (Status == DownloadStatus.DOWNLOADING) {
						RemainingFileSize = TotalFileSize - DownloadedFileSize;
						if (RemainingFileSize <= 0) {
							break;
						}
						byte[] buffer;
						// The buffer never asks for more than what remains, e.g. 500 bytes when
						// 4500 of 5000 are done; read() may still return fewer, and only the count
						// read is written and added.
						if (RemainingFileSize >= MAX_BUFFER_SIZE) {
							buffer = new byte[MAX_BUFFER_SIZE];
						} else {
							buffer = new byte[RemainingFileSize];
						}
						int read = stream.read(buffer);
						// The check and the write are one step under the lock that a newer thread
						// takes to measure the file, so no byte is written after that measure, nor
						// after a pause that another download of the same file may follow.
						synchronized (this) {
							if (read == -1 || Status != DownloadStatus.DOWNLOADING
									|| downloadThread != Thread.currentThread()) {
								break;
							}
							writeStream.write(buffer, 0, read);
							DownloadedFileSize += read;
						}

						// Each chunk posts a size-change callback to the handler's thread.
						threadHandler.post(new Runnable() {
							public void run() {
								downloadStatusListener
										.onDownloadingFileSizeChanged(Downloader.this);
							}
						});
					}
					// Status is promoted to COMPLETE only if nothing changed it during the loop and
					// no newer thread took over. A paused or cancelled download keeps its state.
					if (Status == DownloadStatus.DOWNLOADING
							&& downloadThread == Thread.currentThread()) {
						Status = DownloadStatus.COMPLETE;
						threadHandler.post(new Runnable() {
							public void run() {
								if (downloadStatusListener != null) {
									downloadStatusListener
											.onDownloadingStatusChanged(
													DownloadStatus.COMPLETE,
													Downloader.this);
								}
							}
						});
						if (bUsedesiredFilePath) {
							mdatabaseHelper.updateDownloadingStatus(
									tblSDCardPath, FolderName + File.separator + FileName + "."
											+ strDummyExtn, Url);
						} else {
							mdatabaseHelper.updateDownloadingStatus(
									tblSDCardPath, FilePath, Url);
						}
						mdatabaseHelper.updateDownloadingStatus(tblStatus, "1",
								Url);
						mdatabaseHelper.updateDownloadingStatus(tblDateTime,
								getCurrentTimeInUTCFormatToString(), Url);
						mdatabaseHelper.updateDownloadingStatus(tblTotalSize,
								"" + TotalFileSize, Url);
						mdatabaseHelper.updateDownloadingStatus(
								tblDownloadedSize, "" + DownloadedFileSize, Url);
						threadHandler.post(new Runnable() {
							public void run() {
								btnPauseReume
										.setImageResource(R.drawable.resume_icon);
								txtStatus.setText("" + getStatus());
							}
						});
						// Only URLs whose text after the last dot starts with "zip" are unpacked,
						// into the same folder.
						if (isZipFile(Url)) {
							unpackZip(FolderName, FileName);
						}
					}
				} catch (Exception e) {
					pause();
					Log.d(TAG, "" + e.toString());
				} finally {
					// writeStream is opened only after stream and bis, so when it is non-null all
					// three can be closed.
					if (writeStream != null) {
						try {
							writeStream.flush();
							bis.close();
							writeStream.close();
							stream.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				Status = DownloadStatus.COMPLETE;
				if (bUsedesiredFilePath) {
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,
							FolderName + File.separator + FileName + "." + strDummyExtn, Url);
				} else {
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,
							FilePath, Url);
				}
				mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
				mdatabaseHelper.updateDownloadingStatus(tblDateTime,
						getCurrentTimeInUTCFormatToString(), Url);
				mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, ""
						+ TotalFileSize, Url);
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingStatusChanged(
							DownloadStatus.COMPLETE, this);
				}
				threadHandler.post(new Runnable() {
					public void run() {
						btnPauseReume.setImageResource(R.drawable.resume_icon);
						txtStatus.setText("" + getStatus());
					}
				});
			}
		} catch (Exception ex) {
			error();
		}
	}

	/**
	 * With no dot, lastIndexOf gives -1 and the whole URL is tested; text after ".zip" such as a
	 * query still counts.
	 */
	private boolean isZipFile(String url) {
		int index = url.lastIndexOf('.');
		String extn = url.substring(index + 1, url.length());
		if (extn.toLowerCase().startsWith("zip")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Holds the same lock as the write step in the download loop, so the size measured by a newer
	 * thread never falls between a check and its write. File.mkdir() creates only the last folder
	 * level. A missing file counts as 0 bytes.
	 */
	synchronized int getFileSize(String dirName, String fileName) {
		int FileSize = 0;
		File directory = new File(dirName);
		if (!directory.exists()) {
			directory.mkdir();
		}
		File outputFile = new File(directory + "/" + fileName);
		if (outputFile.exists()) {
			Log.d(TAG, "File Size:" + outputFile.length());
			FileSize = (int) outputFile.length();
			Log.d(TAG, "File Size1:" + FileSize);
		}
		return FileSize;
	}

	/**
	 * Returns the Content-Length of a ranged request starting at offset, -1 when the reply has
	 * none or the request throws; the throw also calls error().
	 */
	int getFileSizeFromURL(URL Url, int offset) {
		int filesize = -1;
		try {
			final HttpURLConnection con = (HttpURLConnection) Url.openConnection();
			con.setRequestProperty("Range", "bytes=" + offset + "-");
			con.connect();
			filesize = con.getContentLength();
			con.disconnect();
		} catch (Exception e) {
			filesize = -1;
			error();
		}
		return filesize;

	}

	/**
	 * Extracts each entry next to the zip file; entries whose canonical path falls outside that
	 * folder are skipped. Any IOException ends the extraction and the method returns false.
	 */
	private boolean unpackZip(String path, String zipname) {
		InputStream is;
		ZipInputStream zis;
		boolean result = false;
		try {
			File zipFile = new File(path, zipname);
			File targetDir = zipFile.getParentFile() != null ? zipFile
					.getParentFile() : new File(".");
			is = new FileInputStream(zipFile);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[MAX_BUFFER_SIZE];
				int count;
				String filename = ze.getName();
				File outFile = new File(path, filename);
				if (!isInsideDirectory(targetDir, outFile)) {
					zis.closeEntry();
					continue;
				}
				FileOutputStream fout = new FileOutputStream(outFile);
				// reading and writing
				while ((count = zis.read(buffer)) != -1) 
				{
					baos.write(buffer, 0, count);
					byte[] bytes = baos.toByteArray();
					fout.write(bytes);
					baos.reset();
				}
				fout.close();
				zis.closeEntry();
			}
			zis.close();
			result = true;
		} catch (IOException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The trailing separator stops a sibling with the same prefix from matching, e.g. base
	 * "/sdcard/dl/" rejects "/sdcard/dl2/x".
	 */
	private boolean isInsideDirectory(File directory, File file)
			throws IOException {
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	void setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
		this.downloadStatusListener = downloadStatusListener;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * Downloader must be created on a thread with a Looper, such as the UI thread.
	 */
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each pass refreshes the row, takes a speed sample and schedules the next pass one
			// second later; any state other than DOWNLOADING ends the cycle.
			if (Status == DownloadStatus.DOWNLOADING) {
				txtStatus.setText("" + getStatus());
				mProgressBar.setProgress((int) getProgress());
				int progress = (int) getProgress();
				txtPercentage.setText(progress + "%");
				txtCompletedSize.setText(DownloadManager.showFileSize(getDownloadedSize()) + " / " + DownloadManager.showFileSize(getTotalFileSize() == -1 ? 0 : getTotalFileSize()));
				calculateSpeed();
				downloadStatusListener.onDownloadProgressChanged(progress, getUrl());

				// refresh the UI once per second while downloading
				threadHandler.postDelayed(sendUpdatesToUI, 1000);
			}
		}
	};

	/**
	 * Called about once a second, so the speed is bytes per second, e.g. 10000 then 14096 bytes
	 * gives 4096. When nothing is downloaded yet the speed keeps its old value but the baseline is
	 * reset.
	 */
	protected void calculateSpeed() {
		bIsVisited = true;
		currentAmount = DownloadedFileSize;
		synchronized (this) {
			if (currentAmount > 0) {
				downloadSpeed = (currentAmount - previousAmount);
			}
			previousAmount = currentAmount;
			downloadStatusListener.onDownloadSpeedChanged();
		}
	}

	public double getDownloadSpeed() {
		return downloadSpeed;
	}

	@Override
	public void onClick(View v) {
		// Any state except PAUSED or ERROR pauses; those two start a new thread through resume().
		if (v == btnPauseReume) {
			if (Status != DownloadStatus.PAUSED && Status != DownloadStatus.ERROR) {
				pause();
			} else {
				resume("resume");
			}
		} else if (v == btnCancel) {
			cancel();
		}
	}

	/**
	 * Turns a posted callback into message 0 for handleMessage, so it can be re-posted with a
	 * delay and removed by removeCallbacks.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			threadHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Entry point of the download thread; a malformed URL ends in error() without connecting.
	 */
	@Override
	public void run() {
		URL url;
		try {
			url = new URL(Url);
			downloadFileFromInternet(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			error();
		}

	}

	/**
	 * Uses the default time zone of SimpleDateFormat, in the pattern "dd MMM yyyy HH:mm:ss";
	 * returns null if formatting throws.
	 */
	public static String getCurrentTimeInUTCFormatToString() {
		String strUtcTime = null;
		try {
			java.sql.Timestamp mydate = new Timestamp(System.currentTimeMillis());
			SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			strUtcTime = fmt.format(mydate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strUtcTime;
	}

	/**
	 * Shows a toast naming the swipe direction; distances are in pixels and velocities in pixels
	 * per second.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling drifting more than 250 pixels vertically is not handled; e.g. 150 pixels
				// leftward at 300 pixels per second with 100 of drift counts as a left swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Left Swipe", Toast.LENGTH_SHORT).show();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Right Swipe", Toast.LENGTH_SHORT).show();
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "up Swipe", Toast.LENGTH_SHORT).show();
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "down Swipe", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
			return true;
		}
	}

	/**
	 * Bytes left at the last loop check; it is reset to 0 when a new connection starts.
	 */
	public int getRemainingFileSize() {
		return RemainingFileSize;
	}

	public String getdownlodFilepath() {
		return FilePath;
	}

}
