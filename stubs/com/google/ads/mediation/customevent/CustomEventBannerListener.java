// Stand-in for AdMob's legacy custom-event banner listener (not served by the registries in the
// version this code calls): the calls ImBanner makes. AdMob is the mediation host and is not
// served here, so nothing implements it but a test playing the host's part.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onDismissScreen();
}
