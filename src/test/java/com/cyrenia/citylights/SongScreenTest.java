package com.cyrenia.citylights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	String now() {
		return ABaseScreen.txtvwSongName.getText() + "/" + ABaseScreen.txtvwSingerName.getText() + " " + ABaseScreen.txtvwStartTime.getText() + "-" + ABaseScreen.txtvwEndTime.getText() + " playing=" + (ABaseScreen.mediaPlayer != null && ABaseScreen.mediaPlayer.isPlaying());
	}

	@Test
	public void explore() {
		ActivityController<SongScreen> c = Robolectric.buildActivity(SongScreen.class).setup();
		SongScreen a = c.get();
		boolean ok = AndroidPart.waitFor(() -> ABaseScreen.mediaPlayer != null && ABaseScreen.mediaPlayer.isPlaying(), 10000);
		System.out.println("A " + ok + " " + now() + " version=" + SongScreen.versionNo);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("latest dialog showing=" + (d != null && d.isShowing()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("B " + now());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		System.out.println("C after completion " + now() + " cur=" + ABaseScreen.currentSongPosition);
		AndroidPart.idle();
		System.out.println("C2 " + now());
		a.findViewById(R.id.ximgvwNext).performClick();
		AndroidPart.idle();
		System.out.println("D next " + now());
		a.findViewById(R.id.ximgvwPrevious).performClick();
		AndroidPart.idle();
		System.out.println("E prev " + now());
		a.findViewById(R.id.ximgvwPlayPause).performClick();
		System.out.println("F pause " + now());
		a.findViewById(R.id.ximgvwPlayPause).performClick();
		System.out.println("G play " + now());
		a.onProgressChanged((android.widget.SeekBar) a.findViewById(R.id.xskbar), 4000, true);
		System.out.println("H seek pos=" + ABaseScreen.mediaPlayer.getCurrentPosition());
		AndroidPart.idle();
		System.out.println("H2 seek pos=" + ABaseScreen.mediaPlayer.getCurrentPosition()+ " " + now());
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		AndroidPart.idle();
		System.out.println("I ring " + now());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
		AndroidPart.idle();
		System.out.println("J idle " + now());
		a.findViewById(R.id.ximgvwRepeate).performClick();
		System.out.println("K repeat " + ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		System.out.println("L after repeat " + now());
		a.findViewById(R.id.ximgvwShuffle).performClick();
		System.out.println("M shuffle " + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
			System.out.println("N shuffle " + now());
		}
		ListView lv = SongScreen.lstvwTable;
		shadowOf(lv).performItemClick(2);
		AndroidPart.idle();
		System.out.println("O tapped 2 " + now());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			System.out.println("NOTIF " + shadowOf(n).getContentText());
	}
}
