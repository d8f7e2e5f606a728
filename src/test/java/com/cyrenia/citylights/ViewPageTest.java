/*
 * Opens the wallpaper pager as a user would, from the Share screen's slide menu, and checks its
 * page count, its thumbnail strip, the highlight on the picked thumbnail and the share popup.
 * setUp clears the static image list and last position, so each run starts with nothing
 * remembered. The test then relies on those statics to keep the pick when the pager is finished
 * and opened again.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPageTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
		// Both statics outlive the activity, which is what lets the pick survive reopening, so
		// they are cleared before each test.
		ViewPage.sIphoneImage = null;
		ViewPage.iLastWallpaperPosition = 0;
	}

	/** Opens the pager from the Share screen's slide menu and waits for its thumbnail strip. */
	private ViewPage openFromShareMenu() {
		SocialMediaScreen share = Robolectric.buildActivity(SocialMediaScreen.class).setup().get();
		// The menu icon opens the slide menu; its items are plain TextViews matched by the
		// wallpaper string, and every match is clicked.
		share.findViewById(R.id.ximgvwMainMenu).performClick();
		ViewGroup menu = (ViewGroup) share.findViewById(R.id.slideMenu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View item = menu.getChildAt(i);
			if (item instanceof TextView && ((TextView) item).getText().toString().equals(share.getString(R.string.wallpaper)))
				item.performClick();
		}
		// The pager is built from the intent the menu item started, so it gets any extras that
		// intent carries.
		Intent intent = shadowOf(share).getNextStartedActivity();
		ViewPage page = Robolectric.buildActivity(ViewPage.class, intent).setup().get();
		// Four thumbnails in the strip means all of the feed's images have been added.
		assertTrue(AndroidPart.waitFor(() -> strip(page).getChildCount() == 4, 10000));
		return page;
	}

	private LinearLayout strip(ViewPage page) {
		return (LinearLayout) page.findViewById(R.id.xlinlayHorizontalView);
	}

	private boolean highlighted(ViewPage page, int thumb) {
		// A cell counts as highlighted only when its background is a ColorDrawable of exactly this
		// colour; any other background means it is not picked.
		View cell = strip(page).getChildAt(thumb).findViewById(R.id.linearLayoutWallpaperImageContainer);
		return cell.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) cell.getBackground()).getColor() == Color.parseColor("#836742");
	}

	@Test
	public void pagerShowsTheFeedsImagesRemembersThePickedThumbnailAndShares() {
		ViewPage page = openFromShareMenu();
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		ImageView thumb = (ImageView) strip(page).getChildAt(2).findViewById(R.id.video_thumb_image);
		// The thumbnail is clicked only after its bitmap has loaded.
		assertTrue(AndroidPart.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000));

		thumb.performClick();
		// Tapping thumbnail 2 moves the pager to page 2 and moves the highlight off thumbnail 0.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(highlighted(page, 2));
		assertFalse(highlighted(page, 0));

		page.finish();
		ViewPage again = openFromShareMenu();
		// A new pager instance opens on the remembered page, with the same highlight, without
		// another tap.
		assertEquals(2, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(highlighted(again, 2));
		assertFalse(highlighted(again, 0));

		again.findViewById(R.id.ximgvwShare).performClick();
		Intent popup = shadowOf(again).getNextStartedActivity();
		assertEquals(APopUpIcons.class.getName(), popup.getComponent().getClassName());
		// The share icon opens the icon popup with "wallpaper" as its name extra, and the popup
		// shows its mail icon.
		assertEquals("wallpaper", popup.getStringExtra("name"));
		APopUpIcons icons = Robolectric.buildActivity(APopUpIcons.class, popup).setup().get();
		assertEquals(View.VISIBLE, icons.findViewById(R.id.ximgvwMail).getVisibility());
	}
}
