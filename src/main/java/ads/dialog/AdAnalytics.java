package ads.dialog;

import com.king.chess.UMeng;

/**
 * The promotion dialogs' events, reported through UMeng.
 */
public class AdAnalytics {
    /**
     * Counted once per ad opened by either AdUtils.openAd.
     */
    public static void recordClick() {
        UMeng.onEvent("promo_click");
    }

    public static void onMoreDialogClosed() {
        UMeng.onEvent("more_close");
    }
}
