/*
 * Displays one wallpaper image full screen. onCreate loads the URL at WallpaperScreen.iPosition in
 * SongScreen.strarrImageURL into the image view, using the shared SongScreen.imageLoader. onResume
 * refreshes the inherited playback controls when a song is still playing.
 */
package com.cyrenia.citylights;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AFullscreenWallpaer extends ABaseScreen{
	
	ImageView imgvwFullScreen;
	TextView txtvwHeadingTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_afullscreen_wallpaer);
		imgvwFullScreen = (ImageView)findViewById(R.id.ximgvwfullImage);
		txtvwHeadingTitle = (TextView)findViewById(R.id.xtxtvwHeadingTitle);
		txtvwHeadingTitle.setText(getResources().getString(R.string.wallpaper));
		// WallpaperScreen.iPosition must be a valid index into SongScreen.strarrImageURL when this
		// screen is created, or the array access throws.
		SongScreen.imageLoader.DisplayImage(SongScreen.strarrImageURL[WallpaperScreen.iPosition], imgvwFullScreen);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (mediaPlayer != null && isSongPlaying == true) {
				SongScreen.lstvwTable.setVisibility(View.VISIBLE);
				txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[iIndexSelected]);
				txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[iIndexSelected]);
				imgvwPlayPause.setImageResource(R.drawable.pausebtn);
				setTotalTime(gettime(mediaPlayer.getDuration()));
				// The max is set before the progress because the seek bar clamps progress to its
				// current max.
				skbar.setMax(mediaPlayer.getDuration());
				skbar.setProgress(mediaPlayer.getCurrentPosition());
				skbar.setEnabled(true);
				seekbar_sdcard_updater();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
