/*
 * Runs a one-time user registration screen: it checks the entered e-mail, sends a registration id
 * to the server through ServerUtilities on a background thread, and then leaves the screen.
 * onClick routes button presses: Register validates and saves, Skip saves without waiting, and the
 * Facebook label fills the form from the Graph API. Static fields (context, progressDialog, regId,
 * the form EditTexts) are shared between instance code and static helpers. start_NextActivity
 * records a "UserRegistration" preference, so the next screen is launched only the first time the
 * form is completed or skipped.
 */
package com.lanrozo.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.cyrenia.citylights.ASplashscreen;
import com.cyrenia.citylights.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration form that collects the user's name, city and e-mail (optionally
 * filled from Facebook) and sends the registration to the server.
 *
 */
@SuppressWarnings("deprecation")
public class UserRegistration extends Activity implements View.OnClickListener {

	Spinner spinner;
	/**
	 * Static, so they point at the views of the most recently created instance, which
	 * setUserInfoFromFacebook writes through.
	 */
	static EditText EdtName, EdtEmail, EdtCity, EdtSex, EdtCountry, EdtAge;
	Button btnRegistration, btnSkip, btn_logout, post_message;
	TextView txtvwFacebookDetails;
	CheckBox chkEmail_AppUpdates;
	CheckBox chk_Upload_image_Facebook;
	EditText Message;
	static ProgressDialog progressDialog;
	static Context context;
	/**
	 * Start as a single space and are overwritten from the form on the UI thread just before the
	 * background send starts.
	 */
	static String str_name = " ";
	static String str_email_id = " ";
	static String str_city = " ";
	/**
	 * SaveInServer only tests this for null, so the initial empty string passes that test.
	 */
	public static String regId = "";
	public static String Type;
	/**
	 * Set by isInternetConnected together with Type when an active network is connected.
	 */
	public static int Network_Type;
	public static byte MessageType;
	private static final String PreferenceTag = "Push Notification Testing";
	SharedPreferences selectPreferences;
	public static String CurrentTrackNameForSharing;
	Facebook facebook;
	public boolean isconnected;
	private SharedPreferences mPrefs;
	ServerUtilities serverUtilities;
	public static final String[] PERMISSIONS = new String[] { "publish_stream",
			"read_stream", "offline_access", "email" };

	Activity activity;

