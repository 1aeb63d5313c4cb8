// Stand-in for AdMob's legacy custom-event banner interface (not served by the registries in the
// version this code calls). AdMob is the mediation host and is not served here: nothing calls
// this but a test playing the host's part.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize adSize, MediationAdRequest request, Object customEventExtra);
}
