/*
 * Builds a URL-encoded form from UserRegistration's fields, the given id and the product code,
 * then posts it; only a 200 reply counts as success.
 */
package com.lanrozo.android;

import android.content.Context;
import android.util.Log;

import com.cyrenia.data.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the registration form (name, city, e-mail), the push registration id and the product
 * code to the registration server at Constant.registration_url.
 */
public class ServerUtilities {

	// Set once by the splash and sent with every registration.
	static String strProductCode = "";

	public ServerUtilities(Context context) {
	}

	/**
	 * The field is static, so a code set through any instance is sent by every later one.
	 */
	public void settingProductCode(String code) {
		strProductCode = code;
	}

	/**
	 * Sends the registration; a failed send throws, so the caller does not count it as saved.
	 */
	public void SendDataToServer(String regId) {
		try {
			// Each value is encoded so that characters such as & or = inside a name cannot split
			// the form.
			String body = "name=" + URLEncoder.encode(UserRegistration.str_name, "UTF-8")
					+ "&city=" + URLEncoder.encode(UserRegistration.str_city, "UTF-8")
					+ "&email=" + URLEncoder.encode(UserRegistration.str_email_id, "UTF-8")
					+ "&regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&productcode=" + URLEncoder.encode(strProductCode, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(Constant.registration_url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and waits for the reply; anything other than 200,
			// including other 2xx codes, becomes an IOException.
			int status = conn.getResponseCode();
			conn.disconnect();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("Registration failed with status " + status);
			Log.i("ServerUtilities", "Registration sent");
		} catch (IOException e) {
			// Wrapped unchecked, so callers see every failure, from the network or from the
			// status, as a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
