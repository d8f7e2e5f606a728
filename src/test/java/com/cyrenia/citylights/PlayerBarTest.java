package com.cyrenia.citylights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerBarTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/h1scratch/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test
	public void shots() throws Exception {
		SongScreen s = Robolectric.buildActivity(SongScreen.class).setup().get();
		AndroidPart.waitFor(() -> ABaseScreen.mediaPlayer != null && ABaseScreen.mediaPlayer.isPlaying(), 10000);
		AndroidPart.idle();
		shot(s, "song");
		VideoScreen v = Robolectric.buildActivity(VideoScreen.class).setup().get();
		android.widget.ListView lv = (android.widget.ListView) v.findViewById(R.id.xlistviewVideo);
		AndroidPart.waitFor(() -> lv.getChildCount() > 0 && ((android.widget.ImageView) lv.getChildAt(0).findViewById(R.id.ximgvwvideopicture)).getDrawable() != null, 10000);
		Thread.sleep(500);
		AndroidPart.idle();
		shot(v, "video");
		AboutUsScreen ab = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
		AndroidPart.idle();
		shot(ab, "about");
		WallpaperScreen w = Robolectric.buildActivity(WallpaperScreen.class).setup().get();
		AndroidPart.waitFor(() -> false, 2000);
		shot(w, "wall");
	}
}
