package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
		SongScreenTest.freshStart();
		VideoScreen.sVideoName = null;
	}

	@Test
	public void openedFirstOnAFreshInstallListsVideosWithFilmAndThumbnail() {
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistviewVideo);
		assertTrue(AndroidPart.waitFor(() -> list.getChildCount() == 3, 10000));

		View first = list.getChildAt(0);
		assertEquals("Harbour Road (Video)", ((TextView) first.findViewById(R.id.xtxtvwvideotitle)).getText().toString());
		assertEquals("City Lights", ((TextView) first.findViewById(R.id.xtxtvwvideosubtitle)).getText().toString());
		assertEquals("Theatrical Trailer",
				((TextView) list.getChildAt(2).findViewById(R.id.xtxtvwvideotitle)).getText().toString());
		ImageView thumb = (ImageView) first.findViewById(R.id.ximgvwvideopicture);
		assertTrue(AndroidPart.waitFor(() -> thumb.getDrawable() != null, 5000));
		assertNotNull(thumb.getDrawable());
	}
}