	/**
	 * Called once the activity is just created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnotification_loginform);
		// Stored statically because the static showProgressDialog builds its dialog from this
		// context.
		context = this;
		activity = this;

		// Send data to server
		serverUtilities = new ServerUtilities(context);

		// facebook update
		txtvwFacebookDetails = (TextView) findViewById(R.id.xtxtvwFacebookDetails);

		EdtName = (EditText) findViewById(R.id.xpushedtName);
		EdtCity = (EditText) findViewById(R.id.xpushedtlocation);
		EdtEmail = (EditText) findViewById(R.id.xpushedtEmaiId);
		btnRegistration = (Button) findViewById(R.id.xpushbtnRegister);
		chkEmail_AppUpdates = (CheckBox) findViewById(R.id.xpushCheckBox);
		btnSkip = (Button) findViewById(R.id.xpushbtnSkip);

		// All three views share this activity as listener; onClick tells them apart by reference
		// equality.
		btnSkip.setOnClickListener(this);
		btnRegistration.setOnClickListener(this);
		txtvwFacebookDetails.setOnClickListener(this);

	}

	// Set User Info
	public void setUserInfoFromFacebook(String name, String city, String email) {

		// Fill the form fields
		EdtName.setText(name);
		EdtCity.setText(city);
		EdtEmail.setText(email);
		// Pre-ticked because a Register click is refused while the box is unchecked.
		chkEmail_AppUpdates.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		if (v == btnRegistration) {
			buttonSkipClick = false;
			FlurryAgent
					.onEvent(getString(R.string.app_name)
							+ "- Registration_Submit Button Clicked");

			String strEnteredEmail = EdtEmail.getText().toString();
			if (strEnteredEmail.equals("")) {
				Toast.makeText(UserRegistration.this,
						"Please Enter Email-id", Toast.LENGTH_SHORT).show();
				EdtEmail.requestFocus();

			}

			else {
				if (chkEmail_AppUpdates.isChecked()) {
					if (UserRegistration.isEmailValid(strEnteredEmail)) {

						// With no connection the form is left through start_NextActivity without
						// saving anything.
						if (CheckInternet(getApplicationContext())) {
							str_name = EdtName.getText().toString();
							str_email_id = EdtEmail.getText().toString();
							str_city = EdtCity.getText().toString();
							showProgressDialog("" + getString(R.string.app_name), "Saving Data");
							FlurryAgent.onEvent("User registration Submit");
							// The send runs off the UI thread, and results come back through
							// runOnUiThread because dialogs and toasts must be touched on the UI
							// thread.
							Thread threadsaveInServer = new Thread(
									new Runnable() {
										public void run() {
											try {
												SaveInServer();
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Leaving the form depends on bcomplete, which
											// SaveInServer sets only after the send returns
											// without throwing. If regId is null or the send
											// throws, the dialog is dismissed and the user stays
											// on the form with an error message.
											if (bcomplete == true) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														nextActivity();

													}
												});
											} else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														hideProgressDialog();
														Toast.makeText(UserRegistration.this,
																"Unable to save, please try later..",
																Toast.LENGTH_SHORT).show();
													}
												});
											}
										}
									});
							threadsaveInServer.start();

						}

						else {
							Toast.makeText(UserRegistration.this,
									"Please check your Internet Connection",
									Toast.LENGTH_SHORT).show();
							start_NextActivity();

						}
					} else {
						Toast.makeText(UserRegistration.this,
								"Please Enter a valid Email-id",
								Toast.LENGTH_SHORT).show();
						EdtEmail.requestFocus();

					}
				} else {
					Toast.makeText(UserRegistration.this,
							"Please select the checkbox", Toast.LENGTH_SHORT)
							.show();

				}
			}
		} else if (v == btnSkip) {
			FlurryAgent.onEvent(getString(R.string.app_name)
					+ "-Registration_Skip Button Clicked");
			// Set before nextActivity runs so the "Saved successfully" toast is suppressed on
			// skip.
			buttonSkipClick = true;
			if (CheckInternet(getApplicationContext())) {
				Thread threadsaveInServer = new Thread(new Runnable() {
					public void run() {
						try {
							SaveInServer();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				threadsaveInServer.start();
				// Called right after the thread starts, so navigation does not wait for the send,
				// and bcomplete is not consulted on this path.
				nextActivity();
			}

			else {
				start_NextActivity();

			}

		} else if (v == txtvwFacebookDetails) {

			doSocialNetworkinWithFacebook();
		}

	}

	public static boolean buttonSkipClick = false;
	/**
	 * Written and read on the same worker thread within one Register attempt; it is never reset,
	 * so once set it stays true.
	 */
	boolean bcomplete = false;

	/**
	 * Exceptions from the send propagate to the caller's catch, leaving bcomplete unchanged.
	 */
	void SaveInServer() {
		if (regId != null) {
			serverUtilities.SendDataToServer(regId);
			bcomplete = true;
		}
	}

	/**
	 * Shared by the Register success path and the Skip path; buttonSkipClick picks whether a
	 * success toast is shown.
	 */
	void nextActivity() {
		hideProgressDialog();
		if (!buttonSkipClick)
			Toast.makeText(UserRegistration.this, "Saved successfully...",
					Toast.LENGTH_SHORT).show();

		start_NextActivity();
	}

