/*
 * Checks the slide menu on the pages that have one. pick opens the menu from the menu button,
 * clicks the TextView whose text matches a label and returns the class name of the screen started.
 * The test goes through three pages and checks which screen each item starts and whether the page
 * underneath finishes. Switching pages finishes it, while the social media item leaves it open.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slide menu on the pages that carry it: the menu button slides it in, a pick switches screens. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	/** Opens the menu on the screen, picks the item with the given label and returns the screen started. */
	private static String pick(Activity screen, int label) {
		screen.findViewById(R.id.ximgvwMainMenu).performClick();
		ViewGroup menu = (ViewGroup) screen.findViewById(R.id.slideMenu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Every child is scanned and every matching TextView is clicked; children of any other
		// type are skipped.
		for (int i = 0; i < menu.getChildCount(); i++) {
			View item = menu.getChildAt(i);
			if (item instanceof TextView && ((TextView) item).getText().toString().equals(screen.getString(label)))
				item.performClick();
		}
		// The menu must be hidden again once an item has been picked.
		assertEquals(View.GONE, menu.getVisibility());
		// Reads the intent that the pick started; each call expects exactly one.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void itemsSwitchScreensAndShareKeepsThePageBehind() {
		Activity credits = Robolectric.buildActivity(CreditsScreen.class).setup().get();
		assertEquals(SynopsisScreen.class.getName(), pick(credits, R.string.synopsis));
		assertTrue(credits.isFinishing());

		Activity synopsis = Robolectric.buildActivity(SynopsisScreen.class).setup().get();
		assertEquals(SocialMediaScreen.class.getName(), pick(synopsis, R.string.social_media));
		assertFalse(synopsis.isFinishing());

		Activity share = Robolectric.buildActivity(SocialMediaScreen.class).setup().get();
		// On the share page, the wallpaper item starts ViewPage, not WallpaperScreen.
		assertEquals(ViewPage.class.getName(), pick(share, R.string.wallpaper));
		assertTrue(share.isFinishing());
	}
}
