/*
 * Requests a Facebook native ad, copies its title, body, call to action and icon URL into a
 * NativeAdData, and once that data reports loaded, renders it as a NativeAdView that replaces this
 * layout's children. Each loadAd creates a new NativeAd. The one on screen is kept in shownAd and
 * destroyed only after its replacement renders. An optional Timer calls loadAd on the UI thread at
 * a fixed interval, and the loading flag drops ticks that arrive during a load. SDK failures retry
 * up to three times before the listener is told.
 */
package ads.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.Timer;
import java.util.TimerTask;

import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.mediation.facebook.FBListener;

public class FacebookNativeBannerView extends RelativeLayout {
    /**
     * Always the latest request; onAdLoaded ignores callbacks from any other NativeAd.
     */
    private NativeAd nativeAd = null;
    /**
     * The ad on screen, released once a newer one replaces it.
     */
    private NativeAd shownAd = null;
    private Activity activity = null;
    private AdEventListener listener = null;
    private boolean loading = false;
    /**
     * Set true after the first render and never set back to false here.
     */
    private boolean loaded = false;
    private NativeAdData adData = null;
    private int retryCount = 0;
    /**
     * Non-null only while a refresh is scheduled.
     */
    private Timer refreshTimer = null;

    public FacebookNativeBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void renderAdView() {
        // Clears the previous ad view so only the newest one stays in the layout.
        removeAllViews();

        NativeAdView adsView = new NativeAdView(activity, adData);
        addView(adsView);
    }

    public void loadAd() {
        if (!loading) {
            AdLogger.log("FBN: Load Ad:" + AdConfig.nativeBannerId, "BannerAD");

            loading = true;
            // Stays null until the new ad's data is built in onAdLoaded.
            adData = null;
            nativeAd = new NativeAd(activity, AdConfig.nativeBannerId);
            nativeAd.setAdListener(new FBListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.onAdClick();

                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    AdLogger.log("FBN: Load Failed:" + ((null != error) ? error.getErrorMessage() : ""), "BannerAD");

                    // Cleared before the retry below so that loadAd passes its guard.
                    loading = false;
                    // A success or the reported third failure resets retryCount, so each load
                    // gets three attempts.
                    retryCount ++;

                    if(retryCount < 3) {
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
                    if (ad == nativeAd) {
                        retryCount = 0;
                        adData = new NativeAdData();
                        // The subtitle is preferred; TextUtils.isEmpty treats null and "" alike,
                        // and either falls back to the title.
                        adData.title = (TextUtils.isEmpty(nativeAd.getAdSubtitle())) ? nativeAd.getAdTitle() : nativeAd.getAdSubtitle();
                        adData.body = nativeAd.getAdBody();
                        adData.callToAction = nativeAd.getAdCallToAction();
                        adData.iconUrl = nativeAd.getAdIcon().getUrl();
                        adData.adLayout = new RelativeLayout(activity);

                        // onLoaded runs once the data is ready; registerView passes the view that
                        // NativeAdData gives back to registerViewForInteraction, so the SDK tracks
                        // interaction on it.
                        adData.load(activity, new NativeAdCallback() {
                            @Override
                            public void onLoaded() {
                                AdLogger.log("FBN: Load Success", "BannerAD");

                                loaded = true;
                                loading = false;

                                // The old ad is destroyed only after the new one is on screen, and
                                // this request then becomes the shown one.
                                renderAdView();
                                if (null != shownAd) {
                                    shownAd.destroy();
                                }
                                shownAd = (NativeAd) ad;

                                if (null != listener) {
                                    listener.onAdReceive();
                                }
                            }

                            @Override
                            public void registerView(RelativeLayout nativeView) {
                                nativeAd.registerViewForInteraction(nativeView);
                            }
                        });

                        // The AdChoices icon is a 15x15 dp button at the bottom-left with 2 dp
                        // margins; at density 3 that is a 45-pixel square with 6-pixel margins.
                        Button adIcon = new Button(activity);
                        AdIconLoader.load(activity, adIcon, nativeAd.getAdChoicesIcon().getUrl());

                        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (15 * AdSize.getDensity()), (int) (15 * AdSize.getDensity()));
                        iconParams.addRule(ALIGN_PARENT_BOTTOM);
                        iconParams.setMargins((int) (2 * AdSize.getDensity()), 0, 0, (int) (2 * AdSize.getDensity()));

                        adData.adLayout.addView(adIcon, iconParams);
                        adIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AdLogger.log("FBN: Icon", "BannerAD");

                                AdManager.onAdClick();
                                // Opens the AdChoices link of the ad that delivered this callback.
                                AdUtils.openUrl(activity, ((NativeAd) ad).getAdChoicesLinkUrl());
                            }
                        });
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Only two changes take effect: with no timer, a positive value schedules one, and with a
     * timer, zero or less cancels it; a new positive value while one runs is ignored.
     */
    public void setRefreshInterval(int seconds) {
        if (null == refreshTimer) {
            if (seconds > 0) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, and loadAd touches views and
                        // flags, so the work is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdLogger.log("FBN: Refresh Ad:" + AdConfig.nativeBannerTag, "BannerAD");
                                loadAd();
                            }
                        });

                    }
                }, seconds * 1000, seconds * 1000);
            }
        } else {
            if (seconds <= 0) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
