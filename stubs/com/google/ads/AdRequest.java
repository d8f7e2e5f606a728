package com.google.ads;

/** Stand-in for the ad service's request; no ad server is asked. */
public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST
	}
}
