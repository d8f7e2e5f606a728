/*
 * Shows the credits layout, puts the credits string in its heading, and wires a slide-out menu
 * that opens when the main-menu image is tapped. onCreate inflates the layout before setUpViews
 * looks up views, because findViewById finds nothing until setContentView has run. Picks in the
 * menu come back through onSlideMenuItemClick, which starts another screen. Four picks finish this
 * screen first, but share leaves it on the back stack.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coboltforge.slidemenu.SlideMenu;
import com.coboltforge.slidemenu.SlideMenuInterface;

public class CreditsScreen extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener
{
	Activity							act;
	ImageView							imgvwMainMenu;
	TextView							txtvwHeadingTitle,txtvwDirectedBy,txtvwDirectedName,txtvwCredits
										,txtvwCast,txtvwCastName,
										txtvwLyrics,txtvwLyricsName,txtvwMusicBy,txtvwMusicByName,txtvwStory
										,txtvwStoryName,txtvwProducer,txtvwProducerName,txtvwBanner,txtvwBannerName
										,txtvvEditing,txtvwEditorName;
	
	private SlideMenu					slidemenu;
	private final static int 			MYITEMID = 42;
	
	@Override
	protected void  onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_screen);
		act = this;
		// Must follow setContentView, or every lookup in setUpViews returns null.
		setUpViews();
	}
	
	private void setUpViews()
	{
		imgvwMainMenu				=	(ImageView)findViewById(R.id.ximgvwMainMenu);
		txtvwHeadingTitle			=	(TextView)findViewById(R.id.xtxtvwHeadingTitle);
		txtvwCredits				=	(TextView)findViewById(R.id.xtxtvwCredits);
		txtvwDirectedBy				=	(TextView)findViewById(R.id.xtxtvwDirectedBy);
		txtvwDirectedName			=	(TextView)findViewById(R.id.xtxtvwDirectedName);
		txtvwCast					=	(TextView)findViewById(R.id.xtxtvwCast);
		txtvwCastName				=	(TextView)findViewById(R.id.xtxtvwCastName);
		txtvwMusicBy				=	(TextView)findViewById(R.id.xtxtvwMusicBy);
		txtvwMusicByName			=	(TextView)findViewById(R.id.xtxtvwMusicByName);
		txtvwLyrics					=	(TextView)findViewById(R.id.xtxtvwLyrics);
		txtvwLyricsName				=	(TextView)findViewById(R.id.xtxtvwLyricsName);
		txtvwStory					=	(TextView)findViewById(R.id.xtxtvwStory);
		txtvwStoryName				=	(TextView)findViewById(R.id.xtxtvwStoryName);
		txtvwProducer				=	(TextView)findViewById(R.id.xtxtvwProducer);
		txtvwProducerName			=	(TextView)findViewById(R.id.xtxtvwProducerName);
		txtvwBanner					=	(TextView)findViewById(R.id.xtxtvwBanner);
		txtvwBannerName				=	(TextView)findViewById(R.id.xtxtvwBannerName);
		txtvvEditing				=	(TextView)findViewById(R.id.xtxtvvEditing);
		txtvwEditorName				=	(TextView)findViewById(R.id.xtxtvwEditorName);
		
		// If any step here throws, the trace is printed and the later steps are skipped, so the
		// menu image may be left with no click listener.
		try
		{
			txtvwHeadingTitle.setText(getString(R.string.credits));
			
			slidemenu = (SlideMenu) this.findViewById(R.id.slideMenu);
			// Passing this activity as the listener is how menu picks reach onSlideMenuItemClick.
			slidemenu.init(this, R.menu.slide,this, 333);
			slidemenu.setHeaderImage(getResources().getDrawable(R.drawable.app_icon));
			 
			SlideMenu.SlideMenuItem item1 = new SlideMenu.SlideMenuItem();
			
			imgvwMainMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// The menu was set up in init above, so showing it needs no further setup on
					// each tap.
					slidemenu.show();
					
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	

	@Override
	public void onSlideMenuItemClick(int itemId) 
	{
		// Item ids come from R.menu.slide; any id not listed falls to default and does nothing.
		switch (itemId) 
		{
		case R.id.item_song:
			// finish only marks this screen to close, so the startActivity call after it still
			// runs from this context.
			finish();
			Intent intentsong=new Intent(this,SongScreen.class);
			startActivity(intentsong);
			break;
		case R.id.item_wallpapers:
			finish();
			Intent intentwallpaper=new Intent(this,WallpaperScreen.class);
			startActivity(intentwallpaper);
			break;
			
		case R.id.item_synopsis:
			finish();
			Intent intentsynopsis=new Intent(this,SynopsisScreen.class);
			startActivity(intentsynopsis);
			break;
		case R.id.item_share:
			// No finish here, so leaving the share screen returns to the credits.
			Intent intentsocialmedia=new Intent(this,SocialMediaScreen.class);
			startActivity(intentsocialmedia);
			break;
			
		case R.id.item_aboutus:
			finish();
			Intent intentaboutus=new Intent(this,AboutUsScreen.class);
			startActivity(intentaboutus);
			break;
		
		default:
			break;
		}
	}
}
