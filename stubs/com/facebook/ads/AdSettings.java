// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): its one call by which a run or test gives it an ad for a placement. Without one, a load
// answers no fill through onError.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdSettings {
    private static final Map<String, String[]> ADS = new HashMap<String, String[]>();

    /**
     * Gives the placement an ad for its loads from now on; a null array takes it away again. A
     * native ad needs its assets, in this order: title, body, call to action, icon URL, cover URL,
     * AdChoices icon URL, AdChoices link URL. A banner or interstitial needs none.
     */
    public static void serveAd(String placementId, String... nativeAssets) {
        if (null == nativeAssets) {
            ADS.remove(placementId);
        } else {
            ADS.put(placementId, nativeAssets);
        }
    }

    /**
     * Answers a load of the placement on the main looper, as the network does: the assets of its
     * ad to onLoaded (when the ad keeps any) and then onAdLoaded, or no fill through onError.
     */
    static void answer(final Ad ad, String placementId, final AdListener listener, final Loaded onLoaded) {
        final String[] assets = ADS.get(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == assets) {
                    listener.onError(ad, AdError.NO_FILL);
                } else {
                    if (null != onLoaded) {
                        onLoaded.run(assets);
                    }
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    /**
     * What an ad keeps of a load that filled, before its listener hears of it.
     */
    interface Loaded {
        void run(String[] assets);
    }
}
