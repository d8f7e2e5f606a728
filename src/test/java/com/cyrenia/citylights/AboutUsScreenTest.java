/*
 * Checks the about screen. Its heading shows the about_us string. Its web view is loaded with the
 * description text, using the app's asset folder as the base. Each of its two logos starts a view
 * intent for a web address.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutUsScreenTest {

	@Test
	public void showsDescriptionAndLogosOpenTheBrowser() {
		AndroidPart.setUp();
		AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
		assertEquals(about.getString(R.string.about_us),
				((TextView) about.findViewById(R.id.xtxtvwHeadingTitle)).getText().toString());
		// The shadow records the last loadDataWithBaseURL call, so the test can see the page's
		// HTML and base URL without rendering anything.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) about.findViewById(R.id.xwebvwAboutUs))
				.getLastLoadDataWithBaseURL();
		// With this base, relative links in the HTML resolve to files in the app's assets.
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains(about.getString(R.string.aboutus_description)));

		about.findViewById(R.id.ximgvwCyreNia).performClick();
		Intent label = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, label.getAction());
		assertEquals("http://www.music-label.example", label.getDataString());
		// Each click's intent is taken right after the click, so the second assertion sees only
		// the intent from the developer logo.
		about.findViewById(R.id.ximgvwBrabelorLogo).performClick();
		assertEquals("http://www.app-developer.example", shadowOf(about).getNextStartedActivity().getDataString());
	}
}
