/*
 * Builds the synopsis screen and checks its heading and the HTML it loads into its WebView. The
 * page is read from the shadow's last loadDataWithBaseURL call; it must refer to the bundled
 * gujcss.css sheet and contain the about_synopsis text.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynopsisScreenTest {

	@Test
	public void showsSynopsisStyledByBundledSheet() {
		AndroidPart.setUp();
		SynopsisScreen synopsis = Robolectric.buildActivity(SynopsisScreen.class).setup().get();
		assertEquals(synopsis.getString(R.string.synopsis),
				((TextView) synopsis.findViewById(R.id.xtxtvwHeadingTitle)).getText().toString());
		String page = shadowOf((WebView) synopsis.findViewById(R.id.xwebvwSynopsisScreen))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("gujcss.css"));
		assertTrue(page.contains(synopsis.getString(R.string.about_synopsis)));
	}
}
