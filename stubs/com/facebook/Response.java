package com.facebook;

/** Stand-in for the sign-in service's response to a request. */
public class Response {
}
