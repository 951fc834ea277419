package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (no ad server here): only the members the app calls.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
