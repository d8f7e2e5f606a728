/*
 * Drives DownloadManager, Downloader and the screens end to end on Robolectric, against local HTTP
 * content prepared through AndroidPart. Tests open VideoScreen and act through the tab window's
 * buttons and checkboxes or through broadcasts. They then read DownloadManager's static
 * mDownloadList and each Downloader's status. Transfers run on their own threads, so checks poll
 * with AndroidPart.waitFor and flush the main looper with AndroidPart.idle. A chunk delay on the
 * server slows transfers enough to catch them running, and tearDown pauses every listed download
 * so no transfer outlives its test.
 */
package com.brabelor.downloadmanager.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brabelor.downloadmanager.android.Downloader.DownloadStatus;
import com.cyrenia.citylights.AndroidPart;
import com.cyrenia.citylights.VideoScreen;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * Tests append a number and extension, e.g. VIDEO + "1.mp4".
	 */
	static final String VIDEO = "http://localhost:8085/videos/video";

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	@After
	public void tearDown() {
		// Pausing stops transfer threads started by a test from writing on into the next one.
		for (Downloader downloader : DownloadManager.mDownloadList)
			downloader.pause();
	}

	static ActivityController<VideoScreen> open() {
		// setup carries the activity through create, start and resume, so its DownloadManager
		// exists when this returns.
		return Robolectric.buildActivity(VideoScreen.class).setup();
	}

	static Downloader listed(int index) {
		return DownloadManager.mDownloadList.get(index);
	}

	static View window(int tab) {
		// Clicking a tab view switches the one shared window to that tab; the window itself is
		// returned so callers can find views of any tab in it.
		DownloadManager.mainWindowView.findViewById(tab).performClick();
		return DownloadManager.mainWindowView;
	}

	static boolean becomes(DownloadStatus status, int index) {
		// Polls the listed download's status for up to 5000 ms.
		return AndroidPart.waitFor(() -> listed(index).getStatus() == status, 5000);
	}

	/** Waits for the download's bytes to come in, past the setting up of its connection. */
	static boolean flowing(int index) {
		// Taking the size first and waiting for it to grow tells a transfer that is moving data
		// from one only connecting; idle then runs the main-thread work that its progress posted.
		int before = listed(index).getDownloadedSize();
		boolean flowing = AndroidPart.waitFor(() -> listed(index).getDownloadedSize() > before, 5000);
		AndroidPart.idle();
		return flowing;
	}

	@Test
	public void addingTellsListedDownloadedAndTheSixth() throws Exception {
		// With auto-start off, each new download waits paused, so nothing transfers in this test.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).updateAutoStartStatus("false");
		File finished = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video3.mp4");
		finished.createNewFile();
		// Status "1" together with an existing file makes video3 count as downloaded, so adding it
		// only shows a toast.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertUpdateSongDownloadInfo("video3.mp4",
				VIDEO + "3.mp4", "9", "9", "1", "1", finished.getPath());
		DownloadManager manager = open().get().getDownloadManager();

		manager.addToDownloadList(VIDEO + "3.mp4");
		assertEquals("File already downloaded.", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadManager.Status.COMPLETE, manager.getStatus(VIDEO + "3.mp4"));
		// auto-start off: a new download waits paused
		manager.addToDownloadList(VIDEO + "1.mp4");
		assertEquals(DownloadStatus.PAUSED, listed(0).getStatus());
		// A second add of the same URL is refused with a toast while the list still holds one
		// entry.
		manager.addToDownloadList(VIDEO + "1.mp4");
		assertEquals("File Already in List.", ShadowToast.getTextOfLatestToast());
		// a finished download whose file is gone is listed again
		finished.delete();
		assertEquals(DownloadManager.Status.INCOMPLETE, manager.getStatus(VIDEO + "3.mp4"));
		manager.addToDownloadList(VIDEO + "3.mp4");
		// video1, video3 again and three songs make five entries.
		for (int song = 1; song <= 3; song++)
			manager.addToDownloadList("http://localhost:8085/songs/song" + song + ".mp3");
		assertEquals(5, DownloadManager.mDownloadList.size());
		// A sixth add is refused with a toast, and the list stays at five.
		manager.addToDownloadList(VIDEO + "2.mp4");
		assertEquals("we can not add more than 5 file for downloading.", ShadowToast.getTextOfLatestToast());
		assertEquals(5, DownloadManager.mDownloadList.size());
	}

	@Test
	public void settingsPersistAcrossARestartAndAct() throws Exception {
		// 300 ms between chunks keeps a transfer running long enough to be paused or checked
		// midway.
		AndroidPart.server().chunkDelayMillis = 300;
		open();
		// Each click flips one setting from its seeded default: auto-start and background off,
		// cellular on.
		View settings = window(R.id.xlinlaySettings);
		((CheckBox) settings.findViewById(R.id.setting_chk_autostart)).performClick();
		((CheckBox) settings.findViewById(R.id.setting_chk_overcellular)).performClick();
		((CheckBox) settings.findViewById(R.id.setting_chk_background)).performClick();

		// Starts over as after a restart, so the box states read below must come from the
		// database.
		AndroidPart.newProcess();
		ActivityController<VideoScreen> screen = open();
		settings = window(R.id.xlinlaySettings);
		assertFalse(((CheckBox) settings.findViewById(R.id.setting_chk_autostart)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_chk_overcellular)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.setting_chk_background)).isChecked());
		// Auto-start is now off, so the new download waits paused.
		screen.get().addToDownloadManager(VIDEO + "1.mp4");
		assertEquals(DownloadStatus.PAUSED, listed(0).getStatus());
		assertEquals(DownloadManager.Status.INCOMPLETE, screen.get().getDownloadManager().getStatus(VIDEO + "1.mp4"));
		// resumed from its row, it stops when the screen is left, as background downloads are off
		ViewGroup rows = (ViewGroup) window(R.id.xlinlayHome).findViewById(R.id.xlinlayScrollView);
		// The paused row's pause button resumes it.
		rows.getChildAt(0).findViewById(R.id.download_btn_pause).performClick();
		assertTrue(flowing(0));
		// With background downloads off, pausing the screen pauses the transfer at once.
		screen.pause();
		assertEquals(DownloadStatus.PAUSED, listed(0).getStatus());

		// on mobile data a new download waits until downloads over the cellular network are on
		screen.resume();
		// Reports a mobile connection while cellular downloads are still allowed.
		network(ConnectivityManager.TYPE_MOBILE);
		// Cellular is switched off and auto-start back on, so only the network type holds the next
		// download.
		settings = window(R.id.xlinlaySettings);
		((CheckBox) settings.findViewById(R.id.setting_chk_overcellular)).performClick();
		((CheckBox) settings.findViewById(R.id.setting_chk_autostart)).performClick();
		screen.get().addToDownloadManager(VIDEO + "2.mp4");
		assertEquals(DownloadStatus.PAUSED, listed(1).getStatus());
		((CheckBox) settings.findViewById(R.id.setting_chk_overcellular)).performClick();
		// Turning cellular downloads on again starts the waiting download.
		assertTrue(flowing(1));
	}

	static void network(int type) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// The shadow reports a connected network of the given type, and the sticky broadcast tells
		// registered receivers that connectivity changed; idle delivers it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AndroidPart.idle();
	}

	@Test
	public void losingTheNetworkTellsAndItsReturnResumesAsSettingsAllow() throws Exception {
		AndroidPart.server().chunkDelayMillis = 300;
		ActivityController<VideoScreen> screen = open();
		screen.get().addToDownloadManager(VIDEO + "1.mp4");
		assertTrue(flowing(0));
		View home = window(R.id.xlinlayHome);
		// The home tab's pause/resume button, pressed while the download runs, pauses it.
		home.findViewById(R.id.xbtnPauseResume).performClick();
		assertTrue(becomes(DownloadStatus.PAUSED, 0));

		// Going offline must show the notice with its text in the home tab.
		AndroidPart.offline();
		View notice = home.findViewById(R.id.xtxtDownlodManagerNotification);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("Internet connection not available...", ((android.widget.TextView) notice).getText());
		// Wi-Fi coming back hides the notice and, since auto-start is on by default, resumes the
		// paused download.
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(View.GONE, notice.getVisibility());
		assertTrue(flowing(0));

		// with auto-start off, its return leaves the downloads paused
		home.findViewById(R.id.xbtnPauseResume).performClick();
		// The download was paused again by the click above; auto-start is then turned off before
		// the network drops and returns.
		window(R.id.xlinlaySettings).findViewById(R.id.setting_chk_autostart).performClick();
		AndroidPart.offline();
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(DownloadStatus.PAUSED, listed(0).getStatus());
	}

	@Test
	public void theScreenInFrontKeepsItsReceiversWhenTheOneBeforeCloses() {
		// The first screen is only paused while a second opens; destroying it afterwards must
		// leave the second screen's network receiver registered.
		ActivityController<VideoScreen> before = open();
		before.pause();
		DownloadManager manager = open().get().getDownloadManager();
		before.stop().destroy();
		boolean registered = false;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			registered |= wrapper.broadcastReceiver == manager.reciNetworkMonitor;
		assertTrue(registered);
	}

	@Test
	public void theWindowLeftOpenOnOneScreenOpensOnTheNext() {
		// A click on the indicator opens the tab window; a click on the next screen's indicator
		// must show the same window in a new pop-up.
		View indicator = open().get().findViewById(R.id.CircularProgressBarView);
		indicator.performClick();
		indicator = open().get().findViewById(R.id.CircularProgressBarView);
		indicator.performClick();
		assertTrue(DownloadManager.mainWindowView.isShown());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void sdCardRemovalPausesAndMountingResumes() throws Exception {
		AndroidPart.server().chunkDelayMillis = 300;
		open().get().addToDownloadManager(VIDEO + "1.mp4");
		assertTrue(flowing(0));
		Application app = RuntimeEnvironment.getApplication();
		// The removal broadcast must pause the running download; mounting then resumes it because
		// auto-start is on by default.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		assertTrue(becomes(DownloadStatus.PAUSED, 0));
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		assertTrue(flowing(0));
	}

	@Test
	public void cancelFromItsRowDropsTheDownload() throws Exception {
		AndroidPart.server().chunkDelayMillis = 300;
		DownloadManager manager = open().get().getDownloadManager();
		manager.addToDownloadList(VIDEO + "2.mp4");
		assertTrue(flowing(0));
		ViewGroup rows = (ViewGroup) window(R.id.xlinlayHome).findViewById(R.id.xlinlayScrollView);
		// The row's close button must drop the download from the list and its row from the window,
		// leaving it unfinished so it can be added again.
		rows.getChildAt(0).findViewById(R.id.download_btn_close).performClick();
		AndroidPart.idle();
		assertEquals(0, rows.getChildCount());
		assertEquals(0, DownloadManager.mDownloadList.size());
		assertEquals(DownloadManager.Status.INCOMPLETE, manager.getStatus(VIDEO + "2.mp4"));
		manager.addToDownloadList(VIDEO + "2.mp4");
		assertEquals(1, DownloadManager.mDownloadList.size());
	}

	@Test
	public void aFinishedDownloadWhoseFileIsGoneIsListedOnce() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// With auto-start off nothing transfers; the rows say finished but point at files that do
		// not exist, so each counts as unfinished again.
		db.updateAutoStartStatus("false");
		for (int video = 2; video <= 3; video++)
			db.insertUpdateSongDownloadInfo("video" + video + ".mp4", VIDEO + video + ".mp4", "9", "9", "1", "1",
					"/gone/video" + video + ".mp4");
		DownloadManager manager = open().get().getDownloadManager();
		manager.addToDownloadList(VIDEO + "2.mp4");
		// The second add of video2 is refused because the first put it in the list.
		manager.addToDownloadList(VIDEO + "2.mp4");
		// isAddedToDownload is true the first time and false once the URL is listed, giving two
		// entries in all.
		assertTrue(manager.addToDownloadManagerList(VIDEO + "3.mp4").isAddedToDownload());
		assertFalse(manager.addToDownloadManagerList(VIDEO + "3.mp4").isAddedToDownload());
		assertEquals(2, DownloadManager.mDownloadList.size());
	}

	@Test
	public void rebuildingTheListShowsEachUnfinishedDownloadOnce() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.updateAutoStartStatus("false");
		// Status "0" makes this row unfinished; calling showUncompleteDownloadStatus again must
		// leave one window row, one list entry and the same TotalDownloadsNumber.
		db.insertUpdateSongDownloadInfo("video1.mp4", VIDEO + "1.mp4", "0", "0", "0", "1", "video1.mp4");
		DownloadManager manager = open().get().getDownloadManager();
		int total = DownloadManager.TotalDownloadsNumber;
		manager.showUncompleteDownloadStatus();
		AndroidPart.idle();
		assertEquals(1, ((ViewGroup) window(R.id.xlinlayHome).findViewById(R.id.xlinlayScrollView)).getChildCount());
		assertEquals(1, DownloadManager.mDownloadList.size());
		assertEquals(total, DownloadManager.TotalDownloadsNumber);
	}

	/** A screen that sets no layout of its own. */
	public static class Bare extends DownloadActivity {
		/**
		 * Both callbacks do nothing; only a DownloadActivity without its own layout is needed.
		 */
		@Override
		public void onDownloadStatusChanged(DownloadStatus status, String URL, String filePath) {
		}

		@Override
		public void onItemDownloadProgressChanged(String url, int Progress) {
		}
	}

	@Test
	public void aScreenWithoutTheWrappedLayoutTakesTouches() {
		Bare screen = Robolectric.buildActivity(Bare.class).setup().get();
		// A down touch on a screen without the wrapped layout must be handled without throwing;
		// there is no other check.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Serves the body on port 8086 as a server that ignores Range does: always 200 and all of it. */
	static HttpServer serving(byte[] body) throws IOException {
		// A cached thread pool lets the server answer several requests at once.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8086), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			// Sends the full length with status 200 no matter what Range the request carries.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void aResumeFromAServerIgnoringTheRangeKeepsTheFileWhole() throws Exception {
		byte[] video = Files.readAllBytes(new File("stubs/content/videos/video1.mp4").toPath());
		HttpServer server = serving(video);
		try {
			new DatabaseHelper(RuntimeEnvironment.getApplication()).updateAutoStartStatus("false");
			DownloadManager manager = open().get().getDownloadManager();
			String url = "http://localhost:8086/video1.mp4";
			manager.addToDownloadList(url);
			Downloader downloader = listed(0);
			File file = new File(downloader.getdownlodFilepath());
			file.getParentFile().mkdirs();
			// The file starts with the first 1000 bytes, so resume asks for the rest; the server
			// still sends the whole body, and the file must end up equal to it rather than 1000
			// bytes followed by the whole body.
			Files.write(file.toPath(), Arrays.copyOf(video, 1000));
			downloader.resume("resume");
			assertTrue(AndroidPart.waitFor(() -> manager.getStatus(url) == DownloadManager.Status.COMPLETE, 10000));
			assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFinishedZipIsUnpackedBesideIt() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Builds a zip in memory with one text entry.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("notes.txt"));
			out.write("City Lights".getBytes());
		}
		HttpServer server = serving(zip.toByteArray());
		try {
			open().get().getDownloadManager().addToDownloadList("http://localhost:8086/notes.zip");
			// The entry is expected in the folder where the zip itself was saved.
			File notes = new File(new File(listed(0).getdownlodFilepath()).getParentFile(), "notes.txt");
			assertTrue(AndroidPart.waitFor(notes::exists, 5000));
			assertEquals("City Lights", new String(Files.readAllBytes(notes.toPath())));
		} finally {
			server.stop(0);
		}
	}
}