	/**
	 * Checks if email is valid.
	 **/
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Checks whether a Wi-Fi or mobile network connection is available
	 * 
	 * @param context
	 *            It refers to this activity
	 */
	public static boolean CheckInternet(Context context) {
		// ask fo the connectivity service
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// get information about wifi connection
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// get information about mobile network connection
		NetworkInfo mobile = connec
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A device without a mobile radio (or Wi-Fi) has no NetworkInfo for that type.
		if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()))
			return true;

		return false;
	}

	/**
	 * Displays ProgressDialog and notifies user to wait until a task has
	 * finished
	 * 
	 * @param title
	 *            Sets the title for the ProgressDailog
	 * @param Message
	 *            Sets the message for the ProgressDailog
	 * */
	public static void showProgressDialog(String title, String Message) {
		// Dismisses any dialog still showing before the static reference is replaced, so no
		// visible dialog is left unreachable.
		hideProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(Message);
		progressDialog.show();
	}

	/**
	 * Hides the ProgressDialog
	 * */
	public static void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * When the preference is already true the activity just finishes; otherwise it stores true,
	 * finishes and opens the next screen, so that screen is launched only on the first pass.
	 */
	public void start_NextActivity() {
		selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean UserRegistration;

		UserRegistration = selectPreferences.getBoolean("UserRegistration",
				false);
		if (UserRegistration == true) {
			finish();
		} else {

			selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();

			prefsEditor.putBoolean("UserRegistration", true);
			prefsEditor.commit();

			finish();

			Intent res = new Intent();
			String mPackage = ASplashscreen.PACKAGE_NAME;
			String mClass = ASplashscreen.className;

			// The class name is appended directly to the package name with no separator added
			// here.
			res.setComponent(new ComponentName(mPackage, mPackage + mClass));
			startActivity(res);

		}

	}

	/**
	 * Verifies the device and manifest, then reads the stored GCM id; when it is empty a
	 * registration request is made and the id is read again. Registration completes
	 * asynchronously, so that second read may still return an empty string.
	 */
	public void doPushNotifiacationProcess(Context context) {

		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) {
			try {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			regId = GCMRegistrar.getRegistrationId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports the active network and records its type name and type code; if anything throws, the
	 * previous isconnected value is returned unchanged.
	 */
	public boolean isInternetConnected() {

		try {

			// Get a reference to the ConnectivityManager to check state of
			// network connectivity
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for network connections
			if (conMgr.getActiveNetworkInfo() == null) {
				isconnected = false;
				Type = "Unavailable";
			} else if (conMgr.getActiveNetworkInfo().isConnected()) {
				isconnected = true;
				Type = conMgr.getActiveNetworkInfo().getTypeName();
				Network_Type = conMgr.getActiveNetworkInfo().getType();

			} else {

				isconnected = false;
				Type = "Unknown Internet Error";
			}

		} catch (Exception catchExp) {

			if (catchExp != null)
				catchExp.printStackTrace();

		}
		return isconnected;

	}

	/**
	 * With an already open session the /me request is made at once; otherwise a session is opened
	 * with the login UI allowed and the request is made from the status callback once it reports
	 * opened.
	 */
	private void doSocialNetworkinWithFacebook() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {

			try {
				Session.OpenRequest request = new Session.OpenRequest(UserRegistration.this)
						.setPermissions(Arrays
								.asList("email", "publish_actions"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// make request to the /me API
			Request.executeMeRequestAsync(session,
					new Request.GraphUserCallback() {

						// callback after Graph API response with user
						// object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							// If reading any field throws, only strEmail is reset to empty; fields
							// read before the failure keep their new values.
							if (user != null) {
								Toast.makeText(activity,
										"Welcome  " + user.getName(),
										Toast.LENGTH_SHORT).show();
								try {
									strFirstName = user.getFirstName()
											.toString();
									strLocation = user.getLocation()
											.getProperty("name").toString();
									strEmail = user.asMap().get("email")
											.toString();
								} catch (Exception e) {

									e.printStackTrace();
									strEmail = "";
								}

								// The Graph callback result is applied to the form through
								// runOnUiThread, since it updates views.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setUserInfoFromFacebook(strFirstName,
												strLocation, strEmail);
									}
								});

							}
						}
					});
		} else {
			try {
				Session.OpenRequest request = new Session.OpenRequest(UserRegistration.this)
						.setPermissions(Arrays
								.asList("email", "publish_actions"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The status callback can run more than once as the session changes state, so each run
			// checks isOpened or isClosed before acting.
			Session.openActiveSession(activity, true,
					new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state,
								Exception exception) {

							Log.d(TAG, "Session :" + session.toString());
							Log.d(TAG, "Session is opened :"
									+ session.isOpened());

							if (session.isOpened()) {

								// make request to the /me API
								Request.executeMeRequestAsync(session,
										new Request.GraphUserCallback() {

											// callback after Graph API
											// response with user object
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

													try {

														strFirstName = user
																.getFirstName()
																.toString();
														strLocation = user
																.getLocation()
																.getProperty(
																		"name")
																.toString();
														strEmail = user.asMap()
																.get("email")
																.toString();
													} catch (Exception e) {

														e.printStackTrace();
														strEmail = "";
													}

													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															setUserInfoFromFacebook(
																	strFirstName,
																	strLocation,
																	strEmail);
														}
													});

												}
											}
										});
							}

							else if (session.isClosed()) {
								// Shown when the session ends closed, for example after the user
								// cancels the Facebook login.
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
	 * Hold the Facebook values between the Graph callback and the runnable that writes them into
	 * the form.
	 */
	String strFirstName, strLocation, strEmail;
	public String TAG = "UserInformation";
	String FacebookAppId = "YOUR_FACEBOOK_APP_ID";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login activity's result back to the Facebook session so the session can finish
		// opening and fire its status callback.
		Session.getActiveSession().onActivityResult(UserRegistration.this,
				requestCode, resultCode, data);

	}

}
