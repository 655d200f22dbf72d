package com.facebook.ads;

import android.content.Context;
import android.content.DialogInterface;

import standin.AdScreen;

/**
 * Stand-in for the Facebook Audience Network interstitial. No ad service is reached: a load
 * succeeds at once, and showing opens a plain full-screen stand-in ad that reports itself
 * displayed, then dismissed when the user closes it.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        // Calls onAdLoaded at once on this thread and never onError, whereas the real SDK loads
        // over the network and calls back later.
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        AdScreen.show(context, placementId, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        listener.onInterstitialDisplayed(this);
    }
}
