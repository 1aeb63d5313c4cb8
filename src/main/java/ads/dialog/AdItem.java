package ads.dialog;

/**
 * The name GameApplication.getAppData() uses for a promoted app.
 */
public class AdItem extends AppInfo {
}
