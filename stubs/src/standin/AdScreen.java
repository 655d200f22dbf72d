package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * The plain full-screen ad that the stand-in interstitials of both ad SDKs show; closing it, as
 * the user does with back, reports it closed.
 */
public class AdScreen {

    public static void show(Context context, String adUnitId, DialogInterface.OnDismissListener onClosed) {
        Dialog adScreen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adText = new TextView(context);
        adText.setText("Ad " + adUnitId);
        adScreen.setContentView(adText);
        adScreen.setOnDismissListener(onClosed);
        adScreen.show();
    }
}
