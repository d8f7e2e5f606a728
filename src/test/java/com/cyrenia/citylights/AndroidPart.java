/*
 * Prepares the Android side of each test run. It gives mounted external storage, a connected Wi-Fi
 * network with a sticky connectivity broadcast, and a signing certificate on the installed
 * package. It also installs a media decoder that reports every medium as MEDIA_MILLIS long. setUp
 * must run before a screen is built: it first resets per-process singletons through newProcess,
 * then starts the shared content server or reuses it. idle and waitFor drive the main looper, so
 * posted work and broadcasts run on the test thread.
 */
package com.cyrenia.citylights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import contentserver.ContentServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Android's part of a run under Robolectric, and no more: mounted external storage, a connected
 * Wi-Fi network with its sticky broadcast, a signing certificate on the installed package, a
 * media decoder, the main looper, and the content server stand-in on this machine.
 */
public final class AndroidPart {
	/** Length the decoder reports for every medium; the served songs last 6 s. */
	public static final int MEDIA_MILLIS = 6000;
	/**
	 * Created on first use by server() and kept for every later test in the same JVM; setUp resets
	 * its chunk delay each time.
	 */
	private static ContentServer server;

	private AndroidPart() {
	}

	/** The content server stand-in, started once for the whole run. */
	public static synchronized ContentServer server() {
		// The synchronized method and the null check together start the server at most once, even
		// when several threads call it.
		if (server == null) {
			try {
				server = ContentServer.startDefault();
			} catch (IOException e) {
				// The exception is wrapped as unchecked so callers need no throws clause; after a
				// failed start server stays null, and the next call tries again.
				throw new UncheckedIOException(e);
			}
		}
		return server;
	}

	public static void setUp() {
		newProcess();
		// The chunk delay is set to zero on every setUp, so a test that slowed the server does not
		// slow the next one.
		server().chunkDelayMillis = 0;
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A Wi-Fi network that is connected and available, with subtype 0.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The splash screen hashes this signature, and ASplashscreenTest reads the same
		// certificate back to compare.
		info.signatures = new Signature[] { new Signature("3082019a30820103a0030201020204") };
		// Every data source reports the same 6000 ms length and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
	}

	/**
	 * Starts the app over as a new process would: its download manager, one per process, is made
	 * again by the next screen, and its Facebook session is new, unopened.
	 */
	public static void newProcess() {
		// Clearing the static instance makes the next screen build a new download manager, as a
		// fresh process would.
		org.robolectric.util.ReflectionHelpers.setStaticField(
				com.brabelor.downloadmanager.android.DownloadManager.class, "sInstance", null);
		// Installs a new Session in CREATED state with no user, built through its constructor, so
		// no test sees a session opened by an earlier one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.facebook.Session.class, "activeSession",
				org.robolectric.util.ReflectionHelpers.callConstructor(com.facebook.Session.class,
						ClassParameter.from(com.facebook.SessionState.class, com.facebook.SessionState.CREATED),
						ClassParameter.from(com.facebook.model.GraphUser.class, null)));
	}

	/** Takes the network away, as leaving Wi-Fi does, and broadcasts the change. */
	public static void offline() {
		network(null);
	}

	private static void network(NetworkInfo wifi) {
		// Android names the network type; Robolectric's NetworkInfo leaves the name null.
		if (wifi != null)
			org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// When offline, Wi-Fi gets a disconnected NetworkInfo instead of null, so a lookup by type
		// still returns an object; mobile is always disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi != null ? wifi : disconnected(ConnectivityManager.TYPE_WIFI));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// EXTRA_NO_CONNECTIVITY is true only when going offline, and the network info extra is
		// added only when there is a network.
		change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, wifi == null);
		if (wifi != null)
			change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
		// The broadcast is sticky, so a receiver registered later still gets the last state; idle
		// then delivers it to the receivers already registered before returning.
		app.sendStickyBroadcast(change);
		idle();
	}

	private static NetworkInfo disconnected(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				NetworkInfo.State.DISCONNECTED);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and waits until the condition holds or the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// The deadline is checked after the condition, so the condition is tested at least once,
		// even when millis is 0.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				// The 20 ms pauses let work on other threads, such as the server, move on between
				// runs of the looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports failure instead of looping again.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
