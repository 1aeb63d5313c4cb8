package ads.dialog;

import android.app.Activity;

import us.prirara.sdk.ads.AdBannerType;
import us.prirara.sdk.ads.AdSize;

/**
 * The game's activity and layout choices, shared by the ad views.
 */
public class ActivityHolder {
    public static Activity activity = null;
    public static boolean customLayout = false;
    /**
     * Null until an exit ad is preloaded.
     */
    public static AdBannerType bannerType = AdBannerType.CENTER_BOTTOM;
    public static AdInfo preloadedSplash = null;
    /**
     * -1 until the first close; AdManager.onAdClose then sets it to epoch milliseconds.
     */
    public static long lastCloseTime = -1;

    public static boolean isTablet() {
        return AdSize.tablet;
    }
}
