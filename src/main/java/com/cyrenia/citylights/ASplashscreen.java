/*
 * Splash activity. When it is the root of its task, it logs the app signing-key hash, starts push
 * registration through UserRegistration and ServerUtilities, then starts a background thread. The
 * thread waits about two seconds and then picks the next screen from the "UserRegistration" flag
 * in the default shared preferences. A registered user goes to AHomeScreen, an unregistered user
 * with a non-empty UserRegistration.regId goes to registration, and anyone else goes home.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;

import com.lanrozo.android.GCMReceiver;
import com.lanrozo.android.ServerUtilities;
import com.lanrozo.android.UserRegistration;
import com.brabelor.socialnetwork.SocialNetworkingManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ASplashscreen extends Activity {
	static Thread spThread;
	/**
	 * The wait loop keeps counting only while this is true; clearing it ends the wait early.
	 */
	boolean _active = true;
	
	/**
	 * Splash length in milliseconds. The loop sleeps in 100 ms steps, so 2000 means 20 sleeps.
	 */
	int _splashTime = 2000;
	
	public static String className = ".AHomeScreen";
	public static String PACKAGE_NAME = "";
	int pass = 1;
	
	public String ApplicationProductCode="YOUR_PRODUCT_CODE";
	public static String strHashKey = "";
	String Facebookid = "YOUR_FACEBOOK_APP_ID";
	
	GCMReceiver mConnReceiver;
	UserRegistration userinfo;

	ServerUtilities serverutility;
	boolean buserInfo;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// When this activity is not the root of its task, it finishes at once, so the splash setup
		// runs only for a fresh task.
		if (!isTaskRoot()) {

			finish();

		} else {
		context=ASplashscreen.this;
		GetKeyHash();
		PACKAGE_NAME = getApplicationContext().getPackageName();
		try {
			mConnReceiver = new GCMReceiver();
			userinfo=new UserRegistration();
			
			serverutility = new ServerUtilities(ASplashscreen.this);
			userinfo.doPushNotifiacationProcess(context.getApplicationContext());
			serverutility.settingProductCode(ApplicationProductCode);
		
			
		} catch (Exception e1) {
		
			e1.printStackTrace();
		}

		spThread = new Thread() {
			public void run() {
				try {
					int waited = 0;

					while (_active && (waited < _splashTime)) {
						 sleep(100);
						if (_active) {
							waited += 100;
						}
					}

				} catch (InterruptedException e) {
					// an interrupted wait just moves on to the next screen
				} finally {
					
					// The finally block runs whether the wait finished or was interrupted, so
					// navigation happens in both cases.
					finish();
					SharedPreferences shardPref = PreferenceManager.getDefaultSharedPreferences(ASplashscreen.this);
					try {
						// Defaults to false, so a device with no saved flag is treated as
						// unregistered.
						buserInfo=shardPref.getBoolean("UserRegistration", false);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					try {
						// Registration is offered only when the flag is false and a push
						// registration id is present. An empty id sends the user home instead.
						if (buserInfo) {
							Intent intentHome = new Intent(ASplashscreen.this,AHomeScreen.class);
							finish();
							startActivity(intentHome);
						} else if (!UserRegistration.regId.equals("") && !buserInfo) {
							Intent i = new Intent(ASplashscreen.this,UserRegistration.class);
							finish();
							startActivity(i);
						} else {
							Intent intentHome = new Intent(ASplashscreen.this,AHomeScreen.class);
							finish();
							startActivity(intentHome);
						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
		
				}
			}
		};
		spThread.start();
	}
}
	@Override
	public void onBackPressed() {
		
		//do nothing...
		
	}

@Override
public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
}
@Override
public void onStart() {
	super.onStart();	
	}
@Override
public void onStop() {
	super.onStop();
	
}
private void GetKeyHash() {

	
		try {
	        // Takes a SHA digest of each signing certificate and Base64-encodes it. strHashKey
	        // ends up holding the last signature's hash, and a missing package or algorithm leaves
	        // it empty.
	        PackageInfo info = getPackageManager().getPackageInfo("com.cyrenia.citylights", PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            byte[] digest = md.digest();
	            System.out.println("KeyHash:   " + Base64.encodeToString(digest, Base64.DEFAULT));
	            @SuppressWarnings("unused")
				SocialNetworkingManager socialManager=new SocialNetworkingManager(ASplashscreen.this,SocialNetworkingManager.SocialNetworkType.EMAIL);
	            strHashKey=Base64.encodeToString(digest, Base64.DEFAULT);
	            Log.e("KeyHash:   ", Base64.encodeToString(digest, Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}
	
	}
}
