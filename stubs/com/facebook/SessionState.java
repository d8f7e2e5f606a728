package com.facebook;

/** Stand-in for the sign-in service's session states. */
public enum SessionState {
	CREATED, OPENED, CLOSED_LOGIN_FAILED
}
