/*
 * Checks the song screen's list, built from the feed, and the streaming done through the shared
 * media player in ABaseScreen. The screen keeps the feed, the list view and the player in static
 * fields, so every test starts from freshStart and reads state back from those statics rather than
 * from the activity. openSongs waits until the list has rows, because they appear after the
 * activity is set up. playing compares the player's state with the title label that ABaseScreen
 * shows.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrenia.data.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the song list from the feed, and streaming. */
@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
		freshStart();
	}

	/** The song screen keeps the parsed feed and the player in statics; a new install has neither. */
	static void freshStart() {
		// Called before the statics are cleared, while any player an earlier test left in
		// ABaseScreen is still referenced.
		ABaseScreen.checkForMediaPlayerRunning();
		SongScreen.strarrSongName = null;
		SongScreen.strarrURL = null;
		SongScreen.lstvwTable = null;
	}

	static SongScreen openSongs() {
		SongScreen screen = Robolectric.buildActivity(SongScreen.class).setup().get();
		// Returns only once the static list view exists and has at least one laid-out child; 10000
		// is the limit in milliseconds.
		assertTrue(AndroidPart.waitFor(() -> SongScreen.lstvwTable != null && SongScreen.lstvwTable.getChildCount() > 0, 10000));
		return screen;
	}

	static boolean playing(String title) {
		// True only when a player exists and reports playing and the shared title label shows
		// exactly this title, so a player left on another song doesn't count.
		return ABaseScreen.mediaPlayer != null && ABaseScreen.mediaPlayer.isPlaying()
				&& title.equals(ABaseScreen.txtvwSongName.getText().toString());
	}

	static String row(int position, int id) {
		// Reads a laid-out child of the list, so the position must be one that is visible.
		View row = SongScreen.lstvwTable.getChildAt(position);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFeedsSongsWithArtistAndDuration() {
		openSongs();

		// The adapter count is the feed's total of four songs, while only visible rows are
		// children.
		assertEquals(4, SongScreen.lstvwTable.getAdapter().getCount());
		assertEquals("Harbour Road", row(0, R.id.xtxtvwTrackName));
		assertEquals("Asha Varma", row(0, R.id.xtxtvwArtistName));
		// The duration is shown as two-digit minutes and seconds.
		assertEquals("04:58", row(0, R.id.xtxtvwDuration));
		assertEquals("Old Bridge", row(1, R.id.xtxtvwTrackName));
	}

	@Test
	public void streamsTheFirstSongOnOpeningThenTheTappedOne() {
		openSongs();
		// Opening the screen alone starts the first song, with no tap.
		assertTrue(AndroidPart.waitFor(() -> playing("Harbour Road"), 5000));
		assertEquals("Asha Varma", ABaseScreen.txtvwSingerName.getText().toString());
		// This differs from the 04:58 in the row, so the end-time label is not copied from the
		// feed's duration.
		assertEquals("00:06", ABaseScreen.txtvwEndTime.getText().toString());

		// Position 2 is the third row.
		shadowOf(SongScreen.lstvwTable).performItemClick(2);
		assertTrue(AndroidPart.waitFor(() -> playing("Night Train"), 5000));
		assertEquals("Leela Rao", ABaseScreen.txtvwSingerName.getText().toString());
		NotificationManager manager = (NotificationManager) SongScreen.lstvwTable.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The now-playing notification is looked up by id 10 and must be the only one posted, so
		// playing a second song replaces it rather than adding another.
		Notification ongoing = shadowOf(manager).getNotification(10);
		assertEquals("Now playing-Night Train", shadowOf(ongoing).getContentText().toString());
		assertEquals(1, shadowOf(manager).size());
	}

	@Test
	public void withTheServerUnreachableListsTheBundledFeedAndSaysSo() {
		// The three Constant links are statics read by later tests, so they are saved here and
		// restored in finally even if opening fails.
		String link = Constant.sever_link, version = Constant.xml_url_version, feed = Constant.xml_url;
		Constant.sever_link = "http://localhost:1/";
		// Both derived links are rebuilt on the new base, since changing sever_link alone leaves
		// them on the old one.
		Constant.xml_url_version = Constant.sever_link + "version.xml";
		Constant.xml_url = Constant.sever_link + Constant.strFileName;
		try {
			AndroidPart.offline();
			openSongs();
		} finally {
			Constant.sever_link = link;
			Constant.xml_url_version = version;
			Constant.xml_url = feed;
		}

		// With the server unreachable the list still fills, from the feed bundled with the app.
		assertEquals("Harbour Road", row(0, R.id.xtxtvwTrackName));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The same message shows both in a showing alert and as a toast.
		assertEquals("Internet connection is not available.", shadowOf(dialog).getMessage().toString());
		assertEquals("Internet connection is not available.", ShadowToast.getTextOfLatestToast());
	}
}
