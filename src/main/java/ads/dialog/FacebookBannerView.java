/*
 * Wraps a Facebook AdView in a RelativeLayout and picks the banner size and layout params once, in
 * the constructor, from the tablet check, the configured banner size and the custom-layout
 * setting. loadAd starts a request and sets loading. The SDK listener clears loading, updates
 * adLoaded and forwards the result to the AdEventListener. After an error it reloads
 * automatically. The listener field is read when each callback fires, so one set after
 * construction still gets later events.
 */
package ads.dialog;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;

import us.prirara.sdk.ads.AdBannerType;
import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.mediation.facebook.FBListener;

public class FacebookBannerView extends RelativeLayout {
    private AdView adView = null;
    private AdEventListener listener = null;
    private boolean adLoaded = false;
    /**
     * Set by loadAd and cleared by either callback or by an exception, so a second adView.loadAd
     * is never started while one is in flight.
     */
    private boolean loading = false;
    /**
     * Counts consecutive failures; a success or the third failure sets it back to 0.
     */
    private int retryCount = 0;

    public FacebookBannerView(final Activity activity) {
        super(activity);

        // The custom-layout branch always gives explicit LayoutParams; the other branch does so
        // only on tablets and otherwise uses addView's defaults.
        if (ActivityHolder.customLayout) {
            // Only phones configured for the 728 unit get the 90-tall banner; every other case
            // uses BANNER_320_50.
            if (!ActivityHolder.isTablet() && AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else if (ActivityHolder.isTablet()) {
                LayoutParams params = null;
                if (AdBannerType.LEFT_CENTER == ActivityHolder.bannerType) {
                    // Left-center tablets stretch the width; otherwise the box is 320x50 dp, e.g.
                    // density 2.0 gives 640x100 pixels.
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * AdSize.getDensity()));
                    adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                } else {
                    params = new RelativeLayout.LayoutParams((int) (320 * AdSize.getDensity()), (int) (50 * AdSize.getDensity()));
                    adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                }
                addView(adView, params);
            } else {
                adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        } else {
            if (!ActivityHolder.isTablet() && AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                addView(adView);
            } else if (ActivityHolder.isTablet()) {
                LayoutParams params = new RelativeLayout.LayoutParams((int) (320 * AdSize.getDensity()), (int) (50 * AdSize.getDensity()));
                adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                addView(adView, params);
            } else {
                adView = new AdView(activity, AdConfig.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                addView(adView);
            }
        }

        adView.setAdListener(new FBListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // A null error is logged with an empty message.
                AdLogger.log("FB: Load Failed:" + ((null != error) ? error.getErrorMessage() : ""), "BannerAD");

                if (null != listener) {
                    // The listener hears every failure, including those that are followed by an
                    // automatic retry.
                    listener.onAdFailed(null);
                }
                adLoaded = false;
                loading = false;

                retryCount ++;
                // Gives at most three attempts in a row; after that nothing reloads until loadAd
                // is called from outside, which gets three attempts again.
                if(retryCount < 3) {
                    // The retry gets past the guard in loadAd because loading was cleared just
                    // above.
                    loadAd();
                } else {
                    retryCount = 0;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.onAdClick();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLogger.log("FB: Load Success", "BannerAD");

                if (null != listener) {
                    listener.onAdReceive();
                }
                adLoaded = true;
                loading = false;
                // Clearing the count here lets a later run of failures start again at three
                // attempts.
                retryCount = 0;
            }
        });
    }

    public void loadAd() {
        if (!loading) {
            AdLogger.log("FB: Load Ad:" + AdConfig.bannerId, "BannerAD");

            // Cleared before the request so isAdLoaded reports false while the replacement is
            // loading.
            adLoaded = false;
            loading = true;
            try {
                adView.loadAd();
            } catch(Exception e) {
                // No callback follows an exception, so loading is cleared for later calls.
                loading = false;
                e.printStackTrace();
            }
        }
    }

    public void destroyAd(final Activity activity) {
        if (null != adView) {
            adView.destroy();
        }

        // Only adLoaded is reset; loading and retryCount keep their values, and adView still
        // refers to the destroyed view.
        removeAllViews();
        adLoaded = false;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }
}
