package ads.dialog;

import android.widget.RelativeLayout;

/**
 * What NativeAdData.load tells its ad, on the main thread.
 */
public abstract class NativeAdCallback {
    public abstract void onLoaded();

    /**
     * Called before onLoaded with the layout the ad registers for its clicks.
     */
    public abstract void registerView(RelativeLayout nativeView);

    /**
     * Does nothing unless overridden; once it is called, registerView and onLoaded are not.
     */
    public void onCoverFailed() {
    }
}
