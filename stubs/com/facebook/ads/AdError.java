package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (no ad server here): only the members the app calls.
 */
public class AdError {

    /** What a load reports: there is no ad. */
    public static final AdError NO_FILL = new AdError();
}
