/*
 * Checks that the credits screen shows the credits heading and the director and editor names from
 * string resources. The text helper reads a TextView's text by id as a String. Each check compares
 * that text with getString of the same resource.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsScreenTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsHeadingAndCredits() {
		AndroidPart.setUp();
		CreditsScreen credits = Robolectric.buildActivity(CreditsScreen.class).setup().get();
		assertEquals(credits.getString(R.string.credits), text(credits, R.id.xtxtvwHeadingTitle));
		assertEquals(credits.getString(R.string.credits_directed_name), text(credits, R.id.xtxtvwDirectedName));
		assertEquals(credits.getString(R.string.credits_editor_name), text(credits, R.id.xtxtvwEditorName));
	}
}
