// Stand-in for the listener of Unity Ads 1.x (not served by the registries in the version this
// code calls): the six callbacks UnityAdapter implements.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onFetchCompleted();

    void onFetchFailed();

    void onShow();

    void onHide();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onVideoStarted();
}
