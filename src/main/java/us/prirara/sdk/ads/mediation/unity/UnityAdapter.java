/*
 * Connects Unity Ads video callbacks to the shared per-type status record for AdType.Video. It is
 * used as a single static instance. Every method except onResume and the empty callbacks reads
 * adStatuses.get(AdType.Video), so they depend on initAdapter having put that entry first.
 */
package us.prirara.sdk.ads.mediation.unity;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import ads.dialog.AdAdapter;
import ads.dialog.AdConfig;
import ads.dialog.AdLoadError;
import ads.dialog.AdStatus;

import us.prirara.sdk.ads.AdType;

public class UnityAdapter extends AdAdapter implements IUnityAdsListener {
    public static UnityAdapter instance = new UnityAdapter();
    private UnityAdapter() {
        super();
        name = "unity";
        shortName = "U3";
    }
    @Override
    public void onFetchCompleted() {
        adStatuses.get(AdType.Video).onLoadSuccess();
    }

    @Override
    public void onFetchFailed() {
        // A fetch failure is reported with an empty message and code 0.
        adStatuses.get(AdType.Video).onLoadFail(new AdLoadError("", 0));
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        adStatuses.get(AdType.Video).onClosed();
    }

    /**
     * Triggered when a video completes; the boolean says whether the user skipped it, and only a video watched to the end earns a reward.
     */
    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        if (!skipped) {
            adStatuses.get(AdType.Video).onRewardEarned();
        }
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void adVideo() {
        // It shows only when the SDK reports it can; onShowStart is recorded before show is
        // called.
        if (UnityAds.canShowAds()){
            adStatuses.get(AdType.Video).onShowStart();
            UnityAds.setZone("rewardedVideoZone");
            UnityAds.show();
        }
    }

    @Override
    protected void cacheVideo() {
        if (getCanLoadAd(AdType.Video)){
            // The SDK is initialised with this adapter as its listener, so fetch results come back
            // through onFetchCompleted and onFetchFailed.
            UnityAds.init(mActivity, adStatuses.get(AdType.Video).adId, this);
            UnityAds.changeActivity(mActivity);
            adStatuses.get(AdType.Video).onLoadStart();
        }
    }

    @Override
    protected void initAdapter() {
        adStatuses.put(AdType.Video, new AdStatus(AdType.Video, getShortName()));
    }

    @Override
    public void setIds(String adIds) {
        // The adIds argument is ignored; the id always comes from AdConfig.unityId.
        adStatuses.get(AdType.Video).adId = AdConfig.unityId;
    }

    @Override
    public void onResume(Activity activity) {
        UnityAds.changeActivity(activity);
    }
}
