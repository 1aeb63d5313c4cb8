/*
 * Lists the promoted apps in a scrolling column: load walks the category list in order, adds a
 * bold header for each, then one row per app of that category from getAppData. Each row shows the
 * icon, title, description and a free button that opens the app's store page. The Listener hears
 * onPageShown once after load has queued it on the view, and onPageHidden when the view leaves its
 * window.
 */
package ads.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import us.prirara.sdk.GameApplication;
import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.widget.AsyncImageView;

/**
 * The promoted apps under their category names, for MoreSplashDialog.
 */
public class MoreListView extends ScrollView {
    public interface Listener {
        void onPageShown();

        void onPageHidden();
    }

    private Listener listener;
    /**
     * A ScrollView takes a single child, so every header and row goes into this vertical layout.
     */
    private LinearLayout rows;

    public MoreListView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Fills the list from the ad data; onPageShown follows once the list is on screen.
     */
    public void load() {
        Map<String, List<AdItem>> appData = GameApplication.getInstance().getAppData();
        // Each listed category must have a list in appData, since the inner loop iterates
        // appData.get(category) directly.
        for (String category : GameApplication.getInstance().getAppCategoryList()) {
            TextView header = new TextView(getContext());
            header.setText(category);
            header.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            header.setTextColor(Color.DKGRAY);
            header.setTextSize(18);
            // 12dp left and 8dp top: at density 2.0 that is 24 and 16 pixels.
            header.setPadding((int) (12 * AdSize.getDensity()), (int) (8 * AdSize.getDensity()), 0, 0);
            rows.addView(header);
            for (AdItem item : appData.get(category)) {
                rows.addView(buildRow(item));
            }
        }
        // post defers onPageShown to the view's message queue, so it runs after load returns
        // rather than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPageShown();
            }
        });
    }

    private View buildRow(final AdItem item) {
        Context context = getContext();
        int pad = (int) (8 * AdSize.getDensity());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);

        AsyncImageView icon = new AsyncImageView(context);
        icon.setImageResource(ResourceUtil.getDrawableId(context, "magic_more_icon"));
        icon.setImageUrl(context, item.iconUrl);
        // A 60dp square icon.
        int size = (int) (60 * AdSize.getDensity());
        row.addView(icon, new LinearLayout.LayoutParams(size, size));

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        text.addView(title);
        TextView description = new TextView(context);
        description.setText(item.description);
        description.setTextColor(Color.GRAY);
        description.setTextSize(12);
        text.addView(description);
        // Width 0 with weight 1 gives the texts all the width left after the icon and the button.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        ImageButton free = new ImageButton(context);
        free.setImageResource(ResourceUtil.getDrawableId(context, "magic_btns_free"));
        free.setBackgroundColor(Color.TRANSPARENT);
        free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so each row's button opens its own app.
                AdUtils.openAd(getContext(), item.packageName, item.appId);
            }
        });
        row.addView(free);
        return row;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener hears onPageHidden after the view has been detached.
        super.onDetachedFromWindow();
        listener.onPageHidden();
    }
}
