/*
 * Follows one video download from the Videos screen through the download manager's popup window.
 * The circular progress indicator opens the window. Its first row shows the title, the percentage
 * and the status, the stats tab shows the speed, pause and resume work from the same row, and the
 * files tab lists and clears the finished file. The server is slowed so that the transfer is still
 * running while it is inspected and paused, and the rows' once-a-second refresh is driven by
 * advancing the main looper's clock in tick.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: a video's download from the Videos screen, through the download manager's window. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
	/**
	 * Must be the link that the first video row downloads, since the download manager's status and
	 * file path are looked up by it.
	 */
	static final String VIDEO = "http://localhost:8085/videos/video1.mp4";

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	/** Lets a second of the screen's clock pass, as the window's rows refresh once a second. */
	static boolean tick(java.util.function.BooleanSupplier condition) {
		// Each check first moves the main looper's clock on by one second, so refreshes driven by
		// time happen without waiting in real time; the limit is 10000 ms.
		return AndroidPart.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return condition.getAsBoolean();
		}, 10000);
	}

	@Test
	public void aVideoDownloadShowsProgressPausesResumesWholeAndIsLogged() throws Exception {
		// The server's chunkDelayMillis is set to 300 so that the download is still in progress
		// when it is paused below.
		AndroidPart.server().chunkDelayMillis = 300;
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView videos = (ListView) screen.findViewById(R.id.xlistviewVideo);
		assertTrue(AndroidPart.waitFor(() -> videos.getAdapter() != null, 10000));
		// The row is built directly from the adapter rather than taken from the list's children,
		// so the click works whether or not the list has laid it out.
		videos.getAdapter().getView(0, null, videos).findViewById(R.id.xtxtvwvideoDownload).performClick();

		View indicator = screen.findViewById(com.brabelor.downloadmanager.android.R.id.CircularProgressBarView);
		// The test waits until the indicator is shown before tapping it, and the tap opens the
		// popup window.
		assertTrue(AndroidPart.waitFor(indicator::isShown, 5000));
		indicator.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View window = popup.getContentView();
		// The first child of the scrolling layout is the row for this single download.
		View row = ((ViewGroup) window.findViewById(com.brabelor.downloadmanager.android.R.id.xlinlayScrollView))
				.getChildAt(0);
		TextView status = (TextView) row.findViewById(com.brabelor.downloadmanager.android.R.id.download_txt_status);
		ProgressBar bar = (ProgressBar) row.findViewById(com.brabelor.downloadmanager.android.R.id.download_progressBar);
		assertEquals("video1.mp4",
				((TextView) row.findViewById(com.brabelor.downloadmanager.android.R.id.download_txt_title)).getText());
		assertTrue(tick(() -> bar.getProgress() > 0));
		// The percentage label is the bar's progress followed by a percent sign; a progress of 37
		// shows "37%".
		assertEquals(bar.getProgress() + "%",
				((TextView) row.findViewById(com.brabelor.downloadmanager.android.R.id.download_txt_Percentage)).getText());

		window.findViewById(com.brabelor.downloadmanager.android.R.id.xlinlayStats).performClick();
		TextView speed = (TextView) window.findViewById(com.brabelor.downloadmanager.android.R.id.netstats_txt_currentspeed);
		// A speed that starts with "0 " means nothing has been measured yet; ticking lets the
		// refresh show a real rate, given per second.
		assertTrue(tick(() -> !speed.getText().toString().startsWith("0 ")));
		assertTrue(speed.getText().toString().endsWith("/s"));

		row.findViewById(com.brabelor.downloadmanager.android.R.id.download_btn_pause).performClick();
		assertTrue(AndroidPart.waitFor(() -> "PAUSED".contentEquals(status.getText()), 5000));
		File file = new File(screen.getDownloadManager().getFilePath(VIDEO));
		File served = new File("stubs/content/videos/video1.mp4");
		// Paused before completion, the partial file differs in length from the served one.
		assertNotEquals(served.length(), file.length());
		// The same button toggles: a second click resumes the download.
		row.findViewById(com.brabelor.downloadmanager.android.R.id.download_btn_pause).performClick();
		assertTrue(AndroidPart.waitFor(
				() -> screen.getDownloadManager().getStatus(VIDEO) == DownloadManager.Status.COMPLETE, 15000));
		// resumed where it stopped: the file is the served one, byte for byte
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(file.toPath()));

		// The files tab lists finished downloads by file name.
		window.findViewById(com.brabelor.downloadmanager.android.R.id.xlinlayFolders).performClick();
		ListView log = (ListView) window.findViewById(com.brabelor.downloadmanager.android.R.id.xlistFiles);
		assertEquals(1, log.getAdapter().getCount());
		assertEquals("video1.mp4", ((TextView) log.getAdapter().getView(0, null, log)
				.findViewById(com.brabelor.downloadmanager.android.R.id.xtxtFileName)).getText());
		window.findViewById(com.brabelor.downloadmanager.android.R.id.xtxtvwClearAllDownloads).performClick();
		// Confirming the clear-all dialog empties the list; idling lets the adapter update before
		// its count is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidPart.idle();
		assertEquals(0, log.getAdapter().getCount());
	}
}
