package ads.dialog;

/**
 * One promoted ad of the ad data: the splash or the exit ad.
 */
public class AdInfo {
    /**
     * Values of adType; AdUtils.openAd treats every value but TYPE_APP as a web page.
     */
    public static final int TYPE_APP = 0;
    public static final int TYPE_WEB = 1;

    public String source;
    public String title;
    public String featuredTitle;
    public String imageUrl;
    public String linkUrl;
    public String targetUrl;
    public int seconds = 8;
    /**
     * TYPE_APP: url is a package name opened in the store; TYPE_WEB: url is a web page.
     */
    public int adType;
    public int adId;
    public String url;
    /**
     * The cached copy of imageUrl.
     */
    public String imagePath;
}
