/*
 * Keeps two FacebookInterstitial instances, logged as FB1 and FB2, so that one can load while the
 * other is displayed. showAd shows whichever is ready, trying the first one first, and then starts
 * loading the other. Both instances share one listener.
 */
package ads.dialog;

import android.app.Activity;

public class FacebookInterstitialPair {
    private FacebookInterstitial first;
    private FacebookInterstitial second;

    public FacebookInterstitialPair(Activity activity) {
        first = new FacebookInterstitial(activity);
        second = new FacebookInterstitial(activity);
        first.tag = "FB1";
        second.tag = "FB2";
    }

    public void loadAd() {
        // Starts only the first, and only when neither holds an ad; the second is loaded from
        // showAd.
        if (!first.isAdLoaded() && !second.isAdLoaded()) {
            first.loadAd();
        }
    }

    public void destroyAd(final Activity activity) {
        first.destroyAd(activity);
        second.destroyAd(activity);
    }

    public void setListener(AdEventListener listener) {
        first.setListener(listener);
        second.setListener(listener);
    }

    public boolean isAdLoaded() {
        return (first.isAdLoaded() || second.isAdLoaded());
    }

    public void showAd(){
        if (first.isAdLoaded()) {
            first.showAd();
            if (!second.isAdLoaded()) {
                // For example, after the first is shown with the second idle, the second starts
                // loading so the next showAd has an ad.
                second.loadAd();
            }
        } else if (second.isAdLoaded()) {
            second.showAd();
            if (!first.isAdLoaded()) {
                first.loadAd();
            }
        } else {
            // With neither ready, nothing is shown and the call falls back to loading the first.
            loadAd();
        }
    }
}
