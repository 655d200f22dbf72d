package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native ad. No ad service is reached: a load succeeds
 * at once with plain stand-in texts and a plain icon, and a tap on a registered view reports a
 * click.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Calls onAdLoaded at once and never onError, whereas the real SDK loads over the network
        // and reports later.
        listener.onAdLoaded(this);
    }

    public Drawable getAdIcon() {
        return new ColorDrawable(Color.rgb(66, 103, 178));
    }

    public String getAdTitle() {
        return "Stand-in ad";
    }

    public String getAdBody() {
        return "Placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public static void downloadAndDisplayImage(Drawable icon, ImageView imageView) {
        // Sets the drawable directly, whereas the real method downloads the image first.
        imageView.setImageDrawable(icon);
    }

    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }
}
