/*
 * Checks DatabaseHelper on Robolectric. One test walks a download row from absent through running
 * and finished to hidden and deleted. The other checks the seeded settings and that updates
 * survive closing the helper and opening a new one.
 */
package com.brabelor.downloadmanager.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	/**
	 * The apostrophe passes through the bound ? arguments as plain text.
	 */
	static final String URL = "http://localhost:8085/videos/it's video.mp4";
	static final String OTHER = "http://localhost:8085/videos/video2.mp4";

	@Test
	public void downloadRowsGoFromNoneToRunningToFinishedAndLeaveTheLog() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.createDatabase();
		// Before any insert, the status reads "" and the row is null.
		assertEquals("", db.getStatus(URL));
		assertNull(db.getDownloadInfo(URL));

		db.insertUpdateSongDownloadInfo("it's video.mp4", URL, "0", "0", "0", "1", "/sd/a.mp4");
		db.insertUpdateSongDownloadInfo("video2.mp4", OTHER, "0", "0", "0", "1", "/sd/b.mp4");
		// a second start of the same URL keeps one row
		db.insertUpdateSongDownloadInfo("it's video.mp4", URL, "0", "0", "0", "1", "/sd/a.mp4");
		assertEquals("0", db.getStatus(URL));
		// The order matches insertion because the list query sorts by rowid; the repeated insert
		// updated in place, so URL stays first and only two rows exist.
		assertArrayEquals(new String[] { URL, OTHER }, db.getAllDownloadingList());
		assertArrayEquals(new String[] { URL, OTHER }, db.getAllUncompleteDownloadingList());
		assertEquals(0, db.getAllDownloadCompletedList().size());

		db.updateDownloadingStatus(Downloader.tblStatus, "1", URL);
		db.updateDownloadingStatus(Downloader.tblTotalSize, "81527", URL);
		// The finish time reaches the row only through updateDownloadingStatus, since inserts
		// never write it.
		db.updateDownloadingStatus(Downloader.tblDateTime, "15 Dec 2026 10:00:00", URL);
		assertEquals("1", db.getStatus(URL));
		assertEquals("/sd/a.mp4", db.getSdCardPath(URL));
		assertArrayEquals(new String[] { OTHER }, db.getAllUncompleteDownloadingList());
		// Index 0 is URL because OTHER is still unfinished.
		DownloadInfo info = db.getAllDownloadsToShowInList().get(0);
		assertEquals(URL, info.Url);
		assertEquals("it's video.mp4", info.getFileName());
		assertEquals("81527", info.getTotalSize());
		assertEquals("15 Dec 2026 10:00:00", info.getDateTime());

		// clearing the log hides the row but keeps it finished
		db.updateDownloadingStatus("ShowInDownloadList", "0", URL);
		assertEquals(0, db.getAllDownloadsToShowInList().size());
		assertEquals(1, db.getAllDownloadCompletedList().size());

		// After the delete, both single-column reads fall back to "".
		db.DeleteDownloadEntry(OTHER);
		assertEquals("", db.getStatus(OTHER));
		assertEquals("", db.getSdCardPath(OTHER));
	}

	@Test
	public void settingsStartAsDefaultsAndKeepTheirUpdates() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Without createDatabase, the first getter opens the database, and onCreate seeds the
		// defaults.
		assertEquals("true", db.getAutoStartStatus());
		assertEquals("false", db.getDownloadCellularStatus());
		assertEquals("true", db.getBackgroundDownloadStatus());

		db.updateAutoStartStatus("false");
		db.UpdateDownloadCellularStatus("true");
		db.UpdateBackgroundDownloadStatus("false");
		// Closing and reading through a new helper shows the values live in the database file, not
		// in the helper object.
		db.close();
		DatabaseHelper reopened = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals("false", reopened.getAutoStartStatus());
		assertEquals("true", reopened.getDownloadCellularStatus());
		assertEquals("false", reopened.getBackgroundDownloadStatus());
	}
}
