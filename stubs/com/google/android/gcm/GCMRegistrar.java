package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service's registrar: every device and manifest passes the checks, and
 * register stores a new registration id in the app's preferences, which getRegistrationId reads.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, "reg-" + UUID.randomUUID()).commit();
	}
}
