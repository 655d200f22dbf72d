package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import standin.AdScreen;

/**
 * Stand-in for the Google Mobile Ads interstitial, under the name the code calls it by. No ad
 * service is reached: a load succeeds at once, and showing opens a plain full-screen stand-in ad
 * that reports itself closed when the user closes it.
 */
public class ate {
    private final Context context;
    private String adUnitId;
    private asx listener;
    private boolean loaded;

    public ate(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(asx listener) {
        this.listener = listener;
    }

    public void a(asz request) {
        loaded = true;
        listener.a();
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        AdScreen.show(context, adUnitId, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.c();
            }
        });
        listener.b();
    }
}
