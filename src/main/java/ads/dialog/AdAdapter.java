package ads.dialog;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import us.prirara.sdk.ads.AdType;

/**
 * One ad network: its ad types' states, and the listener the game set on it.
 */
public abstract class AdAdapter {
    protected String name;
    protected String shortName;
    protected Map<AdType, AdStatus> adStatuses = new HashMap<AdType, AdStatus>();
    protected Activity mActivity;
    /**
     * What the game set with setAdListener; every AdStatus of this adapter reports to it.
     */
    AdEventListener adListener;

    public String getShortName() {
        return shortName;
    }

    /**
     * Whether a load of that type may start: nothing of it is loading or loaded.
     */
    public boolean getCanLoadAd(AdType type) {
        // The type must have a status in adStatuses, or this throws NullPointerException.
        return adStatuses.get(type).canLoad();
    }

    /**
     * Sets the adapter up for the activity and its ids.
     */
    public void setup(Activity activity, String adIds) {
        // initAdapter runs first, so the statuses it leaves in adStatuses are linked to this
        // adapter before setIds; a status added later keeps a null adapter.
        mActivity = activity;
        initAdapter();
        for (AdStatus status : adStatuses.values()) {
            status.adapter = this;
        }
        setIds(adIds);
    }

    public void loadVideo() {
        cacheVideo();
    }

    /**
     * Must be set before any AdStatus reports, as they call it without a null check.
     */
    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    public abstract void adVideo();

    protected abstract void cacheVideo();

    protected abstract void initAdapter();

    public abstract void setIds(String adIds);

    public abstract void onResume(Activity activity);
}
