package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener.
 */
public interface AdListener {
    /**
     * In the real SDK, AdListener is an abstract class with empty default methods, not an
     * interface.
     */
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
