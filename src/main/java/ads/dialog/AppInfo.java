package ads.dialog;

/**
 * One promoted app of the ad data.
 */
public class AppInfo {
    public String packageName;
    /**
     * appId is only logged by AdUtils.openAd; packageName picks the store page.
     */
    public int appId;
    public String iconUrl;
    public String title;
    public String description;
}
