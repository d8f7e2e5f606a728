/*
 * Displays the synopsis text in a transparent WebView styled by a stylesheet from assets. It also
 * sets up a slide-out navigation menu and a heading in a font loaded from assets. All view work
 * runs in setUpViews from onCreate inside one try. Menu items open other screens: the share item
 * keeps this screen on the back stack, while each other handled item finishes it first. onStop
 * ends the Flurry session.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.coboltforge.slidemenu.SlideMenu;
import com.coboltforge.slidemenu.SlideMenuInterface;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SynopsisScreen extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener, AdListener {
	private static final int MYITEMID = 42;
	Activity mActivity;
	TextView txtvwHeadingTitle;
	private SlideMenu slidemenu;
	ImageView imgvwMainMenu;
	AdView adView;
	WebView xwebvwSynopsis;

	Context cntx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synopsis_screen);
		cntx = this;
		mActivity = this;
		setUpViews();

	}

	/**
	 * Order matters: the slide menu is initialised before the font is loaded, so a missing font
	 * asset still leaves the menu working but skips the WebView content.
	 */
	private void setUpViews() {
		try {
			imgvwMainMenu = (ImageView) findViewById(R.id.ximgvwMainMenu);

			slidemenu = (SlideMenu) this.findViewById(R.id.slideMenu);

			slidemenu.init(this, R.menu.slide, this, 333);
			txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
			// The font is read from the assets folder by file name. If that fails, control jumps
			// to the catch and the synopsis is never loaded.
			Typeface tf = Typeface.createFromAsset(getAssets(),"charlemagnestd_bold.otf");
			txtvwHeadingTitle.setTypeface(tf);
			txtvwHeadingTitle.setText(getString(R.string.synopsis));
			slidemenu.setHeaderImage(getResources().getDrawable(
					R.drawable.app_icon));
			new SlideMenu.SlideMenuItem();

			imgvwMainMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					slidemenu.show();
				}
			});

			xwebvwSynopsis = (WebView) findViewById(R.id.xwebvwSynopsisScreen);
			xwebvwSynopsis.getSettings().setJavaScriptEnabled(true);
			// Clearing both the colour and the background resource lets the layout behind show
			// through the WebView.
			xwebvwSynopsis.setBackgroundColor(Color.TRANSPARENT);
			xwebvwSynopsis.setBackgroundResource(0);
			xwebvwSynopsis.getSettings();

			getResources();
			// Synopsis text styled by the bundled stylesheet in assets
			String strHtml = "<html><head><link href=\"gujcss.css\" rel=\"stylesheet\" type=\"text/css\" /></head><body><span class=\"phon\">"
					+ getString(R.string.about_synopsis)
					+ "</span></body></html>";
			// With the assets base URL, the relative href gujcss.css resolves to the bundled
			// assets folder. about:blank is the history URL recorded for this page.
			xwebvwSynopsis.loadDataWithBaseURL("file:///android_asset/",
					strHtml, "text/html", "utf-8", "about:blank");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSlideMenuItemClick(int itemId) {
		switch (itemId) {
		case R.id.item_song:
			finish();
			Intent intentsong = new Intent(this, SongScreen.class);

			startActivity(intentsong);
			break;

		case R.id.item_wallpapers:
			finish();
			Intent intentwallpaper = new Intent(this, WallpaperScreen.class);

			startActivity(intentwallpaper);
			break;

		// Unlike the other items, share does not finish this screen, so back from the share screen
		// returns here.
		case R.id.item_share:
			Intent intentsocialmedia = new Intent(this, SocialMediaScreen.class);

			startActivity(intentsocialmedia);
			break;

		case R.id.item_aboutus:
			finish();
			Intent intentaboutus = new Intent(this, AboutUsScreen.class);

			startActivity(intentaboutus);
			break;

		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the analytics session whenever the screen is no longer visible.
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// Relies on adView, which must point at a view before this callback runs.
		adView.setVisibility(View.GONE);

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {

	}
}
