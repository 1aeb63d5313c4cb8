package ads.dialog;

import us.prirara.sdk.ads.AdType;

/**
 * The load state of one ad type of an adapter; each step is logged and told to the adapter's
 * listener.
 */
public class AdStatus {
    public String adId;
    /**
     * The adapter whose listener hears this status; set by AdAdapter.setup.
     */
    AdAdapter adapter;
    private final AdType type;
    private final String shortName;
    /**
     * True from a load start until the load fails or the shown ad closes.
     */
    private boolean loadingOrLoaded = false;

    /**
     * adapter is null until AdAdapter.setup; a reporting callback before that throws
     * NullPointerException.
     */
    public AdStatus(AdType type, String shortName) {
        this.type = type;
        this.shortName = shortName;
    }

    boolean canLoad() {
        return !loadingOrLoaded;
    }

    public void onLoadStart() {
        loadingOrLoaded = true;
        log("load start");
    }

    public void onLoadSuccess() {
        log("loaded");
        // The flag stays set, so a loaded ad blocks new loads until onClosed.
        adapter.adListener.onAdReceive();
    }

    public void onLoadFail(AdLoadError error) {
        // Clearing the flag lets getCanLoadAd allow a retry.
        loadingOrLoaded = false;
        log("load failed: " + error.message);
        adapter.adListener.onAdFailed(error);
    }

    public void onShowStart() {
        // Only logs; the load stays marked until onClosed.
        log("show");
    }

    public void onClosed() {
        loadingOrLoaded = false;
        log("closed");
        adapter.adListener.onAdClosed();
    }

    public void onRewardEarned() {
        log("reward");
        adapter.adListener.onRewarded();
    }

    private void log(String message) {
        AdLogger.log(shortName + " " + type + " " + message, "AdStatus");
    }
}
