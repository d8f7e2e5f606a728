/*
 * Checks the Videos list as a new install sees it, with the song statics cleared and the video
 * names reset: three rows with a title, a film subtitle and a thumbnail that loads after the list
 * appears. It also checks that the row of a finished download can be redrawn again and again
 * without notifying the adapter's observers or adding progress bars.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DownloadManager;
import com.cyrenia.data.VideoAdapter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the video list. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
		// Reuses the song test's reset so the video screen can't rely on a feed the song screen
		// parsed earlier; with sVideoName null it must load the list itself.
		SongScreenTest.freshStart();
		VideoScreen.sVideoName = null;
	}

	@Test
	public void openedFirstOnAFreshInstallListsVideosWithFilmAndThumbnail() {
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistviewVideo);
		// Exactly three laid-out children is the full list.
		assertTrue(AndroidPart.waitFor(() -> list.getChildCount() == 3, 10000));

		View first = list.getChildAt(0);
		assertEquals("Harbour Road (Video)", ((TextView) first.findViewById(R.id.xtxtvwvideotitle)).getText().toString());
		assertEquals("City Lights", ((TextView) first.findViewById(R.id.xtxtvwvideosubtitle)).getText().toString());
		assertEquals("Theatrical Trailer",
				((TextView) list.getChildAt(2).findViewById(R.id.xtxtvwvideotitle)).getText().toString());
		ImageView thumb = (ImageView) first.findViewById(R.id.ximgvwvideopicture);
		// Thumbnails arrive after the rows, so the test waits for a drawable.
		assertTrue(AndroidPart.waitFor(() -> thumb.getDrawable() != null, 5000));
		assertNotNull(thumb.getDrawable());
	}

	@Test
	public void aDownloadedVideosRowIsDrawnWithoutEndlessRedrawsAndKeepsOneBarPerRow() {
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistviewVideo);
		assertTrue(AndroidPart.waitFor(() -> list.getChildCount() == 3, 10000));
		list.getChildAt(0).findViewById(R.id.xtxtvwvideoDownload).performClick();
		assertTrue(AndroidPart.waitFor(
				() -> ABaseScreen.downloader.getStatus(VideoScreen.sVideoUrl[0]) == DownloadManager.Status.COMPLETE, 15000));
		int[] changes = { 0 };
		// The observer is registered only after the download completes, so it counts only changes
		// made by the redraws below.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// redrawing the downloaded row changes nothing, and each row keeps one bar
		for (int i = 0; i < 5; i++)
			list.getAdapter().getView(0, null, list);
		assertEquals(0, changes[0]);
		// Three bars for three rows after five extra redraws of row 0 shows that getView reuses
		// the row's bar instead of adding one on each call.
		assertEquals(3, VideoAdapter.getArrProgressBar().size());
	}
}
