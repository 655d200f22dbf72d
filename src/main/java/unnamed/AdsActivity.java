/*
 * Provides ad helpers for any activity that extends it: two AdMob interstitials on separate ad
 * units, one Facebook interstitial, an AdMob view sized like a native card, and a Facebook native
 * ad inflated into a caller's layout. Each interstitial follows one order: a load method creates
 * the ad object and its listener, a request method fetches an ad, and a show method displays it
 * only once it has loaded. Closing an interstitial makes its listener fetch the next one, so a
 * single load call keeps it refilled. The adDisplayed flag is state shared between the Facebook
 * interstitial listener and its getter and setter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import jsk.studio.dslrcamera.R;

public class AdsActivity extends AppCompatActivity {

    /**
     * The most recent Facebook native layout; each successful native load replaces this reference
     * with a newly inflated view.
     */
    private LinearLayout nativeAdView;
    /**
     * True while the Facebook interstitial is on screen, as reported by its listener callbacks.
     */
    private boolean adDisplayed;
    private InterstitialAd interstitialAd;
    /**
     * A second AdMob interstitial with its own ad unit; it is loaded, refilled and shown
     * independently of interstitialAd.
     */
    private InterstitialAd triggerInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private com.facebook.ads.NativeAd fbNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No ad is created here, so a load method must run before its request method, which uses
        // the ad field without a null check; the show methods do check for null.
        super.onCreate(savedInstanceState);
    }

//Admob Interstitial

    public void loadInterstitial() {
        // The listener calls requestInterstitial from its onAdClosed callback. Its other
        // callbacks do nothing.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestInterstitial();
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
            }
        });
    }

    public void requestInterstitial() {
        // Each call builds a fresh default request; the fetch is asynchronous, so a
        // showInterstitial call made right after it may find nothing loaded yet.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // If the ad is missing or still loading, the call does nothing and the show is not retried
        // later.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

// Trigger Interstitial

    public void loadTriggerInterstitial() {
        triggerInterstitialAd = new InterstitialAd(this);
        triggerInterstitialAd.setAdUnitId(getString(R.string.trigger_interstitial));
        triggerInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestTriggerInterstitial();
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
            }
        });
    }

    public void requestTriggerInterstitial() {
        triggerInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showTriggerInterstitial() {
        if (triggerInterstitialAd != null && triggerInterstitialAd.isLoaded()) {
            triggerInterstitialAd.show();
        }
    }



// FB Interstitial

    public void loadFbInterstitial() {
        // The listener sets adDisplayed to true when the ad is displayed and to false when it is
        // dismissed, and then loads again.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                setAdDisplayed(true);

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                setAdDisplayed(false);
                // adDisplayed was just set to false, so this check always passes and every
                // dismissal triggers a reload.
                if (!isAdDisplayed())
                    loadFbInterstitialAd();

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

        });
    }

    /**
     * Requires loadFbInterstitial to have run first, since fbInterstitialAd is used here without a
     * null check.
     */
    public void loadFbInterstitialAd() {
        fbInterstitialAd.loadAd();
    }

    public void showFbInterstitial() {
        if (fbInterstitialAd != null) {
            if (fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            }
        }
    }




// Admob Native

    public void loadAdmobNative(Context context, LinearLayout adbottombanner) {
        AdView adView = new AdView(context);
        // A custom 360 by 250 dp size; the view is added right away and fills in once its ad
        // loads.
        adView.setAdSize(new AdSize(360, 250));
        adView.setAdUnitId(context.getString(R.string.admob_native));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each call appends another AdView, so two calls on one layout show two ads.
        adbottombanner.addView(adView);
    }

// FB Native

    public void loadFbNative(final Context context, final LinearLayout nativeAdLayout) {

        // Nothing is added to nativeAdLayout until the listener's onAdLoaded callback runs.
        fbNativeAd = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.native_fb));
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(context);

                // Passing the parent with attachToRoot false gives the view the parent's layout
                // params without adding it; the next line adds it.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                nativeAdLayout.addView(nativeAdView);

                // These lookups expect the ad_unit layout to contain all six ids; a missing one
                // yields null and the setText calls below then throw.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(fbNativeAd.getAdTitle());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdBody.setText(fbNativeAd.getAdBody());
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());

                // Download and display the ad icon.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), nativeAdIcon);

                // Display the ad media.
                nativeAdMedia.setNativeAd(fbNativeAd);

                /********************ADCHOICES */

                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The container above comes from the activity's findViewById, which searches the
                // activity's whole view tree, including nativeAdView once nativeAdLayout is
                // attached to it.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView);



                // Register the title and call-to-action as clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole nativeAdLayout is registered as the ad's view, while only the title
                // and the call-to-action button are made clickable.
                fbNativeAd.registerViewForInteraction(nativeAdLayout,clickableViews);
            }

            // Load errors are ignored, so nativeAdLayout stays as it was.
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        // Loading is asynchronous; all view building happens in onAdLoaded above.
        fbNativeAd.loadAd();

    }
    public boolean isAdDisplayed() {
        return adDisplayed;
    }

    public void setAdDisplayed(boolean adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

}
