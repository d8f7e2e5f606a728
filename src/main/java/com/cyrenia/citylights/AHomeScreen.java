/*
 * Home menu activity. bindControls points six image buttons at this activity's onClick, which
 * finishes the home screen and starts the songs, videos, about or wallpaper screen. The
 * registration image opens UserRegistration without finishing this screen. The back key goes
 * through exitDialogFromeApp, a static helper any activity can call to confirm quitting.
 * Confirming stops and drops the shared ABaseScreen player, cancels its notification and kills the
 * process.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrozo.android.UserRegistration;

public class AHomeScreen extends Activity implements View.OnClickListener{
	ImageView imgvwSongs,imgvwVideos,imgvwWallpapers,imgvwTrivia,imgvwAboutus,imgvwMoreApps,imgvwRegistration;
	/**
	 * Static, and rebuilt on each call to exitDialogFromeApp, so it holds the builder of the most
	 * recent exit dialog.
	 */
	static AlertDialog.Builder ExitConfirmationDialog;
	Context cntx;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cntx=this;
		setContentView(R.layout.home_screen);
		bindControls();
	}
	public void bindControls()
	{
		imgvwSongs=(ImageView)findViewById(R.id.ximgvwSongs);
		imgvwVideos=(ImageView)findViewById(R.id.ximgvwVideos);
		imgvwWallpapers=(ImageView)findViewById(R.id.ximgvwWallpaper);
		imgvwTrivia=(ImageView)findViewById(R.id.ximgvwTrivia);
		imgvwAboutus=(ImageView)findViewById(R.id.ximgvwAboutus);
		imgvwMoreApps=(ImageView)findViewById(R.id.ximgvwMoreApps);
		imgvwRegistration=(ImageView)findViewById(R.id.ximgvwUserRegister);
		
		imgvwSongs.setOnClickListener(this);
		imgvwVideos.setOnClickListener(this);
		imgvwWallpapers.setOnClickListener(this);
		imgvwTrivia.setOnClickListener(this);
		imgvwAboutus.setOnClickListener(this);
		imgvwMoreApps.setOnClickListener(this);
		
		// Unlike the menu buttons, this one does not finish the home screen, so returning from
		// UserRegistration lands back here.
		imgvwRegistration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentRegister=new Intent(AHomeScreen.this,UserRegistration.class);
				startActivity(intentRegister);
				
			}
		});
	
	
	}
	
	public static void exitDialogFromeApp(final Activity act) 
	{
		try 
		{
			ExitConfirmationDialog = new AlertDialog.Builder(act);
			ExitConfirmationDialog.setTitle("" + act.getString(R.string.app_name));
			ExitConfirmationDialog.setMessage("Do you want to exit? ");
	
			ExitConfirmationDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The notification is cancelled whenever a player object exists,
								// playing or not. The player itself is stopped, reset and set to
								// null only when it is currently playing.
								if (ABaseScreen.mediaPlayer != null) {
									if (ABaseScreen.mediaPlayer.isPlaying()) {
										ABaseScreen.mediaPlayer.stop();
										ABaseScreen.mediaPlayer.reset();
										ABaseScreen.mediaPlayer = null;
									}
									ABaseScreen.notificationManager.cancel(ABaseScreen.iNotifID);
								}
							
								// Finishing the activity and then killing the app's own process
								// ends the whole app, not just this screen. A failure along the
								// way is printed, and the dialog is still dismissed.
								act.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								
							} catch (Exception e) {
	
								e.printStackTrace();
								
							}
							dialog.dismiss();
						}
					});
	
			ExitConfirmationDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
	
			ExitConfirmationDialog.show();
	
		} catch (AbstractMethodError e) 
		{
			e.printStackTrace();

		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
	
	}
	@Override
	public void onBackPressed() {
		exitDialogFromeApp(AHomeScreen.this);
	}
	@Override
	public void onClick(View v) 
	{
		// Each handled case finishes this activity before starting its target, so the home screen
		// is not left underneath it on the back stack.
		switch (v.getId()) 
		{
			case R.id.ximgvwSongs:
				finish();
				Intent intentSong=new Intent(AHomeScreen.this,SongScreen.class);
				startActivity(intentSong);
				break;
			case R.id.ximgvwVideos:
				finish();
				Intent intentVideo=new Intent(AHomeScreen.this,VideoScreen.class);
				startActivity(intentVideo);
				break;
			case R.id.ximgvwAboutus:
				finish();
				Intent intentAbout=new Intent(AHomeScreen.this,AboutUsScreen.class);
				startActivity(intentAbout);
				break;
				
			case R.id.ximgvwWallpaper:
				finish();
				Intent intentWall=new Intent(AHomeScreen.this,WallpaperScreen.class);
				startActivity(intentWall);
				break;
		}
		
	}
}
