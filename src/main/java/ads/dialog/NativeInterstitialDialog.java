/*
 * Shows a loaded native ad full screen in a dialog: the ad's content column is built inside
 * adData.adLayout, which fills a root RelativeLayout, and a close button sits in that root's
 * top-right corner. adData must be loaded before this is built, as its icon and cover bitmaps are
 * read here. The close button and back both go through close, which dismisses, stamps
 * ActivityHolder.lastCloseTime through AdManager.onAdClose and then tells the listener when one
 * was given.
 */
package ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.prirara.sdk.ads.AdSize;

/**
 * A native interstitial in full screen: icon and title, cover, body and call to action, built
 * inside the ad's layout under the AdChoices icon its ad has put there, and a close button outside
 * it. Close or back dismisses it and reports the close.
 */
public class NativeInterstitialDialog extends Dialog {
    /**
     * May be null; close then only dismisses and records the close time.
     */
    private AdEventListener listener = null;

    public NativeInterstitialDialog(Activity activity, NativeAdData adData, AdStateTracker tracker, AdEventListener listener) {
        super(activity, ResourceUtil.getStyleId(activity, "dialog_splash"));
        this.listener = listener;
        float density = AdSize.getDensity();

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(activity);
        icon.setImageBitmap(adData.icon);
        // A 50dp square icon beside the title.
        header.addView(icon, new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density)));
        TextView title = new TextView(activity);
        title.setText(adData.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setPadding((int) (10 * density), 0, 0, 0);
        header.addView(title);
        content.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView cover = new ImageView(activity);
        cover.setImageBitmap(adData.cover);
        cover.setAdjustViewBounds(true);
        // Height 0 with weight 1 gives the cover all the height left after header, body and
        // action; adjustViewBounds keeps its aspect ratio within that.
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        coverParams.topMargin = (int) (10 * density);
        content.addView(cover, coverParams);

        TextView body = new TextView(activity);
        body.setText(adData.body);
        body.setTextColor(Color.DKGRAY);
        body.setTextSize(14);
        body.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        content.addView(body);

        TextView action = new TextView(activity);
        action.setText(adData.callToAction);
        action.setTextColor(Color.WHITE);
        action.setTextSize(18);
        action.setGravity(Gravity.CENTER);
        action.setBackgroundColor(0xff4267b2);
        action.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        // The action spans the full width, so the blue bar runs edge to edge inside the padding.
        content.addView(action, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Index 0 keeps the AdChoices icon on top of the content.
        adData.adLayout.addView(content, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The ad layout is added first and the close button after it, so the button draws above
        // the ad.
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(adData.adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageButton close = new ImageButton(activity);
        close.setBackgroundResource(ResourceUtil.getDrawableId(activity, "magic_btn_x_0"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(close, closeParams);
        // A tap on close leaves through the same path as back.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        setContentView(root);
    }

    /**
     * Back skips the default cancel so the close time and the listener are always updated.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Dismissing first, then stamping the time, means the listener already sees the new
        // lastCloseTime.
        dismiss();
        AdManager.onAdClose();

        if (null != listener) {
            listener.onAdClosed();
        }
    }
}
