/*
 * Covers the wallpaper grid opened from Home: saving a cell's image after confirming and greying
 * its save control for good, showing the bundled feed when the server can't be reached, and
 * opening a cell full screen with two ways back. The grid is always read through the static
 * WallpaperScreen.activity, so the helpers look at whichever grid was opened last. Saved files go
 * under the external storage directory, one file per grid position.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyrenia.data.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
		// as for a new user: the songs were never opened
		SongScreen.imageLoader = null;
		// The grid reads its image links from SongScreen's statics, so clearing them, with the
		// image loader, makes the grid fetch the feed itself.
		SongScreen.strarrImageURL = null;
		WallpaperScreen.photolist = null;
	}

	/** Opens the grid as Home's Wallpapers tile does and waits for the feed's wallpapers. */
	private WallpaperScreen openGrid() {
		AHomeScreen home = Robolectric.buildActivity(AHomeScreen.class).setup().get();
		home.findViewById(R.id.ximgvwWallpaper).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		WallpaperScreen grid = Robolectric.buildActivity(WallpaperScreen.class, intent).setup().get();
		// Waits for six wallpapers in the adapter and more than two laid-out cells, both read
		// through grid().
		assertTrue(AndroidPart.waitFor(() -> grid().getCount() == 6 && grid().getChildCount() > 2, 10000));
		return grid;
	}

	private GridView grid() {
		return (GridView) WallpaperScreen.activity.findViewById(R.id.xgridvwWallpaper);
	}

	private boolean greyed(int position) {
		View save = grid().getChildAt(position).findViewById(R.id.xlinlayDownload);
		// Greyed means disabled and painted with the download_disabled_Color resource; a control
		// that is enabled or painted otherwise is not greyed.
		return !save.isEnabled() && save.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) save.getBackground()).getColor() == save.getResources()
						.getColor(R.color.download_disabled_Color);
	}

	private File saved(int position) {
		// The file is named by grid position while served images count from 1: position 2 is saved
		// as wallpaper2.jpg from wallpaper3.jpg.
		return new File(Environment.getExternalStorageDirectory(), "Citylights/Wallpapers/wallpaper" + position + ".jpg");
	}

	@Test
	public void savingAWallpaperWritesItAndGreysItsCellForGood() {
		openGrid();
		// no keeps the card as it was
		grid().getChildAt(1).findViewById(R.id.xlinlayDownload).performClick();
		// Declining leaves cell 1 unsaved and enabled, as checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		grid().getChildAt(2).findViewById(R.id.xlinlayDownload).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save this wallpaper?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		long size = new File("stubs/content/images/wallpaper3.jpg").length();
		// Waits until the file has the served image's full byte length, not merely until it
		// exists, and until the cell is greyed.
		assertTrue(AndroidPart.waitFor(() -> saved(2).length() == size && greyed(2), 10000));
		assertFalse(saved(1).exists());
		assertFalse(greyed(1));

		// A second open builds a new grid in which cell 2 is still greyed, so the saved state
		// lasts beyond the first grid's views.
		openGrid();
		assertTrue(greyed(2));
		assertFalse(greyed(1));
	}

	@Test
	public void withoutTheServerTheGridShowsTheBundledFeed() {
		AndroidPart.offline();
		String server = Constant.sever_link;
		Constant.sever_link = "http://localhost:1/";
		// Only sever_link is swapped, and it is restored in finally because later tests read it;
		// the test passes if the grid still fills to six.
		try {
			openGrid();
		} finally {
			Constant.sever_link = server;
		}
	}

	@Test
	public void aCellOpensItFullScreenAndBackReturnsToTheGrid() {
		WallpaperScreen grid = openGrid();
		// Position 4 is the fifth cell, whose image is wallpaper5.jpg.
		grid().performItemClick(grid().getChildAt(4), 4, 4);
		Intent full = shadowOf(grid).getNextStartedActivity();
		assertEquals(AFullscreenWallpaer.class.getName(), full.getComponent().getClassName());

		for (int control : new int[] { R.id.ximgvwBack, R.id.xtxtvwHeadingTitle }) {
			// A new full-screen activity is built from the same intent for each control, since
			// each tap finishes the screen.
			AFullscreenWallpaer screen = Robolectric.buildActivity(AFullscreenWallpaer.class, full).setup().get();
			ImageView image = (ImageView) screen.findViewById(R.id.ximgvwfullImage);
			assertTrue(AndroidPart.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
			// The full-screen image is the link at WallpaperScreen.iPosition, which the grid tap
			// set to 4.
			assertEquals("http://localhost:8085/images/wallpaper5.jpg", SongScreen.strarrImageURL[WallpaperScreen.iPosition]);

			// The back icon and the heading title each return to the grid by starting it again and
			// finishing this screen.
			screen.findViewById(control).performClick();
			assertEquals(WallpaperScreen.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}
}
