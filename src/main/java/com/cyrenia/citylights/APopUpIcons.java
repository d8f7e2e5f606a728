/*
 * A title-less popup activity with a transparent window that shows mail and Facebook icons. It
 * records the caller's screen name from the "name" extra and forwards activity results to the
 * active Facebook session.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.coboltforge.slidemenu.SlideMenu;
import com.facebook.Session;
import com.brabelor.socialnetwork.SocialNetworkingManager;

public class APopUpIcons extends Activity implements View.OnClickListener{

	private  static final int MYITEMID=42;
	ImageView imgvwFavorite,imgvwMail,imgvwMainMenu,imgvwFacebook;
	Context cntx;
	Activity mActivity;
	TextView txtvwHeadingTitle;
	String strScreenName="";
	SocialNetworkingManager socialnetworking;
	private SlideMenu slidemenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_icons);
		cntx=this;
		mActivity=this;
		// The transparent window background lets the calling screen show around the popup icons.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setUpViews();
		
		Bundle b1=getIntent().getExtras();
		// With no extras, strScreenName keeps its empty-string default.
		if (b1!=null) {
			strScreenName=b1.getString("name");
		}
	
	
	}

	

	private void setUpViews() {
	
		imgvwMail=(ImageView)findViewById(R.id.ximgvwMail);
		imgvwFacebook=(ImageView)findViewById(R.id.ximgvwFacebook);
		
		imgvwMail.setOnClickListener(this);
		imgvwFacebook.setOnClickListener(this);
	
	
	}

	@Override
	public void onClick(View v) {
		if (v != imgvwFacebook) {
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is relayed to Session.getActiveSession(), so a session must already be
		// active when a result arrives. Otherwise this call is made on null.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
}
