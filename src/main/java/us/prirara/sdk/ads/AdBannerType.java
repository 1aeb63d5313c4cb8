package us.prirara.sdk.ads;

/**
 *  小橫幅廣告位置選項
 *
 */
public enum AdBannerType {
    /**
     * 小橫幅廣告置左
     */
    LEFT_CENTER,
    /**
     * 小橫幅廣告置右
     */
    RIGHT_CENTER,
    /**
     * 小橫幅廣告置頂
     */
    CENTER_TOP,
    /**
     * 小橫幅廣告置底
     */
    CENTER_BOTTOM
}
