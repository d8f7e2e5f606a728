package com.facebook;

/** Stand-in for the sign-in service's error when the user cancels. */
public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
