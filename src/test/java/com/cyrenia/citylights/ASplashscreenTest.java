package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanrozo.android.UserRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ASplashscreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	/** Job 1: the first start shows the splash for about 2 s, registers for push and opens the form. */
	@Test
	public void firstStartOpensRegistrationFormAfterTheSplash() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(ASplashscreen.class).setup();
		assertTrue(AndroidPart.waitFor(() -> app.peekNextStartedActivity() != null, 5000));
		assertTrue(System.currentTimeMillis() - start >= 1900);
		assertEquals(UserRegistration.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserRegistration.regId.isEmpty());
	}
}
