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

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        listener.a(this);
    }

    public Drawable d() {
        return new ColorDrawable(Color.rgb(66, 103, 178));
    }

    public String f() {
        return "Stand-in ad";
    }

    public String g() {
        return "Placement " + placementId;
    }

    public String h() {
        return "Open";
    }

    public String i() {
        return "Sponsored";
    }

    public static void a(Drawable icon, ImageView imageView) {
        imageView.setImageDrawable(icon);
    }

    public void a(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.b(NativeAd.this);
                }
            });
        }
    }
}
