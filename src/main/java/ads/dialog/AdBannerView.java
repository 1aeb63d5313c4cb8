/*
 * Builds the house banner each time loadAd runs: it picks one promoted app at random from
 * AdManager's list, places its icon at the left, a free button at the right and the title between
 * them, then reports onAdReceive. setAdListener must come before loadAd, since both the empty and
 * the filled case call the listener. The free button opens the app's store page through
 * AdUtils.openAd, which also records the click.
 */
package ads.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.widget.AsyncImageView;

/**
 * The house banner: one promoted app of the ad data with its icon, title and a free button.
 */
public class AdBannerView extends RelativeLayout {
    private Activity activity;
    private AdEventListener adListener;

    public AdBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows one app picked at random and reports onAdReceive, or onAdFailed when there is none.
     */
    public void loadAd() {
        List<AppInfo> appInfos = AdManager.getAppInfos();
        if (appInfos.isEmpty()) {
            adListener.onAdFailed(new AdError("No app to promote", 0));
            return;
        }
        // The list is non-empty here, so its size is at least 1.
        final AppInfo appInfo = appInfos.get(RandomUtil.nextInt(appInfos.size()));
        setBackgroundResource(ResourceUtil.getDrawableId(activity, "magic_dialog_itembg"));
        // 4dp in pixels, truncated by the cast: at density 1.5 it is 6, at 2.0 it is 8.
        int margin = (int) (AdSize.getDensity() * 4);

        AsyncImageView icon = new AsyncImageView(activity);
        // Generated ids let the title's RIGHT_OF and LEFT_OF rules name the icon and the button.
        icon.setId(View.generateViewId());
        icon.setImageUrl(activity, appInfo.iconUrl);
        int iconSize = (int) (AdSize.getDensity() * 40);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(margin, margin, margin, margin);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icon, iconParams);

        ImageButton free = new ImageButton(activity);
        free.setId(View.generateViewId());
        free.setBackgroundResource(ResourceUtil.getDrawableId(activity, "magic_btns_free"));
        free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // appInfo is final, so the click handler opens the app picked by this load.
                AdUtils.openAd(activity, appInfo.packageName, appInfo.appId);
            }
        });
        RelativeLayout.LayoutParams freeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        freeParams.setMargins(margin, margin, margin, margin);
        freeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        freeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(free, freeParams);

        TextView title = new TextView(activity);
        title.setText(appInfo.title);
        // The MATCH_PARENT width is cut down by the RIGHT_OF and LEFT_OF rules, so the title fills
        // the gap between icon and button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, free.getId());
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(title, titleParams);

        // Reported only after every child is added.
        adListener.onAdReceive();
    }
}
