/*
 * Downloads the second video from the Videos screen, then taps its row and checks that VideoPlayer
 * is started with the downloaded file's path in the "url" extra and plays that file. The file is
 * compared by length with the served copy. Playback is simulated by firing the VideoView's
 * prepared listener, because the shadow never prepares media on its own.
 */
package com.cyrenia.citylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.brabelor.downloadmanager.android.DownloadManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a downloaded video opens VideoPlayer on its file. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	static final String VIDEO = "http://localhost:8085/videos/video2.mp4";

	@Before
	public void setUp() {
		AndroidPart.setUp();
	}

	@Test
	public void aDownloadedVideoPlaysFromItsFile() {
		VideoScreen screen = Robolectric.buildActivity(VideoScreen.class).setup().get();
		ListView videos = (ListView) screen.findViewById(R.id.xlistviewVideo);
		assertTrue(AndroidPart.waitFor(() -> videos.getAdapter() != null, 10000));
		// Index 1 is the second row, whose download link is VIDEO.
		videos.getAdapter().getView(1, null, videos).findViewById(R.id.xtxtvwvideoDownload).performClick();
		assertTrue(AndroidPart.waitFor(
				() -> screen.getDownloadManager().getStatus(VIDEO) == DownloadManager.Status.COMPLETE, 10000));

		// Tapped after the download is complete, the row opens the player instead of downloading
		// again.
		videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
		AtomicReference<Intent> started = new AtomicReference<Intent>();
		// The intent is held in the reference once seen, because getNextStartedActivity removes it
		// from the queue and a later poll would give null.
		assertTrue(AndroidPart.waitFor(() -> started.updateAndGet(
				i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null, 5000));
		assertEquals(VideoPlayer.class.getName(), started.get().getComponent().getClassName());
		String file = started.get().getStringExtra("url");
		assertEquals(screen.getDownloadManager().getFilePath(VIDEO), file);
		assertEquals(new File("stubs/content/videos/video2.mp4").length(), new File(file).length());

		// The player is built from the very intent the screen started, so it receives the same url
		// extra.
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, started.get()).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		assertEquals(file, shadowOf(video).getVideoURIString());
		// the decoder has read the file
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
	}
}
