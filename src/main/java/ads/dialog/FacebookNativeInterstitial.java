/*
 * Loads a Facebook native ad, collects its text, icon, cover image and AdChoices icon into a
 * NativeAdData, and displays it in a NativeInterstitialDialog. loadAd runs only when neither
 * loading nor loaded is set. showAd uses up the loaded ad and at once starts loading the next. One
 * AdStateTracker, created in the constructor, is passed to every dialog; the click callback sets
 * its clicked flag to false. SDK errors retry once, while a failed cover download is reported
 * straight to the listener.
 */
package ads.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.mediation.facebook.FBListener;

public class FacebookNativeInterstitial {
    private NativeAd nativeAd = null;
    private Activity activity = null;
    private AdEventListener listener = null;
    private boolean loading = false;
    private boolean loaded = false;
    private NativeAdData adData = null;
    /**
     * Created once per instance, so each dialog shown shares the same tracker.
     */
    private AdStateTracker tracker = null;
    private int retryCount = 0;

    public FacebookNativeInterstitial(Activity activity) {
        this.activity = activity;

        tracker = new AdStateTracker(activity, "fbn");
    }

    public void loadAd() {
        if (!loading && !loaded) {
            AdLogger.log("FBN: Load Ad:" + AdConfig.nativeInterstitialId, "GameAD");

            loaded = false;
            loading = true;
            // Replaced again with a filled-in NativeAdData when onAdLoaded accepts the ad.
            adData = new NativeAdData();

            nativeAd = new NativeAd(activity, AdConfig.nativeInterstitialId);
            nativeAd.setAdListener(new FBListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.onAdClick();
                    tracker.clicked = false;

                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    AdLogger.log("FBN: Load Failed:" + ((null != error) ? error.getErrorMessage() : ""), "GameAD");

                    loaded = false;
                    loading = false;

                    retryCount ++;
                    // Two attempts in a row; only the last failure reaches the listener, and the
                    // next external loadAd gets two attempts again.
                    if(retryCount < 2) {
                        // loaded and loading were just cleared, so the retry passes the guard.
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
                    // Ignores callbacks from any NativeAd other than the latest request.
                    if (ad == nativeAd) {
                        retryCount = 0;

                        adData = new NativeAdData();
                        adData.source = "FBN";
                        adData.title = (TextUtils.isEmpty(nativeAd.getAdSubtitle())) ? nativeAd.getAdTitle() : nativeAd.getAdSubtitle();
                        adData.body = nativeAd.getAdBody();
                        adData.callToAction = nativeAd.getAdCallToAction();
                        adData.iconUrl = nativeAd.getAdIcon().getUrl();
                        // Unlike the banner, this ad needs a cover image; a failed download
                        // arrives through onCoverFailed.
                        adData.coverImageUrl = nativeAd.getAdCoverImage().getUrl();
                        adData.adLayout = new RelativeLayout(activity);
                        adData.adChoicesIconUrl = nativeAd.getAdChoicesIcon().getUrl();
                        adData.load(activity, new NativeAdCallback() {
                            @Override
                            public void onLoaded() {
                                AdLogger.log("FBN: Load Success", "GameAD");

                                loaded = true;
                                loading = false;

                                if (null != listener) {
                                    listener.onAdReceive();
                                }
                            }

                            @Override
                            public void registerView(RelativeLayout nativeView) {
                                nativeAd.registerViewForInteraction(nativeView);
                            }

                            @Override
                            public void onCoverFailed() {
                                AdLogger.log("FBN: Load Failed:Down cover failed!!", "GameAD");

                                loaded = false;
                                loading = false;

                                if (null != listener) {
                                    listener.onAdFailed(null);
                                }
                            }
                        });

                        Button adIcon = new Button(activity);
                        AdIconLoader.load(activity, adIcon, nativeAd.getAdChoicesIcon().getUrl());

                        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (15 * AdSize.getDensity()), (int) (15 * AdSize.getDensity()));
                        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        iconParams.setMargins((int) (2 * AdSize.getDensity()), 0, 0, (int) (2 * AdSize.getDensity()));

                        adData.adLayout.addView(adIcon, iconParams);
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded) {
            AdLogger.log("FBN: Show Ad", "GameAD");

            // Cleared before the dialog opens so that the loadAd below passes its guard.
            loaded = false;

            AdManager.onAdShow();

            // The dialog receives the current adData before loadAd assigns a new NativeAdData to
            // the field.
            NativeInterstitialDialog adsDialog = new NativeInterstitialDialog(activity, adData, tracker, listener);
            adsDialog.show();

            // Starts preloading the next ad while this one is on screen.
            loadAd();
        }
    }

}
