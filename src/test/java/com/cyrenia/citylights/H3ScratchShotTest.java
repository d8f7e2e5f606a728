package com.cyrenia.citylights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H3ScratchShotTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/h3-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		AndroidPart.setUp();
		WallpaperScreen w = Robolectric.buildActivity(WallpaperScreen.class).setup().get();
		GridView g = (GridView) w.findViewById(R.id.xgridvwWallpaper);
		AndroidPart.waitFor(() -> g.getChildCount() > 2, 10000);
		Thread.sleep(1500); AndroidPart.idle();
		g.getChildAt(1).findViewById(R.id.xlinlayDownload).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		Thread.sleep(1500); AndroidPart.idle(); AndroidPart.idle();
		shot(w, "grid");
		ViewPage p = Robolectric.buildActivity(ViewPage.class).setup().get();
		AndroidPart.waitFor(() -> ((android.view.ViewGroup) p.findViewById(R.id.xlinlayHorizontalView)).getChildCount() == 4, 10000);
		Thread.sleep(1500); AndroidPart.idle();
		p.findViewById(R.id.xlinlayHorizontalView).findViewWithTag(1).performClick();
		Thread.sleep(500); AndroidPart.idle();
		shot(p, "pager");
	}
}
