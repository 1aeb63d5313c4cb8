/*
 * Builds the native banner row inside the ad's own layout, then shows that layout as this view's
 * child at 50dp high. Every value is read from NativeAdData, so its load must have finished first;
 * a null icon leaves an empty 50dp square. Build one NativeAdView per NativeAdData: adLayout can
 * have only one parent, and adding a view that already has one throws.
 */
package ads.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.prirara.sdk.ads.AdSize;

/**
 * The native banner: icon, title, body and call to action in one 50dp row, built inside the ad's
 * layout under the AdChoices icon its ad has put there.
 */
public class NativeAdView extends RelativeLayout {
    public NativeAdView(Activity activity, NativeAdData adData) {
        super(activity);
        float density = AdSize.getDensity();

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);

        ImageView icon = new ImageView(activity);
        icon.setImageBitmap(adData.icon);
        // The icon is a 50dp square, the full height of the row.
        row.addView(icon, new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density)));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        TextView title = new TextView(activity);
        title.setText(adData.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.BLACK);
        title.setTextSize(14);
        title.setSingleLine(true);
        texts.addView(title);
        TextView body = new TextView(activity);
        body.setText(adData.body);
        body.setTextColor(Color.GRAY);
        body.setTextSize(12);
        body.setMaxLines(2);
        texts.addView(body);
        // Width 0 with weight 1 lets title and body take the width the icon and the button leave.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView action = new TextView(activity);
        action.setText(adData.callToAction);
        action.setTextColor(Color.WHITE);
        action.setTextSize(12);
        action.setBackgroundColor(0xff4267b2);
        action.setPadding((int) (8 * density), (int) (6 * density), (int) (8 * density), (int) (6 * density));
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5dp keeps the button off the right edge: 15 pixels at density 3.0.
        actionParams.rightMargin = (int) (5 * density);
        row.addView(action, actionParams);

        // Index 0 keeps the AdChoices icon on top of the row.
        adData.adLayout.addView(row, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        // The ad layout gets the same 50dp height as the row inside it.
        addView(adData.adLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
    }
}
