/*
 * Checks the player bar that every screen shares. The tests cover play and pause, next and
 * previous, seeking, a song ending, shuffle, repeat, share and back, pausing for a call, and
 * cleanup on exit. setUp resets the device, starts the app afresh, opens the song list and waits
 * until "Harbour Road" plays, so every test begins from that state. The player, the song and
 * singer labels and the song list are static members of ABaseScreen and SongScreen, so the bar on
 * any screen drives the same player. Time moves on through the main looper's clock, not by real
 * waiting.
 */
package com.cyrenia.citylights;

import static com.cyrenia.citylights.SongScreenTest.openSongs;
import static com.cyrenia.citylights.SongScreenTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 6: the player bar drives the one shared player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {

	/**
	 * The song screen opened in setUp; click targets its views.
	 */
	SongScreen screen;

	@Before
	public void setUp() {
		AndroidPart.setUp();
		SongScreenTest.freshStart();
		screen = openSongs();
		assertTrue(AndroidPart.waitFor(() -> playing("Harbour Road"), 5000));
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		// idle runs whatever the click posted, such as starting the next song, before the test
		// asserts.
		AndroidPart.idle();
	}

	/** Lets the playing song run out (the served songs last 6 s). */
	static void songEnds() {
		// Moving the looper clock on 6500 ms passes the 6000 ms that every medium reports, so the
		// completion callback fires; the extra 500 ms is a margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AndroidPart.MEDIA_MILLIS + 500));
	}

	@Test
	public void playPauseNextPreviousAndSeek() {
		click(R.id.ximgvwPlayPause);
		assertFalse(ABaseScreen.mediaPlayer.isPlaying());
		click(R.id.ximgvwPlayPause);
		assertTrue(playing("Harbour Road"));

		click(R.id.ximgvwNext);
		assertTrue(playing("Old Bridge"));
		assertEquals("Ravi Menon", ABaseScreen.txtvwSingerName.getText().toString());
		click(R.id.ximgvwPrevious);
		assertTrue(playing("Harbour Road"));

		SeekBar bar = (SeekBar) screen.findViewById(R.id.xskbar);
		// x lies 75% of the way along the track between the paddings; for a 6000 ms song that is
		// about 4500 ms, so the assertion asks for at least 4000 ms.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point make the SeekBar jump there, as a tap would.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		AndroidPart.idle();
		assertTrue(ABaseScreen.mediaPlayer.getCurrentPosition() >= 4000);
	}

	@Test
	public void aFinishedSongAdvancesOrRepeats() {
		songEnds();
		assertTrue(playing("Old Bridge"));

		// With repeat on, the end of "Old Bridge" starts it again instead of moving on to the next
		// song.
		click(R.id.ximgvwRepeate);
		songEnds();
		assertTrue(playing("Old Bridge"));
	}

	@Test
	public void shufflePlaysOnlySongsOfTheFeed() {
		click(R.id.ximgvwShuffle);
		List<String> titles = Arrays.asList(SongScreen.strarrSongPlayingList);
		// Twelve songs end in a row, and each time the song that starts must be one whose title is
		// in the feed list.
		for (int i = 0; i < 12; i++) {
			songEnds();
			assertTrue(ABaseScreen.mediaPlayer.isPlaying());
			assertTrue(titles.contains(ABaseScreen.txtvwSongName.getText().toString()));
		}
	}

	@Test
	public void anotherScreensBarShowsAndDrivesTheSamePlayer() {
		// The second screen's bar reads the shared static state, so it shows the title already
		// playing, and its button pauses that same player.
		AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
		assertEquals("Harbour Road", ((TextView) about.findViewById(R.id.xtxtvwSongName)).getText().toString());

		about.findViewById(R.id.ximgvwPlayPause).performClick();
		assertFalse(ABaseScreen.mediaPlayer.isPlaying());
	}

	@Test
	public void shareAndBackIcons() {
		click(R.id.ximgvwShare);
		assertEquals(SocialMediaScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		click(R.id.ximgvwBack);
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(AHomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCallPausesThePlayerUntilThePhoneIsIdle() {
		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing phone must pause the player; idle runs the listener callback before the check.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		AndroidPart.idle();
		assertFalse(ABaseScreen.mediaPlayer.isPlaying());

		// When the phone goes back to idle, the same song must resume.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550100");
		AndroidPart.idle();
		assertTrue(playing("Harbour Road"));
	}

	@Test
	public void aNewSongReleasesThePreviousPlayer() {
		MediaPlayer first = ABaseScreen.mediaPlayer;
		// Clicking row 1 starts "Old Bridge" in a new player; the shadow must report the old
		// player as END, which means it was released.
		shadowOf(SongScreen.lstvwTable).performItemClick(1);
		assertTrue(AndroidPart.waitFor(() -> playing("Old Bridge"), 5000));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void afterAShuffledSongNextPlaysTheOneAfterIt() {
		click(R.id.ximgvwShuffle);
		List<String> titles = Arrays.asList(SongScreen.strarrSongPlayingList);
		// Songs end until one other than "Harbour Road" plays, so Next starts from a shuffled
		// song; it must then play the song after it in list order, wrapping round through the
		// modulo.
		do
			songEnds();
		while (playing("Harbour Road"));
		int shuffled = titles.indexOf(ABaseScreen.txtvwSongName.getText().toString());
		click(R.id.ximgvwNext);
		assertTrue(playing(titles.get((shuffled + 1) % titles.size())));
	}

	@Test
	public void aClosedScreenStopsListeningForCalls() {
		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// Building and destroying another screen must unregister only that screen's listener,
		// which leaves exactly the song screen's one.
		Robolectric.buildActivity(AboutUsScreen.class).setup().destroy();
		// The shadow method is called by reflection; it returns the listeners registered for
		// call-state changes.
		Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		assertEquals(1, java.util.stream.StreamSupport.stream(listeners.spliterator(), false).count());
	}

	@Test
	public void exitingTheAppTakesAwayTheNowPlayingNotification() {
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// One now-playing notification is posted while a song plays.
		assertEquals(1, shadowOf(manager).size());
		Robolectric.buildActivity(WallpaperScreen.class).setup().get().onBackPressed();
		// Confirming the exit dialog from another screen must cancel that notification.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidPart.idle();
		assertEquals(0, shadowOf(manager).size());
	}
}
