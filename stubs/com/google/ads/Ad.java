package com.google.ads;

/** Stand-in for the ad service's ad: the ad service is not part of this app and is not rebuilt. */
public interface Ad {
}
