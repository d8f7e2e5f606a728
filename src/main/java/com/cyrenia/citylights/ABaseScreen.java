/*
 * Runs a music player shared by every screen that extends this activity. setContentView puts each
 * screen's own layout into the middle of a common shell with play/pause, next, previous, shuffle,
 * repeat, a seek bar and time labels, and binds all of them, so it has to run before any other
 * method here touches a view. A single static MediaPlayer plays either a streamed URL from
 * SongScreen's lists, prepared asynchronously, or a downloaded file, prepared synchronously, and
 * it survives from one screen to the next. A chain of one-second Runnables moves the seek bar and
 * posts the elapsed time to a Handler, and the chain ends once seekbarUpdater is null. When a
 * track ends, the repeat, shuffle or next rules pick the following one, and a phone-call listener
 * pauses and resumes playback.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lanrozo.android.UserRegistration;
import com.cyrenia.data.Constant;
import com.cyrenia.data.Utility;
import com.cyrenia.inappbillingv3.ui.base.InApp_Main;
import com.brabelor.downloadmanager.android.DownloadActivity;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.DownloadManager.Status;
import com.brabelor.downloadmanager.android.Downloader;

import java.io.IOException;
import java.util.Random;

public class ABaseScreen extends DownloadActivity implements AdListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener
{

	/**
	 * Selects how navigation finds songs: when true, next, previous, repeat and random play stream
	 * URLs through startMediaPlayer; when false they play downloaded files through
	 * play_fromSdcard. playSongFromAdapter and playFirstSongOnAppStart set it to true.
	 */
	public static boolean bStreaming = false;
	LayoutInflater layoutInflater;
	static AlertDialog.Builder ExitConfirmationDialog;
	public static InApp_Main inApp_Main;
	/**
	 * Context of the screen that most recently ran bindControls. The static helpers and the
	 * wallpaper-screen check in onClick read it.
	 */
	static Context cntx;
	public static TextView txtvwStartTime, txtvwEndTime, txtvwNowPlaying, txtvwTrack_title, txtvwArtist_title, txtvwDuration_title, txtvwDash;
	public static TextView txtvwSongName, txtvwSingerName, txtvwSongLyrics, txtvwheadingTitle, txtvwPlaylist;
	LinearLayout linlayCenter;
	Resources res;
	public static TextView textvwSongPlaylist;
	/**
	 * Play/pause toggle state that onSongPlayPauseClicked reads to choose between resume and
	 * restart. It is kept apart from bSongPlaying, which marks that playback actually started and
	 * is what the call listener checks.
	 */
	static boolean isSongPlaying = false;
	static AlertDialog.Builder purchaseAlert;
	public static TextView txtvwAllSongs, txtvwSongTitle;
	SeekBar skbar;
	static Thread threadInitialiseMediaPlayer, threadStartMediaPlayer,
			threadDownloadSong;
	public static NotificationManager notificationManager;
	Activity mActivity;
	/**
	 * bRandomEnabled and bRepeat exclude each other through onClick, and bindControls turns both
	 * off. bIsStreaming decides how onProgressChanged reads a drag and how onCompletion resets the
	 * controls.
	 */
	static boolean bSongPlaying = false,
			bRandomEnabled = false, bRepeat = false, bSDcard_spaceAvaliable = false, bIsStreaming = false;
	ImageView imgvwShuffle, imgvwRepeate, imgvwPlayPause, imgvwNext,
			imgvwPrevious, imgvwShareApp, imgvwRegistration;
	/**
	 * iIndexSelected indexes SongScreen.strarrSongPlayingList for local playback and for the
	 * notification text; play_fromSdcard copies it into iCurrentPlayingIndex.
	 */
	public static int iSelectedItem = 99, iIndexSelected = 0,
			iCurrentPlayingIndex = 0;
	/**
	 * Position used by streaming navigation, kept apart from iIndexSelected. onPreviousClicked,
	 * onNextClicked and repeatSong step through it or replay from it.
	 */
	static int currentSongPosition = 0;
	/**
	 * One player for the whole app, static so that music keeps playing while screens change. Null
	 * means no track is loaded.
	 */
	public static MediaPlayer mediaPlayer;
	Utility utility;
	public static DownloadManager downloader;
	com.cyrenia.data.DownloadManager downloadManager;
	int iActivity;
	AdView adView;
	/**
	 * The Runnable that is pending for the next updater tick. Setting it to null makes the next
	 * tick skip its call, which ends the chain.
	 */
	static Runnable seekbarUpdater, notification2, notification3;
	private static Handler mHandler;
	/**
	 * Length that streaming seeks scale against: a drag to 50 with a length of 200000 ms gives
	 * seekTo(100000).
	 */
	static int imediaFileLengthInMilliseconds;
	/**
	 * While this is 0, a user drag of a streamed track snaps the bar back to 0.
	 */
	static int iflagplayer = 0;
	/**
	 * Minutes and seconds of elapsed time. The updaters write them and the Handler reads them to
	 * format the start-time label.
	 */
	static int istart_time_mins, istart_time_secs, iflag_pause = 0;
	static int itimeinmins, itimeinsec, iLen, iValueInSecs,
			iFlagprogress, progr, iLastCount;
	static int version_saved;
	int iFlag_thread = 0;
	int iProgr;
	int iFlag_play = 0;
	int iFlagThread = 0;
	public ImageView imgvwBack;
	/**
	 * Id of the "Now playing" notification. generateNotification sets it to 10, and the exit
	 * dialog cancels it with the same id.
	 */
	public static int iNotifID = 0;
	boolean bStartDownloading = false;
	public boolean bOnce = true;
	/**
	 * Call state shared with CallStateListner: the first flag records that a call came in, and the
	 * second that the listener itself paused playback for it, which is what lets playback resume
	 * when the line goes idle.
	 */
	public static boolean bIsPhoneRinging = false, bPausePlayerPhoneRinging = false;
	CallStateListner mCallStateListner;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The inflater has to exist before a subclass calls setContentView, because that method
		// inflates the screen's layout with it, so subclasses call super.onCreate first.
		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(this);
		// Static, so each new screen replaces the billing helper that earlier screens created.
		inApp_Main = new InApp_Main(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters this screen's call listener with LISTEN_NONE, so a destroyed activity no
		// longer gets call events or touches its old views.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null && mCallStateListner != null)
			mgr.listen(mCallStateListner, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Ignores the given layout as the window content and sets the common shell instead; the
		// screen's own layout goes into the shell's centre container below, so every subclass gets
		// the same player bar.
		super.setContentView(R.layout.base_screen);
		linlayCenter = (LinearLayout) findViewById(R.id.xLinlayCenterView);
		linlayCenter.addView(layoutInflater.inflate(layoutResID, null));
		// Runs after base_screen is set, because the controls it looks up exist only in the shell.
		bindControls();

	}

	private void bindControls()
	{
		// Stored in a static field, so the newest screen becomes the context for every static
		// helper, such as retrieveInAppStatus and the AppPreferenceManager calls.
		cntx = this;
		res = getResources();
		Constant.isActivityisRunning = true;
		// Every newly bound screen starts with shuffle and repeat off, so these flags match the
		// default icons that the freshly inflated shell shows.
		bRandomEnabled = false;
		bRepeat = false;

		mActivity = this;
		utility = new Utility(mActivity);

		// Bold face for the song and singer labels set further down.
		Typeface tf = Typeface.createFromAsset(getAssets(), "HELVETICALTSTD-BOLD_4.OTF");
		Typeface.createFromAsset(getAssets(), "HelveticaNeueLTStd-LtCn_1.otf");

		imgvwPlayPause = (ImageView) findViewById(R.id.ximgvwPlayPause);
		imgvwNext = (ImageView) findViewById(R.id.ximgvwNext);
		imgvwPrevious = (ImageView) findViewById(R.id.ximgvwPrevious);
		imgvwShuffle = (ImageView) findViewById(R.id.ximgvwShuffle);
		imgvwRepeate = (ImageView) findViewById(R.id.ximgvwRepeate);
		imgvwShareApp = (ImageView) findViewById(R.id.ximgvwShare);
		imgvwRegistration = (ImageView) findViewById(R.id.ximgvwUserRegister);
		txtvwStartTime = (TextView) findViewById(R.id.xtxtvwStartTime);
		txtvwEndTime = (TextView) findViewById(R.id.xtxtvwEndTime);
		txtvwSongName = (TextView) findViewById(R.id.xtxtvwSongName);
		txtvwSingerName = (TextView) findViewById(R.id.xtxtvwSingerName);
		txtvwSongLyrics = (TextView) findViewById(R.id.xtxtvwSongLyrics);
		txtvwSongTitle = (TextView) findViewById(R.id.xtxtvwSongTitle);
		txtvwNowPlaying = (TextView) findViewById(R.id.xtxtvwNowPlaying);
		txtvwPlaylist = (TextView) findViewById(R.id.xtxtvwPlaylist);
		txtvwDash = (TextView) findViewById(R.id.xtxtvwDash);
		txtvwTrack_title = (TextView) findViewById(R.id.xtxtvwTrack_title);
		txtvwArtist_title = (TextView) findViewById(R.id.xtxtvwArtist_title);
		txtvwDuration_title = (TextView) findViewById(R.id.xtxtvwDuration_title);
		txtvwDash.setVisibility(View.INVISIBLE);
		txtvwSongName.setTypeface(tf);
		txtvwSingerName.setTypeface(tf);

		txtvwheadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
		txtvwheadingTitle.setOnClickListener(this);

		skbar = (SeekBar) findViewById(R.id.xskbar);
		// Range is 0 to 100 until a track is prepared; onPrepared and play_fromSdcard then set the
		// maximum to the duration in milliseconds, so progress and getCurrentPosition share units.
		skbar.setMax(100);
		skbar.setProgress(0);
		skbar.setSecondaryProgress(0);
		skbar.setOnSeekBarChangeListener(this);
		// Dragging stays off until a track starts.
		skbar.setEnabled(false);

		imgvwBack = (ImageView) findViewById(R.id.ximgvwBack);

		imgvwPlayPause.setOnClickListener(this);
		imgvwNext.setOnClickListener(this);
		imgvwPrevious.setOnClickListener(this);
		imgvwShuffle.setOnClickListener(this);
		imgvwRepeate.setOnClickListener(this);
		imgvwBack.setOnClickListener(this);
		imgvwShareApp.setOnClickListener(this);
		imgvwRegistration.setOnClickListener(this);

		// The activity's own download manager; playRandomSong falls back to it when no downloaded
		// song is found.
		downloader = getDownloadManager();

		// Each screen registers its own call-state listener, removed in onDestroy. A missing or
		// failing telephony service is ignored, so the screen still opens.
		mCallStateListner = new CallStateListner();
		try
		{
			TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			if (mgr != null)
			{
				mgr.listen(mCallStateListner, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Puts the bar into its idle state, releases the player and leaves mediaPlayer null, so the
	 * next play creates a new instance.
	 */
	public void resetPlayer()
	{

		skbar.setProgress(0);
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;

			} else if (!mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;

			}

		}

		// Returns the controls to their stopped look: play icon, both times at 00:00 and blank
		// name labels. The onError listener of a streamed track calls this method.
		imgvwPlayPause.setImageResource(R.drawable.playbtn);
		txtvwEndTime.setText("00:00");
		txtvwStartTime.setText("00:00");
		txtvwSingerName.setText(" ");
		txtvwSongName.setText(" ");

	}

	@Override
	public void onBackPressed()
	{
		// Back always shows the exit confirmation instead of going to the previous screen.
		// mActivity comes from bindControls.
		exitDialogFromeApp(mActivity);
	}

	public void playSongFromAdapter(int position)
	{
		// Refreshes the static Utility.isconnected that the next line reads, so this call has to
		// come first.
		Utility.isInternetConnected();
		if (Utility.isconnected)
		{
			bStreaming = true;
			isSongPlaying = true;
			// Records the list position, so that next and previous step from this song.
			currentSongPosition = position;
			startMediaPlayer(position);
		} else
		{
			Toast.makeText(ABaseScreen.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts an ongoing notification that cannot be cleared and that reopens SongScreen as a
	 * single-top activity, so a tap goes back to the existing song screen. Its text uses
	 * iIndexSelected, so callers set that index first. Posting again with the same id replaces the
	 * previous notice, and DEFAULT_SOUND makes every post play the default sound.
	 */
	private void generateNotification()
	{
		iNotifID = 10;
		Intent launcher = new Intent(this, SongScreen.class);
		launcher.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(cntx, iNotifID, launcher, 0);

		Notification notif = new Notification(R.drawable.app_icon,
				getResources().getString(R.string.app_name), System.currentTimeMillis());
		notif.setLatestEventInfo(cntx, getResources().getString(R.string.app_name),
				"Now playing-" + SongScreen.strarrSongPlayingList[iIndexSelected], contentIntent);
		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.flags |= Notification.FLAG_NO_CLEAR;
		notif.flags |= Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(iNotifID, notif);
	}

	/**
	 * Streams the URL at the given position. The old player is released first, a new one is
	 * prepared asynchronously, and onPrepared starts playback, sets the bar maximum to the
	 * duration, posts the notification and starts the updater. SongScreen's URL vector and name
	 * arrays are read at the same index, so they have to stay aligned.
	 */
	private void startMediaPlayer(final int position)
	{
		String strSongUrl = SongScreen.vectorSonglist_url.get(position);

		skbar.setEnabled(true);
		skbar.setSecondaryProgress(0);
		txtvwStartTime.setText("00:00");
		// After this call mediaPlayer is null whenever release succeeds, so the null check below
		// creates a fresh player.
		stopMediaplayer();

		if (SongScreen.strarrSongPlayingList != null)
		{
			if (utility.isonline())
			{
				// The progress dialog stays up until onPrepared or onError hides it.
				SongScreen.showProgressDialog(this, "" + getString(R.string.app_name), "Streaming song...");
			} else
			{
				SongScreen.showdialog("" + getString(R.string.app_name),
						"Internet connection is not available ");
			}
			txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[position]);
			txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[position]);
			txtvwDash.setVisibility(View.VISIBLE);
		}

		try
		{
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{

				@Override
				public void onPrepared(MediaPlayer mp)
				{
					SongScreen.hideProgressDialog();
					// mp is the player that was just prepared, so this only keeps the static field
					// pointing at it.
					mediaPlayer = mp;
					mediaPlayer.start();
					// The selected index changes only once preparation succeeds, so the
					// notification and onResume show the song that actually plays.
					iIndexSelected = position;
					bSongPlaying = true;
					skbar.setProgress(0);
					// Milliseconds as the maximum, so the updater can feed getCurrentPosition
					// straight into setProgress.
					skbar.setMax(mediaPlayer.getDuration());
					setTotalTime(gettime(mediaPlayer.getDuration()));
					generateNotification();
					seekbarPlayingTimeUpdater();
					SongScreen.refreshAdapter();
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					SongScreen.hideProgressDialog();
					if (utility.isonline())
					{
						SongScreen.showdialog("" + getString(R.string.app_name),
								"Unable to fetch data.. please try again later ");
					}
					resetPlayer();
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call onCompletion, which would otherwise jump to another track.
					return true;
				}
			});
			mediaPlayer.setDataSource(strSongUrl);
			// Returns at once; the listeners above do the rest, so the pause icon below shows
			// before any sound starts.
			mediaPlayer.prepareAsync();

			mediaPlayer.setOnCompletionListener(this);

			imgvwPlayPause.setImageResource(R.drawable.pausebtn);
			// Clears the flag so that the first updater tick does not apply a stale iProgr.
			iFlagThread = 0;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		// The player is static but the controls belong to each activity, so on return this
		// screen's labels, icon, bar and times are rebuilt from the running player. An index
		// outside the arrays ends in the catch below.
		super.onResume();
		try
		{
			if (mediaPlayer != null)
			{
				// Only a playing track starts an updater chain on this screen's bar; a paused
				// track just shows its position with the play icon.
				if (isSongPlaying)
				{
					txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[iIndexSelected]);
					txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[iIndexSelected]);
					imgvwPlayPause.setImageResource(R.drawable.pausebtn);
					setTotalTime(gettime(mediaPlayer.getDuration()));
					skbar.setMax(mediaPlayer.getDuration());
					skbar.setProgress(mediaPlayer.getCurrentPosition());
					// Points completion back at this activity, so the track's end drives this
					// screen's controls.
					mediaPlayer.setOnCompletionListener(this);
					skbar.setEnabled(true);
					seekbar_sdcard_updater();
				}

				if (!isSongPlaying)
				{
					txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[iIndexSelected]);
					txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[iIndexSelected]);
					imgvwPlayPause.setImageResource(R.drawable.playbtn);
					setTotalTime(gettime(mediaPlayer.getDuration()));
					skbar.setMax(mediaPlayer.getDuration());
					skbar.setProgress(mediaPlayer.getCurrentPosition());
					mediaPlayer.setOnCompletionListener(this);
					skbar.setEnabled(true);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs once, then reschedules itself every 1000 ms. The chain ends at the next tick after
	 * seekbarUpdater is set to null, as stopMediaplayer, stopThread and checkForMediaPlayerRunning
	 * do.
	 */
	public void seekbarPlayingTimeUpdater()
	{
		try
		{
			// When the flag is set, the pending position iProgr is applied once and the flag is
			// cleared.
			if (iFlagThread == 1)
			{
				skbar.setProgress(iProgr);
				iFlagThread = 0;
			}

			// Once progress reaches the maximum the bar and text stop moving, but the Runnable
			// below is still posted, so the chain goes on until seekbarUpdater is nulled.
			if (skbar.getProgress() < skbar.getMax())
			{
				int position = mediaPlayer.getCurrentPosition();
				// Example: a position of 75400 ms gives 75 s, so 1 minute and 15 seconds, which
				// the Handler shows as "01:15".
				iValueInSecs = gettime(position);
				istart_time_mins = iValueInSecs / 60;
				istart_time_secs = iValueInSecs % 60;

				try
				{
					// The text is set in handleMessage rather than here. The Handler is created
					// when this activity is built, so it runs on the main thread.
					handler.sendMessage(handler.obtainMessage());
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				skbar.setProgress(mediaPlayer.getCurrentPosition());
			}

			// A new Runnable each tick. It checks the static field when it runs, so nulling the
			// field stops the chain after at most one more second.
			seekbarUpdater = new Runnable()
			{

				@Override
				public void run()
				{
					if (seekbarUpdater != null)
						seekbarPlayingTimeUpdater();
				}
			};

			handler.postDelayed(seekbarUpdater, 1000);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Formats the shared minutes and seconds as the start time, putting a 0 in front of each part
	 * below 10: 3 min 7 s gives "03:07" and 12 min 5 s gives "12:05". Only minutes and seconds
	 * both at 10 or above get a leading space, so 12 min 34 s gives " 12:34".
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (istart_time_secs < 10)
			{
				if (istart_time_mins < 10)
					txtvwStartTime.setText("0" + istart_time_mins + ":" + "0" + istart_time_secs);
				else
					txtvwStartTime.setText(istart_time_mins + ":" + "0" + istart_time_secs);
			} else
			{
				if (istart_time_mins < 10)
					txtvwStartTime.setText("0" + istart_time_mins + ":" + istart_time_secs);
				else
					txtvwStartTime.setText(" " + istart_time_mins + ":" + istart_time_secs);
			}
		}
	};

	/**
	 * iPositionInSecs holds the local updater's position in whole seconds.
	 */
	static int ivalue, iPositionInSecs, ivalue2;

	/**
	 * Moves iIndexSelected to the next downloaded song, wrapping at the end and searching at most
	 * one full lap. If no downloaded song is found it calls listEmpty. A found song plays only
	 * when its download status is COMPLETE; otherwise nothing happens. Example: with 4 songs,
	 * songs 1 and 3 downloaded and index 1, it checks 2, moves on to 3 and plays 3.
	 */
	public void onNextClickedFromSDCardSongs(View v)
	{
		// An index already past the end, with repeat off, starts again at 0 and checks index 0
		// itself before moving on.
		if (iIndexSelected >= SongScreen.strarrSongPlayingList.length & !bRepeat)
		{
			iIndexSelected = 0;
			String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
			// Starts as true, so if the lookup throws, the search stops at the current index
			// instead of moving on.
			Boolean downloaded = true;
			try
			{
				downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			for (int len = 0; downloaded != true && len < SongScreen.strarrSongPlayingList.length; len++)
			{

				iIndexSelected++;
				if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
					iIndexSelected = 0;

				songName = SongScreen.strarrSongPlayingList[iIndexSelected];
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (downloaded == true)
			{
				String songPath = "/sdcard/" + SongScreen.strdirName + "/" + songName + ".abc";
				// Plays the file path the download manager holds for that song's URL.
				if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url.get(iIndexSelected)) == Status.COMPLETE)
				{
					String filepath = SongScreen.downloader.getFilePath(SongScreen.vectorSonglist_url
							.get(iIndexSelected));
					play_fromSdcard(filepath);
				}
			} else
			{
				listEmpty();
			}

		} else
		{
			// The usual case: step one forward first, then check, so the current song is not
			// chosen again unless it is the only downloaded one.
			iIndexSelected++;
			if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
				iIndexSelected = 0;
			String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
			Boolean downloaded = true;
			try
			{
				downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			for (int len = 0; downloaded != true && len < SongScreen.strarrSongPlayingList.length; len++)
			{

				iIndexSelected++;
				if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
					iIndexSelected = 0;

				songName = SongScreen.strarrSongPlayingList[iIndexSelected];
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			if (downloaded == true)
			{
				if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url.get(iIndexSelected)) == Status.COMPLETE)
				{
					String filepath = SongScreen.downloader.getFilePath(SongScreen.vectorSonglist_url
							.get(iIndexSelected));
					play_fromSdcard(filepath);
				}
			} else
			{
				listEmpty();
			}
		}
	}

	/**
	 * Plays a local file on the calling thread: the old player is released, a new one is prepared
	 * synchronously, then started, and the bar, updater, notification and total time are set. The
	 * notification text and iCurrentPlayingIndex come from iIndexSelected, not from songpath, so
	 * callers keep those in step.
	 */
	public void play_fromSdcard(String songpath)
	{

		skbar.setEnabled(true);
		skbar.setSecondaryProgress(0);

		stopMediaplayer();
		try
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(songpath);
			// A missing or unreadable file throws here and ends in the catches below; mediaPlayer
			// then holds a new player that was never prepared.
			mediaPlayer.prepare();

			iCurrentPlayingIndex = iIndexSelected;

			imgvwPlayPause.setImageResource(R.drawable.pausebtn);
			iFlag_thread = 0;
			SongScreen.hideProgressDialog();

			mediaPlayer.start();
			SongScreen.refreshAdapter();
			generateNotification();

			bSongPlaying = true;
			isSongPlaying = true;

			try
			{
				skbar.setEnabled(true);
				skbar.setProgress(0);
				skbar.setMax(mediaPlayer.getDuration());
				// Starts the local updater chain for this track.
				seekbar_sdcard_updater();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				setTotalTime(gettime(mediaPlayer.getDuration()));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			iFlag_play = 1;
			// Completion is set after start, so the end of the track drives onCompletion on this
			// screen.
			mediaPlayer.setOnCompletionListener(this);
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes whole seconds. 215 gives "03:35", 605 gives "10:05" and 754 gives " 12:34"; only
	 * minutes and seconds both at 10 or above get the leading space.
	 */
	public void setTotalTime(int total_time)
	{
		// compute the time duration in minutes and seconds
		int itimeinmins = total_time / 60;
		int itimeinsec = total_time % 60;

		// update the end time (total time) of media player
		// as the time duration is calculated
		if (itimeinsec < 10)
		{
			if (itimeinmins < 10)
				txtvwEndTime.setText("0" + itimeinmins + ":" + "0" + itimeinsec);
			else
				txtvwEndTime.setText(itimeinmins + ":" + "0" + itimeinsec);
		} else
		{
			if (itimeinmins < 10)
				txtvwEndTime.setText("0" + itimeinmins + ":" + itimeinsec);
			else
				txtvwEndTime.setText(" " + itimeinmins + ":" + itimeinsec);
		}
	}

	public int gettime(int millis)
	{
		// Integer division drops the remainder, so 1999 ms gives 1 s.
		return millis / 1000;
	}

	/**
	 * Releases any player and leaves mediaPlayer null. A playing player is stopped, reset and
	 * released; a looping one is reset and released; any other player is released by the second
	 * block below. Each path that releases also nulls seekbarUpdater, ending the updater chain.
	 */
	static void stopMediaplayer()
	{
		try
		{
			if (mediaPlayer != null)
			{
				try
				{
					if (mediaPlayer.isPlaying())
					{
						try
						{
							mediaPlayer.stop();
							mediaPlayer.reset();
							seekbarUpdater = null;
							notification2 = null;
							mediaPlayer.release();
							mediaPlayer = null;

						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						try
						{
							if (mediaPlayer.isLooping())

							{
								mediaPlayer.reset();
								seekbarUpdater = null;
								notification2 = null;
								mediaPlayer.release();
								mediaPlayer = null;
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		try
		{
			// Catches the paused, prepared or idle players that the first block left alone.
			if (mediaPlayer != null)
			{
				seekbarUpdater = null;
				notification2 = null;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Shuffle and repeat exclude each other: turning one on turns the other off and resets its
		// icon.
		if (v == imgvwShuffle)
		{
			if (bRandomEnabled == true)
			{
				Toast.makeText(cntx, "Shuffle mode is off", Toast.LENGTH_SHORT).show();
				bRandomEnabled = false;
				imgvwShuffle.setImageResource(R.drawable.shuffleicon);
			} else
			{
				Toast.makeText(cntx, "Shuffle mode is on", Toast.LENGTH_SHORT).show();
				bRepeat = false;
				imgvwRepeate.setImageResource(R.drawable.repeaticon);

				bRandomEnabled = true;
				txtvwStartTime.setText("00:00");
				imgvwShuffle.setImageResource(R.drawable.shuffleicon_selected);
			}
		} else if (v == imgvwRepeate)
		{
			if (bRepeat == true)
			{
				Toast.makeText(cntx, "Repeat mode is off", Toast.LENGTH_SHORT).show();
				bRepeat = false;
				imgvwRepeate.setImageResource(R.drawable.repeaticon);
			} else
			{
				Toast.makeText(cntx, "Repeat mode is on", Toast.LENGTH_SHORT).show();
				bRandomEnabled = false;

				imgvwShuffle.setImageResource(R.drawable.shuffleicon);
				bRepeat = true;
				txtvwStartTime.setText("00:00");

				imgvwRepeate.setImageResource(R.drawable.repeaticon_selected);
			}

		} else if (v == imgvwPlayPause)
		{
			onSongPlayPauseClicked(v);
		} else if (v == imgvwBack)
		{
			// Back and the heading title do the same thing. In the fullscreen wallpaper screen
			// they go back to the wallpaper list; elsewhere they open the home screen with
			// CLEAR_TOP and an EXIT extra and finish this screen.
			if (cntx instanceof AFullscreenWallpaer)
			{
				finish();
				Intent intentWall = new Intent(this, WallpaperScreen.class);
				startActivity(intentWall);
			} else
			{
				imgvwRegistration.setVisibility(View.GONE);
				imgvwShareApp.setVisibility(View.VISIBLE);
				Intent intentHome = new Intent(this, AHomeScreen.class);
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentHome.putExtra("EXIT", true);
				finish();
				startActivity(intentHome);
			}
		} else if (v == txtvwheadingTitle)
		{
			if (cntx instanceof AFullscreenWallpaer)
			{
				finish();
				Intent intentWall = new Intent(this, WallpaperScreen.class);
				startActivity(intentWall);
			} else
			{
				imgvwRegistration.setVisibility(View.GONE);
				imgvwShareApp.setVisibility(View.VISIBLE);
				Intent intentHome = new Intent(this, AHomeScreen.class);
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentHome.putExtra("EXIT", true);
				finish();
				startActivity(intentHome);
			}
		} else if (v == imgvwNext)
		{
			try
			{
				// Next works only while a player exists; with no player this click does nothing.
				// The current track is stopped first.
				if (mediaPlayer != null)
				{
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
						bSongPlaying = false;
					}

					// No rows in SongScreen's list counts as an empty list.
					int childCount = SongScreen.lstvwTable.getChildCount();
					if (childCount > 0)
					{
						if (bStreaming)
						{
							// Reads the connection flag from the last isInternetConnected call; it
							// is not refreshed here.
							if (Utility.isconnected)
							{
								onNextClicked(v);
							} else
							{
								Toast.makeText(ABaseScreen.this, "Internet connection is not available.",
										Toast.LENGTH_SHORT).show();
							}

						} else
						{
							if (SongScreen.vectorDownloadedItemName.isEmpty())
							{
								SongScreen.showdialog("" + getString(R.string.app_name),
										"No Songs are downloaded.");
							}

							else
							{
								// Local mode runs the same wrap-and-search as
								// onNextClickedFromSDCardSongs, and also highlights the chosen row
								// with setSelection before playing.
								if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
								{
									iIndexSelected = 0;
									String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
									Boolean downloaded = true;
									try
									{
										downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
									} catch (Exception e)
									{
										e.printStackTrace();
									}
									for (int len = 0; downloaded != true
											&& len < SongScreen.strarrSongPlayingList.length; len++)
									{

										iIndexSelected++;
										if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
											iIndexSelected = 0;

										songName = SongScreen.strarrSongPlayingList[iIndexSelected];
										try
										{
											downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
										} catch (Exception e)
										{
											e.printStackTrace();
										}

									}

									if (downloaded == true)
									{
										String songPath = "/sdcard/" + SongScreen.strdirName + "/" + songName
												+ ".abc";
										if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url
												.get(iIndexSelected)) == Status.COMPLETE)
										{
											String filepath = SongScreen.downloader
													.getFilePath(SongScreen.vectorSonglist_url.get(iIndexSelected));
											SongScreen.setSelection(iIndexSelected);
											play_fromSdcard(filepath);
										}
									} else
									{
										listEmpty();
									}

								} else
								{
									iIndexSelected++;
									if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
										iIndexSelected = 0;
									String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
									Boolean downloaded = true;
									try
									{
										downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
									} catch (Exception e)
									{
										e.printStackTrace();
									}
									for (int len = 0; downloaded != true
											&& len < SongScreen.strarrSongPlayingList.length; len++)
									{

										iIndexSelected++;
										if (iIndexSelected >= SongScreen.strarrSongPlayingList.length)
											iIndexSelected = 0;

										songName = SongScreen.strarrSongPlayingList[iIndexSelected];
										try
										{
											downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
										} catch (Exception e)
										{
											e.printStackTrace();
										}

									}
									if (downloaded == true)
									{
										if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url
												.get(iIndexSelected)) == Status.COMPLETE)
										{
											String filepath = SongScreen.downloader
													.getFilePath(SongScreen.vectorSonglist_url.get(iIndexSelected));
											SongScreen.setSelection(iIndexSelected);
											play_fromSdcard(filepath);
										}
									} else
									{
										listEmpty();
									}
								}
							}
						}
					} else
					{
						listEmpty();
					}
				}
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			}

		} else if (v == imgvwPrevious)
		{

			try
			{
				// Previous mirrors next backwards: a player has to exist, the current track is
				// stopped, and an empty list ends in listEmpty.
				if (mediaPlayer != null)
				{
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
						bSongPlaying = false;
					}

					int childCount = SongScreen.lstvwTable.getChildCount();
					if (childCount > 0)
					{
						if (bStreaming)
						{

							// The dialog goes up before the search; onPreviousClicked hides it
							// when every candidate is downloaded.
							SongScreen.showProgressDialog(this, "" + getString(R.string.app_name),
									"Streaming song...");
							onPreviousClicked(v);

						} else
						{
							if (SongScreen.vectorDownloadedItemName.isEmpty())
							{
								SongScreen.showdialog("" + getString(R.string.app_name),
										"No Songs are downloaded.");
							}

							else
							{

								// An index below zero wraps to the last song and checks that song
								// before stepping back.
								if (iIndexSelected < 0)
								{
									iIndexSelected = SongScreen.strarrSongPlayingList.length - 1;
									String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
									Boolean downloaded = true;
									try
									{
										downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
									} catch (Exception e)
									{
										e.printStackTrace();
									}
									for (int len = 0; downloaded != true
											&& len < SongScreen.strarrSongPlayingList.length; len++)
									{
										iIndexSelected--;
										if (iIndexSelected < 0)
											iIndexSelected = SongScreen.strarrSongPlayingList.length - 1;

										songName = SongScreen.strarrSongPlayingList[iIndexSelected];
										try
										{
											downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
									if (downloaded == true)
									{
										if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url
												.get(iIndexSelected)) == Status.COMPLETE)
										{
											String filepath = SongScreen.downloader
													.getFilePath(SongScreen.vectorSonglist_url.get(iIndexSelected));
											SongScreen.setSelection(iIndexSelected);
											play_fromSdcard(filepath);
										}
									} else
									{
										listEmpty();
									}

								} else
								{
									try
									{
										// The usual case steps back first; below zero it wraps to
										// the last index. Example: with 5 songs and index 0 it
										// moves to 4.
										iIndexSelected--;
										if (iIndexSelected < 0)
											iIndexSelected = SongScreen.strarrSongPlayingList.length - 1;
										String songName = SongScreen.strarrSongPlayingList[iIndexSelected];
										Boolean downloaded = true;
										try
										{
											downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
										} catch (Exception e)
										{
											e.printStackTrace();
										}

										for (int len = 0; downloaded != true
												&& len < SongScreen.strarrSongPlayingList.length; len++)
										{

											iIndexSelected--;
											if (iIndexSelected < 0)
												iIndexSelected = SongScreen.strarrSongPlayingList.length - 1;

											songName = SongScreen.strarrSongPlayingList[iIndexSelected];
											try
											{
												downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
											} catch (Exception e)
											{
												e.printStackTrace();
											}

										}

										if (downloaded == true)
										{
											if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url
													.get(iIndexSelected)) == Status.COMPLETE)
											{
												String filepath = SongScreen.downloader
														.getFilePath(SongScreen.vectorSonglist_url
																.get(iIndexSelected));
												SongScreen.setSelection(iIndexSelected);
												play_fromSdcard(filepath);
											}
										} else
										{
											listEmpty();
										}

									} catch (Exception e)
									{
										e.printStackTrace();
									}

								}
							}
						}
					} else
					{
						listEmpty();
					}
				}
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		} else if (v == imgvwShareApp)
		{
			Intent intentShare = new Intent(this, SocialMediaScreen.class);
			startActivity(intentShare);
		} else if (v == imgvwRegistration)
		{
			Intent intentRegister = new Intent(this, UserRegistration.class);
			startActivity(intentRegister);
		}
	}

	public static void askForInApp(Context cntx)
	{
		purchaseAlert = new AlertDialog.Builder(cntx);
		purchaseAlert.setMessage("Would you like to purchase the app?");
		purchaseAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		purchaseAlert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		purchaseAlert.show();
	}

	/**
	 * Drains the download queue on a background thread, always taking the head entry, whose list
	 * position picks the name and URL. The loop ends only when vectorDownloadQueuePos is empty;
	 * inside this loop entries are removed only on the two error codes below.
	 */
	private void downloadQueuedSongs(int ivalue2)
	{
		threadDownloadSong = new Thread(new Runnable()
		{

			public void run()
			{
				com.cyrenia.data.DownloadManager.isDownloadFinished = true;
				while (!SongScreen.vectorDownloadQueuePos.isEmpty())
				{
					try
					{
						bStartDownloading = true;
						int current_loc = SongScreen.vectorDownloadQueuePos.elementAt(0).intValue();
						SongScreen.strFilename = SongScreen.vectorSonglist.elementAt(current_loc);
						String songUrl = SongScreen.vectorSonglist_url.elementAt(current_loc);
						downloadManager.DownloadSongFromServer(SongScreen.strdirName, SongScreen.strFilename,
								songUrl, cntx);

						if (!com.cyrenia.data.DownloadManager.isDownloadFinished)
						{

							if (com.cyrenia.data.DownloadManager.error == 2)
							{
								// Both queues drop their head together, so queue positions and
								// queued names stay aligned.
								SongScreen.vectorDownloadQueuePos.removeElementAt(0);
								SongScreen.vectorDownloadedQueueName.removeElementAt(0);
								// Dialogs have to be shown on the UI thread, hence runOnUiThread
								// from this worker.
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										SongScreen.showdialog(
												"" + getString(R.string.app_name),
												"Unexcepted error occured while downloading.");

									}
								});
							}
							if (com.cyrenia.data.DownloadManager.error == 1)
							{
								SongScreen.icache += 1;
								// The counter goes up once per error 1, and the head is dropped
								// when it passes 3, at the fourth such error.
								if (SongScreen.icache > 3)
								{
									SongScreen.vectorDownloadQueuePos.removeElementAt(0);
									SongScreen.vectorDownloadedQueueName.removeElementAt(0);
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											SongScreen.showdialog(
													"" + getString(R.string.app_name),
													"Connection lost.Please try again");

										}
									});
								}
							}
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				notification3 = null;
				bStartDownloading = false;
			}
		});
		threadDownloadSong.start();

	}

	public static int retrieveInAppStatus()
	{
		// Reads the "InApp" integer from the default preferences, 0 if it is absent. It uses the
		// static cntx, so a screen must have bound its controls first.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(cntx);
		int inapp = settings.getInt("InApp", 0);
		return inapp;
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath)
	{}

	/**
	 * Streaming previous. It adds one to the stored play count, steps currentSongPosition back
	 * with wrap-around, and skips songs that are already downloaded, because streaming plays only
	 * songs that are not. A position outside the list range does nothing. The URL vector and name
	 * array are taken to be the same length and order.
	 */
	public void onPreviousClicked(View v)
	{
		if (SongScreen.vectorSonglist_url != null && SongScreen.vectorSonglist_url.size() > 0)
		{
			AppPreferenceManager appPref = new AppPreferenceManager(cntx);
			iLastCount = appPref.getSongPlayCount();
			// The count goes up before a song is chosen, even when nothing ends up playing.
			appPref.setSongPlayCount(iLastCount + 1);

			// At index 0 it wraps to the last song: with 5 URLs, position 0 becomes 4.
			if (currentSongPosition == 0)
			{
				currentSongPosition = SongScreen.vectorSonglist_url.size() - 1;

				String songName = SongScreen.strarrSongPlayingList[currentSongPosition];

				// Starts as false, so a failing lookup streams the current candidate.
				Boolean downloaded = false;
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Keeps stepping back while the candidate is downloaded, for at most one lap.
				for (int len = 0; downloaded != false && len < SongScreen.strarrSongPlayingList.length; len++)
				{

					currentSongPosition--;
					if (currentSongPosition < 0)
						currentSongPosition = SongScreen.strarrSongPlayingList.length - 1;

					songName = SongScreen.strarrSongPlayingList[currentSongPosition];
					try
					{
						downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				// If every song is downloaded nothing streams, and only the progress dialog is
				// hidden.
				if (downloaded == false)
				{
					startMediaPlayer(currentSongPosition);
				} else
					SongScreen.hideProgressDialog();

			} else if (currentSongPosition > 0
					&& currentSongPosition <= (SongScreen.vectorSonglist_url.size() - 1))
			{
				currentSongPosition--;

				String songName = SongScreen.strarrSongPlayingList[currentSongPosition];
				Boolean downloaded = false;
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				for (int len = 0; downloaded != false && len < SongScreen.strarrSongPlayingList.length; len++)
				{

					currentSongPosition--;
					if (currentSongPosition < 0)
						currentSongPosition = SongScreen.strarrSongPlayingList.length - 1;

					songName = SongScreen.strarrSongPlayingList[currentSongPosition];
					try
					{
						downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				if (downloaded == false)
				{
					startMediaPlayer(currentSongPosition);
				} else
					SongScreen.hideProgressDialog();

			}
		}
	}

	/**
	 * Shows the stopped state and a toast, and disables the bar, so nothing can be dragged.
	 */
	void listEmpty()
	{
		skbar.setProgress(0);
		skbar.setSecondaryProgress(0);
		txtvwStartTime.setText("00:00");
		txtvwEndTime.setText("00:00");
		imgvwPlayPause.setImageResource(R.drawable.playbtn);
		Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
		skbar.setEnabled(false);
	}

	/**
	 * Streaming next mirrors onPreviousClicked forwards: play count, step with wrap from the last
	 * index back to 0, skip downloaded songs for at most one lap, and stream the first song that
	 * is not downloaded. When all are downloaded, nothing is played.
	 */
	public void onNextClicked(View v)
	{
		if (SongScreen.vectorSonglist_url != null && SongScreen.vectorSonglist_url.size() > 0)
		{
			AppPreferenceManager appPref = new AppPreferenceManager(cntx);
			iLastCount = appPref.getSongPlayCount();
			appPref.setSongPlayCount(iLastCount + 1);

			// At the last index it wraps to 0: with 5 URLs, position 4 becomes 0.
			if (currentSongPosition == (SongScreen.vectorSonglist_url.size() - 1))
			{
				currentSongPosition = 0;

				String songName = SongScreen.strarrSongPlayingList[currentSongPosition];

				Boolean downloaded = false;
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				for (int len = 0; downloaded != false && len < SongScreen.strarrSongPlayingList.length; len++)
				{

					currentSongPosition++;
					if (currentSongPosition >= SongScreen.strarrSongPlayingList.length)
						currentSongPosition = 0;

					songName = SongScreen.strarrSongPlayingList[currentSongPosition];
					try
					{
						downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				if (downloaded == false)
				{
					startMediaPlayer(currentSongPosition);
				}
			} else if (currentSongPosition >= 0
					&& currentSongPosition < (SongScreen.vectorSonglist_url.size() - 1))
			{
				// Otherwise it steps forward first and then checks, so the current song is chosen
				// again only after a full lap.
				currentSongPosition++;

				String songName = SongScreen.strarrSongPlayingList[currentSongPosition];
				Boolean downloaded = false;
				try
				{
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				for (int len = 0; downloaded != false && len < SongScreen.strarrSongPlayingList.length; len++)
				{

					currentSongPosition++;
					if (currentSongPosition >= SongScreen.strarrSongPlayingList.length)
						currentSongPosition = 0;

					songName = SongScreen.strarrSongPlayingList[currentSongPosition];
					try
					{
						downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				if (downloaded == false)
				{
					startMediaPlayer(currentSongPosition);
				}
			}

		}
	}

	public void playFirstSongOnAppStart()
	{
		// Only when no player exists; it uses the connection flag refreshed by the caller.
		if (mediaPlayer == null)
		{
			if (Utility.isconnected)
			{
				bStreaming = true;

				SongScreen.showProgressDialog(this, "" + getString(R.string.app_name),
						"Streaming song...");
				isSongPlaying = true;
				// The first play always streams index 0.
				currentSongPosition = 0;
				SongScreen.refreshAdapter();
				startMediaPlayer(0);
			} else
			{
				Toast.makeText(ABaseScreen.this, "Internet connection is not available.",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	public void onSongPlayPauseClicked(View v)
	{
		// Refreshes Utility.isconnected, which playFirstSongOnAppStart reads.
		Utility.isInternetConnected();

		boolean check = false;
		try
		{
			// A null player throws here and is caught, which leaves check false; the null branch
			// below handles that case.
			check = mediaPlayer.isPlaying();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (SongScreen.lstvwTable != null)
			{
				// Branch order matters: with no player it streams the first song; a playing track
				// is paused; a paused track (isSongPlaying false) resumes; a track marked playing
				// that has stopped, for example after next stopped it, is restarted through
				// repeatSong.
				if (mediaPlayer == null)
				{
					playFirstSongOnAppStart();

				} else if ((mediaPlayer != null) && check == true)
				{
					imgvwPlayPause.setImageResource(R.drawable.playbtn);
					mediaPlayer.pause();
					skbar.setEnabled(false);
					isSongPlaying = false;
				} else if (isSongPlaying == false)
				{
					imgvwPlayPause.setImageResource(R.drawable.pausebtn);
					mediaPlayer.start();
					skbar.setEnabled(true);
					isSongPlaying = true;
				} else if (isSongPlaying == true && check == false)
				{
					repeatSong();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs on every click, so the list reflects the new state even if a branch threw.
		SongScreen.refreshAdapter();

	}

	/**
	 * Replays the current song: streaming uses currentSongPosition, local mode uses iIndexSelected
	 * and plays only when that download is COMPLETE.
	 */
	void repeatSong()
	{

		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			imgvwPlayPause.setImageResource(R.drawable.playbtn);
			mediaPlayer.stop();
			bSongPlaying = false;
		}

		try
		{
			if (bStreaming)
			{
				startMediaPlayer(currentSongPosition);
			} else
			{
				String songPath = SongScreen.strarrSongPlayingList[iIndexSelected];
				if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url.get(iIndexSelected)) == Status.COMPLETE)
				{
					String filepath = SongScreen.downloader.getFilePath(SongScreen.vectorSonglist_url
							.get(iIndexSelected));
					play_fromSdcard(filepath);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String Url, int iProgress)
	{}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Runs online, or in local mode at any time; a streamed track that ends offline leaves
		// everything as it is.
		if (utility.isonline() || !bStreaming)
		{
			if (SongScreen.lstvwTable.getChildCount() > 0)
			{

				// bIsStreaming only resets the controls. Otherwise the player is stopped and
				// reset, which leaves the instance idle but not null, so next, repeat and random
				// still find a player.
				if (bIsStreaming)
				{

					isSongPlaying = false;

					imgvwPlayPause.setImageResource(R.drawable.playbtn);

					skbar.setProgress(0);
					skbar.setSecondaryProgress(0);
					txtvwStartTime.setText("00:00");

				} else
				{
					try
					{
						mediaPlayer.stop();
						mediaPlayer.reset();

						skbar.setProgress(0);

						imgvwPlayPause.setImageResource(R.drawable.playbtn);
						imgvwBack.setVisibility(View.VISIBLE);
					} catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
				}

				// Repeat counts a play and replays the song; shuffle picks at random; otherwise it
				// clicks the next button, so the same checks as a user tap apply.
				if (bRepeat == true)
				{
					AppPreferenceManager appPref = new AppPreferenceManager(cntx);
					iLastCount = appPref.getSongPlayCount();
					appPref.setSongPlayCount(iLastCount + 1);
					repeatSong();
				} else
				{
					if (bRandomEnabled == true)
					{
						try
						{
							playRandomSong();
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					} else
					{
						imgvwNext.performClick();

					}
				}
			} else
			{
				listEmpty();
			}
		}
	}

	/**
	 * Picks a random song in the current mode. A list of length 0 makes nextInt throw, which the
	 * caller in onCompletion catches.
	 */
	void playRandomSong()
	{

		int min = 0;
		Random random = new Random();
		// Draws an index of the song list.
		int randomIndex = random.nextInt(SongScreen.strarrSongPlayingList.length) + min;
		String songName = SongScreen.strarrSongPlayingList[randomIndex];

		if (bStreaming)
		{

			Boolean downloaded = false;
			try
			{
				downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Streaming walks on from the drawn index, for at most one lap, until it finds a song
			// that is not downloaded. Local mode, below, walks on until it finds one that is.
			for (int len = 0; downloaded != false && len < SongScreen.strarrSongPlayingList.length; len++)
			{
				// The index wraps with modulo: with 6 songs, (5 + 1) % 6 gives 0.
				randomIndex = (randomIndex + 1) % SongScreen.strarrSongPlayingList.length;
				try
				{
					songName = SongScreen.strarrSongPlayingList[randomIndex];
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// If every song is downloaded, nothing streams.
			if (downloaded == false)
			{
				currentSongPosition = randomIndex;
				startMediaPlayer(randomIndex);

			}

		} else
		{
			// Starts as true, so a failing lookup plays the drawn song if its download is
			// complete.
			Boolean downloaded = true;
			try
			{
				downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			for (int len = 0; downloaded != true && len < SongScreen.strarrSongPlayingList.length; len++)
			{
				randomIndex = (randomIndex + 1) % SongScreen.strarrSongPlayingList.length;
				try
				{
					songName = SongScreen.strarrSongPlayingList[randomIndex];
					downloaded = SongScreen.vectorDownloadedItemName.contains(songName);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// A downloaded song plays only if its status is COMPLETE, and it is highlighted first.
			if (downloaded == true)
			{
				String songPath = "/sdcard/" + SongScreen.strdirName + "/" + songName + ".abc";
				if (SongScreen.downloader.getStatus(SongScreen.vectorSonglist_url.get(randomIndex)) == Status.COMPLETE)
				{
					String filepath = SongScreen.downloader.getFilePath(SongScreen.vectorSonglist_url
							.get(randomIndex));
					SongScreen.setSelection(randomIndex);
					play_fromSdcard(filepath);
				}

			} else if (downloader.getStatus(SongScreen.vectorSonglist_url.get(randomIndex)) == Status.COMPLETE)
			{
				String filepath = downloader
						.getFilePath(SongScreen.vectorSonglist_url.get(randomIndex));
				SongScreen.setSelection(randomIndex);
				play_fromSdcard(filepath);
			}
		}
	}

	/**
	 * Local-file version of the once-a-second updater. It adds a null check on the player and
	 * stops the same way, when seekbarUpdater is null.
	 */
	void seekbar_sdcard_updater()
	{

		// After a local drag, onProgressChanged stores progr and sets the flag, and this tick
		// writes that position back once.
		if (iFlag_thread == 1)
		{
			skbar.setProgress(progr);
			iFlag_thread = 0;
		}

		// The null check lets a tick that comes after the player was released skip the update and
		// still post the next tick.
		if (mediaPlayer != null && skbar.getProgress() < skbar.getMax())
		{
			int position = mediaPlayer.getCurrentPosition();
			iPositionInSecs = gettime(position);
			istart_time_mins = iPositionInSecs / 60;
			istart_time_secs = iPositionInSecs % 60;

			try
			{
				handler.sendMessage(handler.obtainMessage());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			skbar.setProgress(mediaPlayer.getCurrentPosition());
		}

		seekbarUpdater = new Runnable()
		{
			@Override
			public void run()
			{
				if (seekbarUpdater != null)
					seekbar_sdcard_updater();
			}
		};

		handler.postDelayed(seekbarUpdater, 1000);
	}

	/**
	 * Set to 1 after a streaming seek has been applied.
	 */
	static int flag_seek = 0;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only moves made by the user act. Local mode: the bar is in milliseconds, so progress
		// goes straight to seekTo, but only while playing, so a drag while paused moves just the
		// bar and sets the flag the updater reads.
		if (bIsStreaming == false)
		{

			if (fromUser && seekBar == skbar)
			{
				progr = progress;
				try
				{
					if (mediaPlayer != null && mediaPlayer.isPlaying())
						mediaPlayer.seekTo(progress);

				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				iFlag_thread = 1;
			}
		} else if (bIsStreaming == true)
		{
			// Streaming: progress is a percentage of imediaFileLengthInMilliseconds, so 40 of
			// 180000 ms seeks to 72000. A seek is allowed only below the secondary (buffered)
			// progress; past it the bar snaps back to iFlagprogress.
			if (fromUser)
			{
				if (iflagplayer == 0)
				{
					seekBar.setProgress(0);
				} else if (seekBar == skbar)
				{
					int secndryPrgrs = seekBar.getSecondaryProgress();
					if (secndryPrgrs > progress)
					{
						seekBar.setProgress(progress);
						mediaPlayer.getCurrentPosition();
						mediaPlayer.seekTo((int) ((progress * imediaFileLengthInMilliseconds) / 100f));
						mediaPlayer.getCurrentPosition();
						flag_seek = 1;
						progr = progress;
					} else
					{
						seekBar.setProgress(iFlagprogress);
					}
				}

			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{}

	/**
	 * Static, so any activity can ask to exit. Yes stops a playing player, cancels the
	 * notification, finishes the activity and ends the process; No only closes the dialog.
	 */
	public static void exitDialogFromeApp(final Activity act)
	{
		try
		{
			ExitConfirmationDialog = new AlertDialog.Builder(act);
			ExitConfirmationDialog.setTitle("" + act.getString(R.string.app_name));
			ExitConfirmationDialog.setMessage("Do you want to exit? ");
			ExitConfirmationDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					FlurryAgent.onEvent("App Ends");
					try
					{
						if(mediaPlayer!=null && mediaPlayer.isPlaying())
						{
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer=null;
						}
						// The ongoing "Now playing" notification goes with the app.
						notificationManager.cancel(iNotifID);
						act.finish();
						// kill the process
						android.os.Process.killProcess(android.os.Process.myPid());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});

			ExitConfirmationDialog.setNegativeButton("No", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			ExitConfirmationDialog.show();
		} catch (AbstractMethodError e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Ends the updater chain and interrupts the worker threads. For the download thread it also
	 * clears continueDownloading. Each thread reference is cleared only when isInterrupted reports
	 * true right after the interrupt.
	 */
	static void stopThread()
	{

		seekbarUpdater = null;
		notification2 = null;
		try
		{
			if (threadInitialiseMediaPlayer != null && threadInitialiseMediaPlayer.isAlive())
			{
				threadInitialiseMediaPlayer.interrupt();
				if (threadInitialiseMediaPlayer.isInterrupted())
				{
					threadInitialiseMediaPlayer = null;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			if (threadDownloadSong != null)
			{
				com.cyrenia.data.DownloadManager.continueDownloading = false;
				if (threadDownloadSong.isAlive())
				{
					threadDownloadSong.interrupt();
					if (threadDownloadSong.isInterrupted())
					{
						threadDownloadSong = null;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			if (threadStartMediaPlayer != null && threadStartMediaPlayer.isAlive())
			{
				threadStartMediaPlayer.interrupt();
				if (threadStartMediaPlayer.isInterrupted())
				{
					threadStartMediaPlayer = null;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stops any playing player, resets it and clears the static reference and the updater chain,
	 * so the next play builds a new player.
	 */
	static void checkForMediaPlayerRunning()
	{
		try
		{
			notification2 = null;
			seekbarUpdater = null;
			if (mediaPlayer != null)
			{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer = null;
				if (mediaPlayer != null)
				{
					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();

						mediaPlayer.reset();

					} else
					{
						mediaPlayer.reset();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDismissScreen(Ad arg0)
	{}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
	{}

	@Override
	public void onLeaveApplication(Ad arg0)
	{}

	@Override
	public void onPresentScreen(Ad arg0)
	{}

	@Override
	public void onReceiveAd(Ad arg0)
	{}

	/**
	 * Inner class, so it drives this activity's play/pause icon. Ringing pauses a playing track
	 * and records that it did; answering (offhook) keeps those flags; going idle resumes only if
	 * the listener paused it and playback had started. An outgoing call sets only bIsPhoneRinging,
	 * so it pauses without resuming later.
	 */
	class CallStateListner extends PhoneStateListener
	{

		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					// All four conditions must hold; after a call where the user had already
					// paused, bPausePlayerPhoneRinging is still false, so playback stays paused.
					if (bIsPhoneRinging && bPausePlayerPhoneRinging && mediaPlayer != null
							&& bSongPlaying)
					{
						mediaPlayer.start();
						imgvwPlayPause.setImageResource(R.drawable.pausebtn);
						bIsPhoneRinging = false;
						bPausePlayerPhoneRinging = false;
					}

					break;
				case TelephonyManager.CALL_STATE_RINGING:
					bIsPhoneRinging = true;
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						bPausePlayerPhoneRinging = true;
						mediaPlayer.pause();
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// Offhook does not set bPausePlayerPhoneRinging, so a pause made here alone is
					// not undone when the line goes idle.
					bIsPhoneRinging = true;
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						mediaPlayer.pause();
						imgvwPlayPause.setImageResource(R.drawable.playbtn);
					}
					break;
				default:
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

}
