package com.facebook.android;

/** Stand-in for the sign-in service's old client; the app only declares a field of it. */
public class Facebook {
}
