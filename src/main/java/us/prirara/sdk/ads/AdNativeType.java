package us.prirara.sdk.ads;

/**
 *  全螢幕廣告顯示選項 (包含全巻軸式)
 *
 */
public enum AdNativeType {
    /**
     * 正方形廣告
     */
    SQUARE,
    /**
     * 正方形廣告(巻軸式)
     */
    SQUARE_ROTATION,
    /**
     * 長方形廣告
     */
    LONG,
    /**
     * 長方形廣告(巻軸式)
     */
    LONG_ROTATION
}
