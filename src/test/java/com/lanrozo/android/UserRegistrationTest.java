package com.lanrozo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyrenia.citylights.AHomeScreen;
import com.cyrenia.citylights.ASplashscreen;
import com.cyrenia.citylights.AndroidPart;
import com.cyrenia.citylights.R;
import com.cyrenia.data.Constant;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationTest {
	private ShadowApplication app;

	@Before
	public void setUp() {
		AndroidPart.setUp();
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Starts the app and waits out the splash, which leads to the given screen. */
	private Intent start(Class<?> expected) {
		Robolectric.buildActivity(ASplashscreen.class).setup();
		return next(expected);
	}

	private Intent next(Class<?> expected) {
		assertTrue(AndroidPart.waitFor(() -> app.peekNextStartedActivity() != null, 5000));
		Intent intent = app.getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private UserRegistration openForm() {
		return Robolectric.buildActivity(UserRegistration.class, start(UserRegistration.class)).setup().get();
	}

	private void submit(UserRegistration form, String email, boolean ticked) {
		((EditText) form.findViewById(R.id.xpushedtName)).setText("Asha");
		((EditText) form.findViewById(R.id.xpushedtlocation)).setText("Pune");
		((EditText) form.findViewById(R.id.xpushedtEmaiId)).setText(email);
		((CheckBox) form.findViewById(R.id.xpushCheckBox)).setChecked(ticked);
		form.findViewById(R.id.xpushbtnRegister).performClick();
	}

	/** The last registration the server received with this e-mail, or null. */
	private Map<String, String> sent(String email) {
		return AndroidPart.server().registrations().stream().filter(r -> email.equals(r.get("email")))
				.reduce((a, b) -> b).orElse(null);
	}

	/** Job 2: a submitted form reaches the registration server, then the user goes home. */
	@Test
	public void submitSendsTheRegistrationAndOpensHome() {
		UserRegistration form = openForm();
		submit(form, "asha@example.com", true);

		assertTrue(AndroidPart.waitFor(() -> "Saved successfully...".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Map<String, String> sent = sent("asha@example.com");
		assertEquals("Asha", sent.get("name"));
		assertEquals("Pune", sent.get("city"));
		assertEquals(UserRegistration.regId, sent.get("regId"));
		assertEquals("YOUR_PRODUCT_CODE", sent.get("productcode"));
		next(AHomeScreen.class);
		assertTrue(form.isFinishing());
	}

	/** An empty e-mail, an invalid one and an unticked box each get their message; nothing is sent. */
	@Test
	public void refusedFormShowsItsMessageAndSendsNothing() {
		UserRegistration form = openForm();
		submit(form, "", true);
		assertEquals("Please Enter Email-id", ShadowToast.getTextOfLatestToast());
		submit(form, "refused@example", true);
		assertEquals("Please Enter a valid Email-id", ShadowToast.getTextOfLatestToast());
		submit(form, "refused@example.com", false);
		assertEquals("Please select the checkbox", ShadowToast.getTextOfLatestToast());

		AndroidPart.waitFor(() -> false, 300);
		assertNull(sent("refused@example.com"));
		assertNull(sent("refused@example"));
		assertNull(app.peekNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	/** Offline, submit says so and moves on home without sending. */
	@Test
	public void offlineSubmitMovesOnWithoutSending() {
		UserRegistration form = openForm();
		AndroidPart.offline();
		submit(form, "offline@example.com", true);

		assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		next(AHomeScreen.class);
		assertNull(sent("offline@example.com"));
	}

	/** Offline on a device without a mobile radio, submit says so and moves on home too. */
	@Test
	public void offlineSubmitWithoutMobileRadioMovesOn() {
		UserRegistration form = openForm();
		AndroidPart.offline();
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		submit(form, "noradio@example.com", true);

		assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		next(AHomeScreen.class);
	}

	/** A send the server refuses takes the progress dialog down, says so and keeps the form. */
	@Test
	public void failedSendShowsAnErrorAndKeepsTheForm() {
		UserRegistration form = openForm();
		String url = Constant.registration_url;
		Constant.registration_url = Constant.sever_link + "no-such-page";
		try {
			submit(form, "failed@example.com", true);
			assertTrue(AndroidPart.waitFor(
					() -> "Unable to save, please try later..".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			Constant.registration_url = url;
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(app.peekNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	/** Skip goes home without the saved message, and the next start goes straight home. */
	@Test
	public void skipOpensHomeAndTheNextStartSkipsTheForm() {
		UserRegistration form = openForm();
		form.findViewById(R.id.xpushbtnSkip).performClick();

		next(AHomeScreen.class);
		assertNull(ShadowToast.getTextOfLatestToast());
		start(AHomeScreen.class);
	}

	/** The Facebook link asks to sign in: Cancel says it can't connect; Sign in fills the form from /me. */
	@Test
	public void facebookFillsTheFormOnceSignedIn() {
		UserRegistration form = openForm();
		EditText name = (EditText) form.findViewById(R.id.xpushedtName);
		signIn(form, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Unable to connect facebook, please try later..", ShadowToast.getTextOfLatestToast());
		assertEquals("", name.getText().toString());

		signIn(form, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Welcome  City Lights Fan", ShadowToast.getTextOfLatestToast());
		assertEquals("Fan", name.getText().toString());
		assertEquals("Mumbai", ((EditText) form.findViewById(R.id.xpushedtlocation)).getText().toString());
		assertEquals("fan@example.com", ((EditText) form.findViewById(R.id.xpushedtEmaiId)).getText().toString());
		assertTrue(((CheckBox) form.findViewById(R.id.xpushCheckBox)).isChecked());
	}

	/** Taps "Fill in from Facebook", then the given button of the sign-in prompt. */
	private static void signIn(UserRegistration form, int button) {
		form.findViewById(R.id.xtxtvwFacebookDetails).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AndroidPart.idle();
	}
}
