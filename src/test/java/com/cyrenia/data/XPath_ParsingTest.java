package com.cyrenia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;

import com.cyrenia.citylights.SongScreen;
import com.cyrenia.citylights.WallpaperScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed's wallpapers: the grid and the full screen view index the same list. */
@RunWith(RobolectricTestRunner.class)
public class XPath_ParsingTest {

	@Test
	public void gridAndFullScreenReadTheSameWallpapers() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new File(Environment.getExternalStorageDirectory(), "Citylights").mkdirs();
		new DownloadManager().copyFnction(activity, "Citylights", Constant.strFileName);
		XPath_Parsing parsing = new XPath_Parsing(activity, activity);

		parsing.getWallpapers();
		parsing.get_ImageUrl(activity.getResources());

		assertEquals(6, WallpaperScreen.photolist.length);
		assertArrayEquals(SongScreen.strarrImageURL, WallpaperScreen.photolist);
	}

	@Test
	public void withNoFeedOnTheCardTheListsStayAsTheyWere() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new File(Environment.getExternalStorageDirectory(), "Citylights/" + Constant.strFileName).delete();
		XPath_Parsing parsing = new XPath_Parsing(activity, activity);
		SongScreen.strarrSongName = null;
		WallpaperScreen.photolist = new String[] { "kept" };

		parsing.get_SongName(activity.getResources());
		parsing.getWallpapers();

		assertNull(SongScreen.strarrSongName);
		assertArrayEquals(new String[] { "kept" }, WallpaperScreen.photolist);
	}
}
