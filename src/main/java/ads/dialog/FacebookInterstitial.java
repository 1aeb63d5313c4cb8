/*
 * Loads and shows one Facebook interstitial and creates a fresh InterstitialAd for every load.
 * Three flags gate the work: loadAd runs only when nothing is loading, showing or already loaded.
 * showAd moves the state from loaded to showing, and the dismiss callback clears showing, so only
 * then can a new load start. Results go to the AdEventListener, and shows, closes and clicks go to
 * AdManager.
 */
package ads.dialog;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import us.prirara.sdk.ads.mediation.facebook.FBInterstitialAdListener;

public class FacebookInterstitial {
    /**
     * Prefixes every log line; it is public so a pair can label its two instances.
     */
    public String tag = "FB";
    private InterstitialAd interstitialAd = null;
    private AdEventListener listener = null;
    private Activity activity = null;
    private boolean adLoaded = false;
    private boolean loading = false;
    /**
     * True from show() until dismissal, so loadAd cannot destroy the ad that is on screen.
     */
    private boolean showing = false;
    private int retryCount = 0;

    public FacebookInterstitial(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        // A loaded but unshown ad is kept, not replaced, because adLoaded blocks a new load.
        if (!loading && !showing && !adLoaded) {
            AdLogger.log(tag +": Load Ad:" + AdConfig.interstitialId, "GameAD");

            adLoaded = false;
            loading = true;

            // load new, releasing the failed or shown ad it replaces
            if (null != interstitialAd) {
                interstitialAd.destroy();
            }
            // The listener below is attached to this new object only.
            interstitialAd = new InterstitialAd(activity, AdConfig.interstitialId);
            interstitialAd.setAdListener(new FBInterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    adLoaded = false;
                    loading = false;

                    AdLogger.log(tag +": Load Failed:" + ((null != error) ? error.getErrorMessage() : ""), "GameAD");

                    retryCount ++;
                    // Allows two attempts in a row; the listener hears only the second failure, and
                    // the next external loadAd gets two attempts again.
                    if(retryCount < 2) {
                        // Both flags were just cleared, so this retry passes the guard at the top
                        // of loadAd.
                        loadAd();
                    } else {
                        retryCount = 0;
                        if (null != listener) {
                            listener.onAdFailed(null);
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    retryCount = 0;

                    adLoaded = true;
                    loading = false;

                    AdLogger.log(tag +": Load Success", "GameAD");

                    if (null != listener) {
                        listener.onAdReceive();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdManager.onAdClose();

                    // Clearing showing is what re-enables loadAd; nothing here starts the next
                    // load.
                    showing = false;

                    AdLogger.log(tag +": Close", "GameAD");

                    if (null != listener) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.onAdClick();
                }
            });
            // An exception clears the flags without calling the listener or counting toward
            // retryCount.
            try {
                interstitialAd.loadAd();
            } catch (Exception e) {
                adLoaded = false;
                loading = false;
            }
        }
    }

    public void destroyAd(final Activity activity) {
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        // Only adLoaded is reset; loading and showing are left as they are.
        adLoaded = false;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void showAd(){
        // Both our flag and the SDK object must report a loaded ad; if the SDK says no, nothing is
        // shown and adLoaded stays true.
        if (isAdLoaded() && interstitialAd.isAdLoaded()) {
            AdLogger.log(tag +": Show Ad", "GameAD");

            // Cleared before show() so isAdLoaded is already false while the ad is displayed.
            adLoaded = false;

            AdManager.onAdShow();
            interstitialAd.show();
            showing = true;
        }
    }
}
