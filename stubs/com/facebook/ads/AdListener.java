// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): what an ad tells its listener, on the main looper.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
