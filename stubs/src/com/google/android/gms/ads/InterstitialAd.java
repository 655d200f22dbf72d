package com.google.android.gms.ads;

import android.content.Context;
import android.content.DialogInterface;

import standin.AdScreen;

/**
 * Stand-in for the Google Mobile Ads interstitial. No ad service is reached: a load succeeds at
 * once, and showing opens a plain full-screen stand-in ad that reports itself closed when the user
 * closes it.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        // Calls onAdLoaded at once on this thread and never reports a failure, whereas the real
        // SDK loads over the network and calls back later.
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        AdScreen.show(context, adUnitId, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onAdClosed();
            }
        });
        listener.onAdOpened();
    }
}
