package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (no ad server here): only the members the app calls.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
