package ads.dialog;

/**
 * Ad ids and the expiry date, filled from the ad server's data by GameApplication.
 */
public class AdConfig {
    /**
     * Address of the ad server's JSON document; a setting, pointed at the server by the run.
     */
    public static String configUrl = null;
    /**
     * Each id stays null until the server's data has been read, so readers may see null.
     */
    public static String bannerId = null;
    public static String interstitialId = null;
    public static String nativeBannerId = null;
    public static String nativeBannerTag = null;
    public static String nativeInterstitialId = null;
    public static String unityId = null;
    /**
     * yyMMdd; once today sorts after it, the splash is refused.
     */
    public static String expiryDate = null;
}
