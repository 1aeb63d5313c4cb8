/*
 * Shows a full-screen dialog listing more apps. onCreate builds its content through createLayout,
 * which stacks a title bar with an icon above a list view that starts loading at once. Callers can
 * use the static isMoreEnabled check, which reads a control value and the application's app data
 * and categories, before showing the dialog. The back button records a close event and then
 * dismisses it.
 */
package ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import us.prirara.sdk.GameApplication;
import us.prirara.sdk.ads.AdSize;

public class MoreSplashDialog extends Dialog {
    private Context context;

    public MoreSplashDialog(final Context context) {
        // The dialog style is looked up by name from the context's resources when the dialog is
        // constructed.
        super(context,
                ResourceUtil.getStyleId(context, "dialog_splash"));
        this.context = context;
    }

    // Enabled when "more_ctrl" is unset or "1" and app data with categories is available.
    public static boolean isMoreEnabled ()
    {
        final String ctrl = AdUtils.getControlValue(GameApplication.getInstance(), "more_ctrl");
        // For example, a control value of "0" returns false at once, while null, empty or "1" go
        // on to the data check.
        if (!TextUtils.isEmpty(ctrl) && !"1".equals(ctrl)) {
            return false;
        } else
        {
            try
            {
                final Map<String, List<AdItem>> appData = GameApplication.getInstance().getAppData();
                // If the category list is null, toArray throws a NullPointerException, which is
                // caught below and yields false.
                final String[] categories = GameApplication.getInstance().getAppCategoryList().toArray(new String[] {});
                if (appData != null && appData.size() != 0 && categories != null && categories.length != 0) return true;
            }
            catch (final Exception ex) {}
            return false;
        }
    }
    private boolean pageShown = false;
    public LinearLayout createLayout() {
        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundColor(Color.WHITE);
        RelativeLayout titleBar = new RelativeLayout(context);
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mainView.addView(titleBar, parentParams);
        titleBar.setBackgroundResource(ResourceUtil.getDrawableId(context, "magic_more_title"));
        ImageView titleIcon = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 12 dp left margin becomes pixels; for example, a density of 2.0 gives 24 px.
        int left = (int) (AdSize.getDensity() * 12);
        params.setMargins(left, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleIcon.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "magic_more_text"));
        titleBar.addView(titleIcon, params);
        MoreListView listView = new MoreListView(
                getContext(), new MoreListView.Listener() {
            // The list's callbacks keep pageShown set to whether its page is currently visible.
            @Override
            public void onPageShown() {
                pageShown = true;
            }

            @Override
            public void onPageHidden() {
                pageShown = false;
            }
        });
        listView.load();
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainView.addView(listView, listParams);
        return mainView;
    }

    @Override
    public void onBackPressed() {
        // The close event is recorded before dismiss tears the dialog down.
        AdAnalytics.onMoreDialogClosed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The view tree is built fresh each time onCreate runs, filling the whole dialog window.
        setContentView(createLayout(), params);
    }
}
