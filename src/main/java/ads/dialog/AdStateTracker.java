package ads.dialog;

import android.app.Activity;

/**
 * The click state shared by the dialogs of one native interstitial.
 */
public class AdStateTracker {
    public boolean clicked = false;

    /**
     * Neither the activity nor the tag is kept; only clicked holds state.
     */
    public AdStateTracker(Activity activity, String tag) {
    }
}
