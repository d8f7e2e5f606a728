package com.cyrenia.citylights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	@Test
	public void explore() throws Exception {
		AndroidPart.server().chunkDelayMillis = 50;
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistviewVideo);
		assertTrue(AndroidPart.waitFor(() -> list.getAdapter() != null, 10000));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.xtxtvwvideoDownload).performClick();
		System.out.println("after click list " + ABaseScreen.downloader.getDownloadList().size() + " t=" + System.currentTimeMillis());
		for (int i = 0; i < 10; i++) { Thread.sleep(50); for (com.brabelor.downloadmanager.android.Downloader d : ABaseScreen.downloader.getDownloadList()) System.out.println(" d " + d.getStatus() + " " + d.getDownloadedSize() + "/" + d.getTotalFileSize()); }
		AndroidPart.idle();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " list " + ABaseScreen.downloader.getDownloadList().size() + " dm " + ABaseScreen.downloader + " same " + (ABaseScreen.downloader == DownloadManager.getInstance(screen)));
		for (com.brabelor.downloadmanager.android.Downloader d : ABaseScreen.downloader.getDownloadList()) System.out.println(" d " + d.getStatus() + " " + d.getProgress());
		View indicator = screen.findViewById(com.brabelor.downloadmanager.android.R.id.CircularProgressBarView);
		View picker = screen.findViewById(com.brabelor.downloadmanager.android.R.id.xrellayDMLayout);
		System.out.println("indicator " + indicator + " vis " + indicator.getVisibility() + " picker " + picker.getVisibility() + " shown " + indicator.isShown());
		AndroidPart.waitFor(() -> false, 1500);
		System.out.println("status " + ABaseScreen.downloader.getStatus("http://localhost:8085/videos/video1.mp4"));
		indicator.performClick();
		AndroidPart.idle();
		System.out.println("popup " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		AndroidPart.waitFor(() -> ABaseScreen.downloader.getStatus("http://localhost:8085/videos/video1.mp4") == DownloadManager.Status.COMPLETE, 20000);
		System.out.println("status " + ABaseScreen.downloader.getStatus("http://localhost:8085/videos/video1.mp4") + " " + ABaseScreen.downloader.getFilePath("http://localhost:8085/videos/video1.mp4"));
	}
}
