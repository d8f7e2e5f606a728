package com.facebook;

/** Stand-in for the sign-in service's error. */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
