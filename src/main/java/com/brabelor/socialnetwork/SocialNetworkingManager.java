/*
 * Shares a promotional message about the app through the channel chosen at construction: a
 * Facebook feed dialog, Twitter through TwitterManager, an email, SMS or WhatsApp intent.
 * doSocialNetworking dispatches on the stored type. The Facebook path opens a session if none is
 * open, then shows a feed dialog built from the params bundle prepared in the constructor. The
 * Twitter path keeps one TwitterManager across calls and either authorizes or shows a continue
 * dialog whose buttons post, switch account or cancel. PostMessage is shared state: the Twitter
 * and WhatsApp paths overwrite it, and the continue dialog later posts whatever it holds.
 */
package com.brabelor.socialnetwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.twitter.TwitterManager;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.cyrenia.citylights.R;

import java.util.List;

public class SocialNetworkingManager {

	// Instance variables
	Activity activity;
	/**
	 * GOOGLE_PLUS has no case in doSocialNetworkingByType, so it reaches default and nothing is
	 * shared.
	 */
	public enum SocialNetworkType {FACEBOOK, TWITTER,GOOGLE_PLUS,EMAIL,MESSAGING,WHATSAPP};
	SocialNetworkType socialNetworkType;
	/**
	 * Null until the first Twitter share creates it, and replaced with a fresh instance when the
	 * user picks a different account.
	 */
	TwitterManager twitterManager;
	// Member variables

	public static final String TAG = SocialNetworkingManager.class.getSimpleName();
	/**
	 * Starts non-null and is only ever assigned non-null concatenations, so the Twitter and
	 * WhatsApp paths always replace it with the resource message plus the Play link before use.
	 */
	String PostMessage = "check out this cool app";


	/**
	 * Feed dialog parameters, filled once in the constructor and reused for every Facebook post.
	 */
	Bundle params;
	
	public SocialNetworkingManager(Activity activity,
			SocialNetworkType socialNetworkType) {
		super();
		this.activity = activity;
		this.socialNetworkType = socialNetworkType;
		
		params = new Bundle();
		// Reads string resources, so the activity must be usable at construction time.
		params.putString("name", "Check out the amazing "+activity.getString(R.string.app_name)+" Android App on Google Play Store");
		params.putString("caption", activity.getString(R.string.app_name));
		params.putString("description", activity.getString(R.string.appGooglePlayLink));
		params.putString("link", "https://play.google.com/store/apps/details?id=com.cyrenia.citylights");

	}

	public void doSocialNetworking() {
		doSocialNetworkingByType();

	}

	private void doSocialNetworkingByType() {
		// A null socialNetworkType makes this enum switch throw NullPointerException.
		switch (socialNetworkType) {
		case FACEBOOK:

			doSocialNetworkinWithFacebook();

			break;
		case TWITTER:

			doSocialNetworkinWithTwitter();
			break;

		case EMAIL:

			doSocialNetworkingWithEmail();
			break;

		case MESSAGING:

			doSocialNetworkingWithMessage();
			break;

		case WHATSAPP:

			doSocialNetworkinWithWhatsApp();
			break;

		default:
			break;
		}

	}

