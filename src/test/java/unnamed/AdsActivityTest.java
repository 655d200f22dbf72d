/*
 * Checks that the editor shows its interstitials from both ad SDKs, shows them again after they
 * close, and lays out native ads in the layouts it is given. Each interstitial appears as a
 * Dialog, so a show is detected as a new latest dialog. A close is done by dismissing that dialog
 * and idling the main looper, so close listeners and any reload they start have run.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jsk.studio.dslrcamera.R;
import jsk.studio.dslrcamera.activity.EditingImageActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {
    private EditingImageActivity editor;

    @Before
    public void startEditor() {
        // BitmapUtils.bitmap is static, so it is cleared to give each editor the same starting
        // state.
        BitmapUtils.bitmap = null;
        // setup drives the activity through create, start and resume before the test acts.
        editor = Robolectric.buildActivity(EditingImageActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Runs show, checks that it opened an ad screen, closes that as the user does, and returns it. */
    private Dialog showAndClose(Runnable show) {
        // The latest dialog is kept from before the call, so if nothing new opens, assertNotSame
        // fails.
        Dialog before = ShadowDialog.getLatestDialog();
        show.run();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        assertTrue(ad.isShowing());
        // Dismissing the dialog stands for the user closing it. Idling lets the close listener,
        // and any reload it starts, run before the next show.
        ad.dismiss();
        shadowOf(getMainLooper()).idle();
        return ad;
    }

    @Test
    public void admobInterstitialsShowAndReloadAfterClosing() {
        // The editor loads and requests its interstitial when it is created.
        showAndClose(editor::showInterstitial);
        // A second show must again open a new screen, which needs the first close to have readied
        // the ad again.
        showAndClose(editor::showInterstitial);

        // The trigger interstitial has not been loaded yet, so showing it opens nothing and the
        // latest dialog stays the same.
        Dialog last = ShadowDialog.getLatestDialog();
        editor.showTriggerInterstitial();
        assertSame(last, ShadowDialog.getLatestDialog());
        // Once the trigger interstitial is loaded and requested, it shows, and it shows again
        // after it is closed.
        editor.loadTriggerInterstitial();
        editor.requestTriggerInterstitial();
        showAndClose(editor::showTriggerInterstitial);
        showAndClose(editor::showTriggerInterstitial);
    }

    @Test
    public void facebookInterstitialIsDisplayedUntilDismissedThenReloads() {
        // Loads and requests the Facebook ad. While its screen is up, isAdDisplayed is true, and
        // it turns false once the screen is dismissed.
        editor.loadFbInterstitial();
        editor.loadFbInterstitialAd();
        editor.showFbInterstitial();
        assertTrue(editor.isAdDisplayed());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertFalse(editor.isAdDisplayed());
        // A second show still opens a screen, so the dismissal readied the ad again.
        showAndClose(editor::showFbInterstitial);
    }

    @Test
    public void nativeAdsAreLaidOutInTheGivenLayouts() {
        // The AdMob native ad must be added as the layout's first child, with layout params of 360
        // by 250.
        LinearLayout admobLayout = new LinearLayout(editor);
        editor.loadAdmobNative(editor, admobLayout);
        View admobAd = admobLayout.getChildAt(0);
        assertEquals(360, admobAd.getLayoutParams().width);
        assertEquals(250, admobAd.getLayoutParams().height);

        LinearLayout fbLayout = new LinearLayout(editor);
        // The Facebook native ad view goes into the given layout with a non-empty title and call
        // to action. Exactly one view goes into the editor's own ad_choices_container.
        editor.loadFbNative(editor, fbLayout);
        View fbAd = fbLayout.getChildAt(0);
        TextView title = fbAd.findViewById(R.id.native_ad_title);
        assertFalse(title.getText().toString().isEmpty());
        assertTrue(((TextView) fbAd.findViewById(R.id.native_ad_call_to_action)).length() > 0);
        assertEquals(1, ((LinearLayout) editor.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
