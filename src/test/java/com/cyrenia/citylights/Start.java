/*
 * The app's saved preferences are carried from one run to the next by copying them into the
 * Robolectric data directory before the splash is built, and back out after pending writes are
 * flushed. Each hop from screen to screen is made by follow, which reads the next intent queued on
 * the application shadow and builds that activity with it. Taps are resolved from resource id
 * names in the app's package, and a hop follows each tap.
 */
package com.cyrenia.citylights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: starts the app as its launcher does, ASplashscreen
 * under Robolectric with the content server stand-in running, and follows the screens it opens.
 * Optional taps (-Dtap=id,id...) act as the user on the screen reached. Prints the last screen
 * (activity and visible texts) and draws it to target/screen.png. The app's preferences are kept
 * in target/device between starts, as a phone keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Relative to the working directory; the files in this folder are copied in before launch and
	 * copied back afterwards.
	 */
	private final File device = new File("target/device/shared_prefs");

	@Test
	public void start() throws Exception {
		AndroidPart.setUp();
		Application app = RuntimeEnvironment.getApplication();
		File prefs = new File(app.getDataDir(), "shared_prefs");
		// Copied before the splash is built, so the app reads the kept preferences from its first
		// screen on.
		copy(device, prefs);

		Activity screen = Robolectric.buildActivity(ASplashscreen.class).setup().get();
		// A single hop: follow opens the activity the splash started, not any activity that one
		// starts in turn.
		screen = follow(screen, 5000);
		// An unset property gives an empty string, whose split yields one empty item, which the
		// check below skips.
		for (String tap : System.getProperty("tap", "").split(",")) {
			if (tap.isEmpty())
				continue;
			System.out.println("tap " + tap);
			// An unknown name gives id 0 from getIdentifier.
			screen.findViewById(screen.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
			screen = follow(screen, 3000);
		}

		System.out.println("Screen reached: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		File png = new File("target/screen.png");
		// Width and height are clamped to at least 1 because createBitmap rejects a zero size,
		// which a window that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + png.getAbsolutePath());
		// Waits for SharedPreferences writes made with apply to reach disk, so the copy back
		// includes the latest changes.
		android.app.QueuedWork.waitToFinish();
		copy(prefs, device);
	}

	/** Opens the screen the current one starts, if it starts one within the time. */
	private static Activity follow(Activity screen, long millis) throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// A timeout is not an error: if nothing was started in time, the current screen is kept.
		AndroidPart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, millis);
		// peek left the intent queued; get removes it, so a later follow won't open the same
		// screen again.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || next.getComponent() == null)
			return screen;
		// The class is loaded by the intent's component name and must be an Activity subclass, or
		// asSubclass throws.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent gives the new screen the extras its caller set.
		Activity opened = Robolectric.buildActivity(type, next).setup().get();
		AndroidPart.idle();
		return opened;
	}

	private static void printTexts(View view) {
		// Views that are invisible or gone are skipped, together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	private static void copy(File from, File to) throws IOException {
		// listFiles gives null when the source folder doesn't exist, as on a first start, and then
		// nothing is copied; only files directly inside the folder are copied.
		File[] files = from.listFiles();
		if (files == null)
			return;
		to.mkdirs();
		for (File f : files)
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
