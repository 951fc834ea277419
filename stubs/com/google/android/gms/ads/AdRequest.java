package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (no ad server here): only the members the app calls.
 */
public class AdRequest {

    /** The error code a load reports when no ad is there. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
