/*
 * Checks that each of the home screen's five tiles starts its own screen, and that back on home
 * asks before the app exits. It also checks that the back icon and the heading on the about screen
 * both return home. Every case builds a new activity through Robolectric after AndroidPart.setUp
 * has prepared the device.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrozo.android.UserRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AHomeScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	@Test
	public void tilesOpenTheirScreensAndBackAsksToExit() {
		// The two arrays run in parallel: tiles[i] must start screens[i], so a new tile needs its
		// screen at the same index.
		int[] tiles = { R.id.ximgvwSongs, R.id.ximgvwVideos, R.id.ximgvwWallpaper, R.id.ximgvwAboutus,
				R.id.ximgvwUserRegister };
		Class<?>[] screens = { SongScreen.class, VideoScreen.class, WallpaperScreen.class, AboutUsScreen.class,
				UserRegistration.class };
		for (int i = 0; i < tiles.length; i++) {
			// A new home screen is built for each tile, because a click may finish the one before,
			// and its started-activity queue should hold only this click's intent.
			AHomeScreen home = Robolectric.buildActivity(AHomeScreen.class).setup().get();
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// the tiles leave home, the registration form keeps it underneath
			assertEquals(tiles[i] != R.id.ximgvwUserRegister, home.isFinishing());
		}

		AHomeScreen home = Robolectric.buildActivity(AHomeScreen.class).setup().get();
		home.onBackPressed();
		// The expected message keeps its trailing space because the assertion compares the exact
		// text.
		assertEquals("Do you want to exit? ",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void playerBarBackAndHeadingReturnHome() {
		int[] controls = { R.id.ximgvwBack, R.id.xtxtvwHeadingTitle };
		for (int control : controls) {
			Activity about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
			about.findViewById(control).performClick();
			Intent home = shadowOf(about).getNextStartedActivity();
			assertEquals(AHomeScreen.class.getName(), home.getComponent().getClassName());
			// The test checks CLEAR_TOP with a bit mask, so any other flags set on the intent do
			// not affect the result.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertTrue(about.isFinishing());
		}
	}
}
