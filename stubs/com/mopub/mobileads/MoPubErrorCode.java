package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error code (the MoPub SDK is not served): the ad stand-ins never fail, so
 * it has no values.
 */
public enum MoPubErrorCode {
}
