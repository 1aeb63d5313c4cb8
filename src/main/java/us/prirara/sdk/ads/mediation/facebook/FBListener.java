package us.prirara.sdk.ads.mediation.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Narrows the Audience Network AdListener to its load, error and click callbacks.
 */
public interface FBListener extends AdListener {
    /**
     * Returns when the ad is loaded.
     * @param ad   The ad that has been loaded.
     */
    @Override
    public void onAdLoaded(Ad ad);
    /**
     * Returns when there is an error.
     * @param ad   The ad object
     * @param error   The actual error
     */
    @Override
    public  void onError(Ad ad, AdError error) ;
    /**
     * Returns when the ad is clicked.
     * @param ad   The ad object
     */
    @Override
    public  void onAdClicked(Ad ad) ;
}
