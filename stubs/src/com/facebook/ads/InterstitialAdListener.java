package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener: d(ad) displayed, e(ad)
 * dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
