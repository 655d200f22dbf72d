package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Facebook Audience Network media view: shows the native ad's plain image.
 */
public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Shows the ad icon, whereas the real MediaView shows the ad's cover image or video.
        setImageDrawable(nativeAd.getAdIcon());
    }
}
