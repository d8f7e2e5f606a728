/*
 * Plays a video from the "url" intent extra in a VideoView with a media controller, and shows a
 * progress dialog until the video is prepared. On prepare it pauses SongScreen's shared player if
 * that is playing, hides the dialog and starts playback. Completion closes the activity, and an
 * error only hides the dialog. Lifecycle callbacks keep Constant.isActivityisRunning in step with
 * visibility. checkForDuration and mHandler form a one-second poll that pauses playback at 30
 * seconds.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cyrenia.data.Constant;
import com.cyrenia.data.Utility;

public class VideoPlayer extends Activity {
	private VideoView mVideoView;
	MediaController mediaController;
	String videoURL = "";
	int counter = 0;
	int iIndex;
	/**
	 * Static, so these are shared by every instance and overwritten by each new player.
	 */
	static Context context;
	static Utility utility;

	// Pauses playback once it reaches 30 seconds, otherwise checks again a second later
	public Handler mHandler = new Handler() {
		// Only message 0 is acted on. At 30000 ms or more the video is paused and polling stops;
		// before that, another check is scheduled. Once mVideoView is null the loop ends quietly.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (mVideoView != null) {
					if (mVideoView.getCurrentPosition() >= (30 * 1000)) {
						mVideoView.pause();
					} else {
						checkForDuration();
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		setupViews();
	}

	private void setupViews() {
		context = this;
		utility = new Utility(VideoPlayer.this);
		Constant.isActivityisRunning = true;
		// Expects extras with a "url" key, and reads them before any view is touched.
		videoURL = getIntent().getExtras().getString("url");
		Utility.showProgressDialog("Please wait", "Loading video..");

		mVideoView = (VideoView) findViewById(R.id.video_view);
		mediaController = new MediaController(context);
		mVideoView.setMediaController(mediaController);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (SongScreen.mediaPlayer != null
						&& SongScreen.mediaPlayer.isPlaying()) {
					SongScreen.mediaPlayer.pause();
				}
				Utility.hideProgressDialog();
				mVideoView.start();
				mVideoView.requestFocus();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer1) {
				finish();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Utility.hideProgressDialog();
				// Returning false leaves the error unhandled here, so VideoView falls back to its
				// own error handling.
				return false;
			}
		});
		playVideoFile();
	}

	private void playVideoFile() {
		try {
			// Setting the URI starts preparation asynchronously; playback itself begins in
			// onPrepared.
			mVideoView.setVideoURI(Uri.parse(videoURL));
		} catch (Exception e) {
			Utility.hideProgressDialog();
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
		}
	}

	@Override
	protected void onPause() {
		Constant.isActivityisRunning = false;
		Utility.hideProgressDialog();
		if (mVideoView != null) {
			mVideoView.pause();
		}
		// Playback is paused before the superclass call so the video stops as the screen leaves
		// the foreground.
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// onRestart follows only onStop, so playback resumes on return from the background but not
		// after a pause alone.
		Constant.isActivityisRunning = true;
		if (mVideoView != null) {
			mVideoView.start();
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		try {
			Constant.isActivityisRunning = false;
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				// Nulling the view also stops the duration poll, which checks for null before
				// touching it.
				mVideoView = null;
				Utility.hideProgressDialog();
			}
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	void checkForDuration() {
		// Posts message 0 after 1000 ms; handleMessage either pauses playback or calls this again.
		mHandler.sendEmptyMessageDelayed(0, 1 * 1000);
	}
}