	// Facebook
	public void doSocialNetworkinWithFacebook() {
		

		// An already opened active session skips login and goes straight to the feed dialog.
		Session session = Session.getActiveSession();

		if (session != null && session.isOpened()) {
			// if you are logged in then post the message on facebook profile
			if (PostMessage != null) {

				publishFeedDialog(PostMessage);
			} else {
				publishFeedDialog(PostMessage);
			}
		}

		else {
			// if you are not loggedin then first need to login...
			Session.openActiveSession(activity, true,
					new Session.StatusCallback() {

						@Override
						public void call(final Session session,
								SessionState state, Exception exception) {
							Log.d(TAG, "Session :" + session.toString());
							Log.d(TAG,
									"Session is opened :" + session.isOpened());
							// Only an opened session goes on to the user request; a closed one
							// shows a failure toast, and any other state is ignored.
							if (session.isOpened()) {

								// The user lookup is asynchronous; the feed dialog appears only
								// once it returns a non-null user, otherwise nothing further
								// happens.
								Request.executeMeRequestAsync(session,
										new Request.GraphUserCallback() {

											@Override
											public void onCompleted(
													GraphUser user,
													Response response) {
												if (user != null) {
													Toast.makeText(
															activity,
															"Welcome  "
																	+ user.getName(),
															Toast.LENGTH_SHORT)
															.show();

													if (PostMessage != null) {

														publishFeedDialog(PostMessage);
													} else {
														publishFeedDialog(PostMessage);
													}
												}

											}
										});

							} else if (session.isClosed()) {
								Toast.makeText(
										activity,
										"Unable to connect facebook, please try later..",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		}

	}
	/**
	 * The message argument is ignored; the dialog content comes solely from params.
	 */
	private void publishFeedDialog(String message) {
		
			publishFeed(params);
		
	}
	private void publishFeed(Bundle params) {

		// The dialog is bound to whatever session is active when it is built.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity,
				Session.getActiveSession(), params))

				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// No error with a post_id means posted, no error without one means
						// cancelled, a cancel exception also means cancelled, and any other error
						// is reported generically.
						if (error == null) {
							// When the story is posted, show a success message
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(
										activity,
										"Successfully posted on facebook",
										Toast.LENGTH_SHORT).show();
							} else {
								// User clicked the Cancel button
								Toast.makeText(
										activity.getApplicationContext(),
										"Post Cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(activity.getApplicationContext(),
									"Post Cancelled", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Generic, ex: network error
							Toast.makeText(activity.getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}

				}).build();

		feedDialog.show();
	}

    	public void doSocialNetworkinWithTwitter(){
		
    		if(PostMessage!=null){
    			// Replaces the shared message, so the continue dialog posts this text rather than
    			// the initial one.
    			PostMessage=activity.getString(R.string.Socialsite_message)+" "+activity.getString(R.string.appGooglePlayLink);
    		}
   
			if(twitterManager==null){
			twitterManager=new TwitterManager(activity);
			}
			// The tweet text is handed to the manager before either branch, so both authorize and
			// the continue dialog have it.
			twitterManager.setTweetData(PostMessage);
			// Without a stored token the user must authorize first; with one, the continue dialog
			// is shown with dialogId 1, the only id its buttons act on.
			if(!twitterManager.isAccessTokenAvailable()){
				twitterManager.authorize();
			}
			else{
				ShowContinueDialog(twitterManager.getTwitterUserName(),1);
			}
    }
    
    public void doSocialNetworkingWithEmail(){
    		
    	String[] aEmailList = { "" }; 
		Intent emailIntent = new Intent(
		android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		activity.getString(R.string.app_name) );
		// The subject is the app name and the body is the share message followed by the Play link.
		emailIntent.setType("text/image");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		activity.getString(R.string.Socialsite_message)+" "+activity.getString(R.string.appGooglePlayLink));
		activity.startActivity(emailIntent); 
		
    }
    
    /**
     * Same email as doSocialNetworkingWithEmail, except the body ends with the given hashKey
     * instead of the Play link.
     */
    public void doSocialNetworkingWithEmailForHashKey(String hashKey){
    	

    	String[] aEmailList = { "" }; 
		Intent emailIntent = new Intent(
		android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		activity.getString(R.string.app_name) );
		emailIntent.setType("text/image");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		activity.getString(R.string.Socialsite_message)+" "+hashKey);
		activity.startActivity(emailIntent); 
    	
    }
    
    public void doSocialNetworkingWithMessage(){

    	String SMS_BODY=activity.getString(R.string.Socialsite_message)+" "+activity.getString(R.string.appGooglePlayLink);
		// SMS goes through ACTION_VIEW with the MMS/SMS directory type, with the text passed in
		// the sms_body extra.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", SMS_BODY);

		sendIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(sendIntent);
    }
    
    public void doSocialNetworkinWithWhatsApp(){
    	
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        
    	
    	 if(PostMessage!=null){
			 
		        	    PostMessage=activity.getString(R.string.Socialsite_message)+" "+activity.getString(R.string.appGooglePlayLink);

		        }
        
		  
        // Restricting the intent to the WhatsApp package means the chooser offers only that app.
        waIntent.setPackage("com.whatsapp");
        
        if (waIntent != null) {
        	// Checked before starting the activity so a missing app yields a toast instead of a
        	// failed launch.
        	if(isPackageExisted("com.whatsapp")){
        		 waIntent.putExtra(Intent.EXTRA_TEXT,PostMessage);
                 activity.startActivity(Intent.createChooser(waIntent, "Share with"));
        	}
        	else{
        		Toast.makeText(activity, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
        	}
     }
    }

	/**
	 * Scans every installed application linearly and returns true on the first exact package-name
	 * match; an empty list returns false.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = activity.getPackageManager();
		boolean bFound=false;
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage)) {
				bFound=true;
				break;
			}
		}
		return bFound;
}
	
	/**
	 * Offers three choices for an account that already has a token; dialogId 1 is the only value
	 * the continue and different-user buttons act on, while cancel always just dismisses.
	 */
	@SuppressLint("InflateParams")
	public void ShowContinueDialog(String twitterUserName, final int dialogId) {

		AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(activity);
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(R.layout.login_action_popup, null);
		DialogBuilder.setView(view);
		DialogBuilder.setCancelable(true);
		final AlertDialog continueDialog = DialogBuilder.create();

		TextView userName = (TextView) view
				.findViewById(R.id.txtTwitterUserName);
		// A null name leaves the layout's own text in place.
		if (twitterUserName != null) {
			userName.setText("Welcome : " + twitterUserName);
		}
		Button btn_continue = (Button) view.findViewById(R.id.button_continue);
		Button btn_different_user = (Button) view
				.findViewById(R.id.button_different_sign);
		Button btn_cancel = (Button) view.findViewById(R.id.button_cancel);

		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				continueDialog.dismiss();
				if (dialogId == 1) {
					// Posts the shared PostMessage, which doSocialNetworkinWithTwitter set just
					// before showing this dialog.
					twitterManager.postMessage(PostMessage);
				} 
			}
		});

		btn_different_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				continueDialog.dismiss();
				if (dialogId == 1) {
					// Clears the stored token, then builds a new manager with the same tweet text
					// and starts authorization again for another account.
					twitterManager.resetAccessToken();
					twitterManager=null;
					twitterManager=new TwitterManager(activity);
					twitterManager.setTweetData(PostMessage);
					twitterManager.authorize();
				}

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				continueDialog.dismiss();

			}
		});

		continueDialog.show();

	}
	
}
