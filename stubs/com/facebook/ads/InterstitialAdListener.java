// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): an interstitial's listener also hears when it is shown and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
