// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): an interstitial, shown as a plain full-screen dialog with the words "Test Ad"; showing
// it gives onInterstitialDisplayed, and dismissing it onInterstitialDismissed.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(this, placementId, listener, new AdSettings.Loaded() {
            @Override
            public void run(String[] assets) {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * An ad is shown once.
     */
    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setText("Test Ad");
        ad.setGravity(Gravity.CENTER);
        dialog.setContentView(ad);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        dialog.show();
    }

    /**
     * The stand-in holds nothing to release.
     */
    public void destroy() {
    }
}
