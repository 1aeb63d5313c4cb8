package ads.dialog;

import com.king.chess.UMeng;

import java.util.ArrayList;
import java.util.List;

import us.prirara.sdk.GameApplication;

/**
 * The ad data for the dialogs, and the events every ad reports.
 */
public class AdManager {
    /**
     * Every promoted app of the ad data, category by category, in the data's order.
     */
    public static List<AppInfo> getAppInfos() {
        // A new list on every call; empty ad data gives an empty list.
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        for (List<AdItem> items : GameApplication.getInstance().getAppData().values()) {
            appInfos.addAll(items);
        }
        return appInfos;
    }

    /**
     * The exit ad.
     */
    public static AdInfo getAdInfo() {
        return GameApplication.getInstance().exitAd();
    }

    public static void onAdShow() {
        UMeng.onEvent("ad_show");
    }

    public static void onAdClick() {
        UMeng.onEvent("ad_click");
    }

    public static void onAdClose() {
        // Epoch milliseconds of the latest close by any ad.
        ActivityHolder.lastCloseTime = System.currentTimeMillis();
    }
}
