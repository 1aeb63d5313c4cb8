package us.prirara.sdk.ads.mediation.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Redeclares the Audience Network interstitial callbacks, so one type can be passed where that
 * listener is expected.
 */
public interface FBInterstitialAdListener extends InterstitialAdListener {
    /**
     * Returns when the ad is loaded
     * @param ad
     */
    @Override
    public void onAdLoaded(Ad ad);

    /**
     * Returns when the interstitial ad is displayed on screen
     */
    @Override
    public  void onInterstitialDisplayed(Ad ad) ;

    /**
     * Returns when the interstitial ad is clicked
     */
    @Override
    public  void onAdClicked(Ad ad) ;

    /**
     * 返回当关闭中间广告
     *
     * @param ad
     */
    @Override
    public void onInterstitialDismissed(Ad ad);

    /**
     * Returns when there is an error
     */
    @Override
    public  void onError(Ad ad, AdError error) ;
}
