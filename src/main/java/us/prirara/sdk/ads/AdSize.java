/*
 * Caches screen facts in static fields and derives a banner size class, a small-screen flag, a
 * landscape flag and a tablet flag from them. initialize(Activity) fills every field, and all
 * getters and getBannerDimensions only read these statics, so initialize must run first. Before it
 * runs, width, height and density are 0 and the size class is the 320 default, so
 * getBannerDimensions returns {2, 0, 0}. Calling initialize again, for example after rotation,
 * recomputes width, height, landscape, size class and tablet.
 */
package us.prirara.sdk.ads;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 依螢幕寬切換廣告圖示大小
 *
 */
public class AdSize {

    /**
     * 螢幕解析
     */
    private static float density = 0;
    /**
     * 廣告圖示大小
     */
    private static AdBannerSize bannerSize = AdBannerSize.ADSIZE_UNIT_320;
    /**
     * 小螢幕
     */
    private static boolean smallScreen = false;
    /**
     * 橫向
     */
    private static boolean landscape = false;
    /**
     * 螢幕寬
     */
    private static int screenWidth = 0;
    /**
     * 螢幕高
     */
    private static int screenHeight = 0;
    /**
     * 是否為平板
     */
    public static boolean tablet = false;

    public static float getDensity() {
        return density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static AdBannerSize getBannerSize() {
        return bannerSize;
    }

    /**
     * 設定螢幕解析
     */
    private static void setDensity(float density) {
        AdSize.density = density;
    }

    /**
     * 初始化螢幕資訊
     */
    public static void initialize(Activity activity) {
        //定義螢幕尺寸物件
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        //取得螢幕解析
        AdSize.setDensity(activity.getResources().getDisplayMetrics().density);
        //取得螢幕寬度
        AdSize.screenWidth = displaymetrics.widthPixels;
        //取得螢幕高度
        AdSize.screenHeight = displaymetrics.heightPixels;

        // convert the width to dips
        final int adSizeUnit = (int) (AdSize.screenWidth / AdSize.density);
        // determine the correct unit size
        if (adSizeUnit >= 320 && adSizeUnit < 468) {
            // The width in dp selects the class. For example, 1080 px at density 3.0 gives 360, so
            // 320; 800 px at density 1.5 gives 533, so 468. Anything under 320 dp falls through to
            // the final else, which also picks 320.
            setBannerSize(AdBannerSize.ADSIZE_UNIT_320);
        }
        else if (adSizeUnit >= 468 && adSizeUnit < 728) {

            setBannerSize(AdBannerSize.ADSIZE_UNIT_468);
        }
        else if (adSizeUnit >= 728) {

            setBannerSize(AdBannerSize.ADSIZE_UNIT_728);
        }
        else {

            setBannerSize(AdBannerSize.ADSIZE_UNIT_320);
        }
        /**
         * 標記小螢幕
         */
        if(AdSize.screenWidth == 240 && AdSize.screenHeight == 320)
            AdSize.smallScreen = true;
        // Only an exact 240x320 pixel screen, in either orientation, sets this flag.
        if(AdSize.screenHeight == 240 && AdSize.screenWidth == 320)
            AdSize.smallScreen = true;

        /**
         * 檢查是否為橫向
         */
        if(AdSize.screenWidth > AdSize.screenHeight)
            AdSize.landscape = true;
        else
            AdSize.landscape = false;

        /**
         * 取得當前顯示設定值
         */
        DisplayMetrics metrics = new DisplayMetrics();
        // A second set of metrics, read from the window manager's default display, feeds the
        // diagonal calculation below.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        /**
         * 計算螢幕對角線尺寸(吋)
         */
        double x = Math.pow(metrics.widthPixels, 2);
        double y = Math.pow(metrics.heightPixels, 2);
        // The pixel diagonal is divided by density times 160 to give inches. For example,
        // 1080x1920 at density 3.0 gives about 2203 / 480 ≈ 4.6, which is not a tablet; only a
        // size strictly over 7 counts.
        double screenSize = Math.sqrt(x + y) / (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        /**
         * 大於7吋螢幕當作平板
         */
        if (screenSize > 7) {
            AdSize.tablet = true;
        }
        else
            AdSize.tablet = false;

    }

    /**
     * 設定廣告圖示大小
     */
    private static void setBannerSize(AdBannerSize bannerSize) {
        AdSize.bannerSize = bannerSize;
    }

    /**
     * 是否為小螢幕
     */
    public static boolean isSmallScreen() {
        return smallScreen;
    }

    /**
     * 根據不同螢幕解析，輸出廣告圖示大小
     */
    public static int[] getBannerDimensions() {
        // Slot 0 holds a class code: 0 for 468, 1 for 728, 2 for 320. Slot 1 is the width and slot
        // 2 the height, both in pixels. Portrait uses the full screen width, while landscape uses
        // a fixed dp width scaled by density.
        int[] bannerDimensions = new int[3];

        if(getBannerSize() == AdBannerSize.ADSIZE_UNIT_468) {
            if (isLandscape()) {
                bannerDimensions[1] = (int) (320 * getDensity());
                bannerDimensions[2] = (int) (50 * getDensity());
            }
            else {
                bannerDimensions[1] = getScreenWidth();
                bannerDimensions[2] = (int) (60 * getDensity());
            }
            bannerDimensions[0] = 0;
        }
        else if(getBannerSize() == AdBannerSize.ADSIZE_UNIT_728) {
            if (isLandscape()) {
                bannerDimensions[1] = (int) (400 * getDensity());
                bannerDimensions[2] = (int) (72 * getDensity());
            }
            else {
                bannerDimensions[1] = getScreenWidth();
                bannerDimensions[2] = (int) (72 * getDensity());
            }
            bannerDimensions[0] = 1;
        }
        else
        {
            if (isLandscape()) {
                bannerDimensions[1] = (int) (320 * getDensity());
                bannerDimensions[2] = (int) (50 * getDensity());
            }
            else {
                bannerDimensions[1] = getScreenWidth();
                // For example, at density 2.0 with a 720 px width in the 320 class, portrait gives
                // {2, 720, 100} and landscape gives {2, 640, 100}.
                bannerDimensions[2] = (int) (50 * getDensity());
            }
            bannerDimensions[0] = 2;
        }
        return bannerDimensions;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 是否為橫擺
     */
    public static boolean isLandscape() {
        return landscape;
    }

    /**
     * 判斷是否為大螢幕
     */
    public static boolean isLargeScreen(){
        // && binds tighter than ||, so this is true when the raw pixels are at least 480x800 or at
        // least 800x480.
        return (getScreenWidth()>=480 && getScreenHeight()>=800||getScreenWidth()>=800 && getScreenHeight()>=480);
    }

    /**
     * 廣告圖示大小
     */
    public enum AdBannerSize {
        /**
         * The constants match the dp thresholds that initialize uses: 320, 468 and 728.
         */
        ADSIZE_UNIT_320,
        ADSIZE_UNIT_468,
        ADSIZE_UNIT_728
    };
}
