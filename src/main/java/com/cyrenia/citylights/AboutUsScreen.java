/*
 * About screen built on ABaseScreen. setUpViews swaps the share icon for the registration icon,
 * links the two logos to external web pages, and renders the about text as HTML in a transparent
 * WebView styled by an asset stylesheet. The inherited mini player layout is shown only while a
 * song plays, and onResume refreshes its labels, play/pause icon and seek bar. Back reverses the
 * icon swap and returns to AHomeScreen with the activities above it cleared.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutUsScreen extends ABaseScreen
{
	
	private static final int MYITEMID = 42;
	Context cntx;
	static Boolean bAboutUsFlag = false;
	ImageView imgvwCyreNia,imgvwBrabelorLogo,imgvwMainMenu,imgvwBack;
	WebView webvwAboutUs;
	TextView txtvwHeadingTitle;
	LinearLayout linlayMediaplayer;
	Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.about_us_screen);
		cntx=this;
		act=this;
		setUpViews();
	
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private void setUpViews() 
	{
		try 
		{
			imgvwCyreNia=(ImageView)findViewById(R.id.ximgvwCyreNia);
			imgvwBrabelorLogo=(ImageView)findViewById(R.id.ximgvwBrabelorLogo);
			webvwAboutUs=(WebView)findViewById(R.id.xwebvwAboutUs);
			txtvwHeadingTitle=(TextView)findViewById(R.id.xtxtvwHeadingTitle);
			// These header icons belong to ABaseScreen, and onBackPressed restores their previous
			// visibility before leaving.
			imgvwRegistration.setVisibility(View.VISIBLE);
			imgvwShareApp.setVisibility(View.GONE);
			
			Typeface tfTitle=Typeface.createFromAsset(getAssets(), "HelveticaNeueLTStd-Ex_0.otf");
			txtvwHeadingTitle.setText(getString(R.string.about_us));
			
			// JavaScript must be enabled for the javascript: URL below to set the body text colour
			// to white.
			webvwAboutUs.getSettings().setJavaScriptEnabled(true);
			webvwAboutUs.setBackgroundColor(Color.TRANSPARENT);
			webvwAboutUs.setBackgroundResource(0x00000000);
			webvwAboutUs.setFocusable(false);
			webvwAboutUs.setFocusableInTouchMode(false);
			webvwAboutUs.loadUrl("javascript:document.body.style.color=\"white\";"); 
						
			
			imgvwCyreNia.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Uri uriUrl = Uri.parse("http://www.music-label.example"); 
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					startActivity(launchBrowser);
				}
			});
			
			imgvwBrabelorLogo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Uri uriUrl = Uri.parse("http://www.app-developer.example"); 
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					startActivity(launchBrowser);
				}
			});
			
			
			// The layout is hidden first and shown again only when isSongPlaying is set, so the
			// mini player appears just during playback.
			linlayMediaplayer=(LinearLayout)findViewById(R.id.xlinlayMiniPlayerLayout);
			linlayMediaplayer.setVisibility(View.GONE);
			if (isSongPlaying) {
				linlayMediaplayer.setVisibility(View.VISIBLE);
			}
			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}


		String text="<html><head>"
			      + "<link href=\"gujcss.css\" rel=\"stylesheet\" type=\"text/css\" />"
			      + "</head>"
			      + "<body>"
			      + "<span class=\"phon\">"+getString(R.string.aboutus_description)+"</span>" 
			      + "</body></html>";
			
			// The asset base URL lets the relative gujcss.css link resolve against the app's
			// assets folder. This call sits after the try block, so it still runs if setup threw
			// earlier.
			webvwAboutUs.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8","about:blank");
		
	}
	@Override
	public void onBackPressed() {
		imgvwRegistration.setVisibility(View.GONE);
		imgvwShareApp.setVisibility(View.VISIBLE);
		Intent intentHome = new Intent(AboutUsScreen.this,AHomeScreen.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing AHomeScreen
		// instead of adding another copy.
		intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentHome.putExtra("EXIT",true);
		finish();
		startActivity(intentHome);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (mediaPlayer != null && isSongPlaying == true) 
			{
				SongScreen.lstvwTable.setVisibility(View.VISIBLE);
				txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[iIndexSelected]);
				txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[iIndexSelected]);
				imgvwPlayPause.setImageResource(R.drawable.pausebtn);
				setTotalTime(gettime(mediaPlayer.getDuration()));
				skbar.setProgress(mediaPlayer.getCurrentPosition());
				skbar.setMax(mediaPlayer.getDuration());
				skbar.setEnabled(true);
				seekbar_sdcard_updater();
			}

			// When paused, the labels and seek bar still show the current track, with the play
			// icon and this screen set as the player's completion listener.
			if (!isSongPlaying) 
			{
				txtvwSongName.setText("" + SongScreen.strarrSongPlayingList[iIndexSelected]);
				txtvwSingerName.setText("" + SongScreen.strarrPlayingSingerName[iIndexSelected]);
				imgvwPlayPause.setImageResource(R.drawable.playbtn);
				setTotalTime(gettime(mediaPlayer.getDuration()));
				skbar.setProgress(mediaPlayer.getCurrentPosition());
				skbar.setMax(mediaPlayer.getDuration());
				mediaPlayer.setOnCompletionListener(this);
				skbar.setEnabled(true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
