package com.cyrenia.citylights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenia.data.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	@Test
	public void exploreVideo() {
		VideoScreen a = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.xlistviewVideo);
		boolean ok = AndroidPart.waitFor(() -> lv.getChildCount() > 0, 10000);
		System.out.println("V " + ok + " rows=" + lv.getChildCount());
		AndroidPart.waitFor(() -> ((ImageView) lv.getChildAt(0).findViewById(R.id.ximgvwvideopicture)).getDrawable() != null, 5000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View r = lv.getChildAt(i);
			System.out.println(((TextView) r.findViewById(R.id.xtxtvwvideotitle)).getText() + " | " + ((TextView) r.findViewById(R.id.xtxtvwvideosubtitle)).getText() + " | " + ((ImageView) r.findViewById(R.id.ximgvwvideopicture)).getDrawable());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog showing=" + (d != null && d.isShowing()) + " heading=" + ((TextView) a.findViewById(R.id.xtxtvwHeadingTitle)).getText());
	}

	@Test
	public void exploreOffline() {
		String link = Constant.sever_link, ver = Constant.xml_url_version, xml = Constant.xml_url;
		Constant.sever_link = "http://localhost:1/";
		Constant.xml_url_version = "http://localhost:1/version.xml";
		Constant.xml_url = "http://localhost:1/citylights.xml";
		SongScreen.strarrSongName = null;
		SongScreen.strarrURL = null;
		ABaseScreen.mediaPlayer = null;
		try {
			AndroidPart.offline();
			SongScreen a = Robolectric.buildActivity(SongScreen.class).setup().get();
			boolean ok = AndroidPart.waitFor(() -> SongScreen.lstvwTable != null && SongScreen.lstvwTable.getChildCount() > 0, 10000);
			System.out.println("O " + ok + " rows=" + (SongScreen.lstvwTable == null ? -1 : SongScreen.lstvwTable.getChildCount()));
			System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
			android.app.AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("alert=" + (ad == null ? null : shadowOf(ad).getMessage() + " showing=" + ad.isShowing()));
		} finally {
			Constant.sever_link = link;
			Constant.xml_url_version = ver;
			Constant.xml_url = xml;
		}
	}
}
