/*
 * Checks how the splash screen starts. After a delay it opens the registration form with a push
 * registration id filled in. It also keeps the Base64 SHA digest of the package's first signing
 * certificate. Both tests start the splash and then poll the main looper through
 * AndroidPart.waitFor until some activity has been started.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.lanrozo.android.UserRegistration;

import java.security.MessageDigest;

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
		// Polls for up to 5 s, because the splash starts the form after a delay and not during
		// setup.
		assertTrue(AndroidPart.waitFor(() -> app.peekNextStartedActivity() != null, 5000));
		// The lower bound of 1900 ms lets the delay of about 2 s finish slightly early and still
		// pass.
		assertTrue(System.currentTimeMillis() - start >= 1900);
		assertEquals(UserRegistration.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		// The push registration must have filled regId by the time the form starts.
		assertFalse(UserRegistration.regId.isEmpty());
	}

	/** The key hash kept at start is the signing certificate's, as the log line shows it. */
	@Test
	public void keepsTheSigningCertificatesKeyHash() throws Exception {
		Robolectric.buildActivity(ASplashscreen.class).setup();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waiting for the started activity gives the splash time to store strHashKey before the
		// test reads it.
		assertTrue(AndroidPart.waitFor(() -> app.peekNextStartedActivity() != null, 5000));
		// This is the certificate that AndroidPart.setUp put on the installed package, read back
		// from the package manager.
		byte[] cert = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.cyrenia.citylights", android.content.pm.PackageManager.GET_SIGNATURES).signatures[0]
				.toByteArray();
		// Base64.DEFAULT ends the text with a newline, so the stored key must keep that newline to
		// match.
		String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(cert), Base64.DEFAULT);
		assertEquals(expected, ASplashscreen.strHashKey);
	}
}
