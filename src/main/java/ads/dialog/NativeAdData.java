package ads.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * A native ad's texts and images, and the layout its views are built in.
 */
public class NativeAdData {
    public String source;
    public String title;
    public String body;
    public String callToAction;
    public String iconUrl;
    public String coverImageUrl;
    public String adChoicesIconUrl;
    public RelativeLayout adLayout;
    /**
     * Set by load; the icon stays null when its download fails.
     */
    public Bitmap icon;
    public Bitmap cover;

    /**
     * Downloads the icon and, when coverImageUrl is set, the cover off the main thread; a failed
     * cover gives onCoverFailed instead of registerView and onLoaded.
     */
    public void load(final Activity activity, final NativeAdCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both downloads block this thread, the icon first and then the cover.
                final File iconFile = AdUtils.download(iconUrl);
                // Without a cover url nothing is fetched and cover stays null.
                final File coverFile = (null != coverImageUrl) ? AdUtils.download(coverImageUrl) : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a requested cover that failed stops the load; a failed icon does
                        // not.
                        if (null != coverImageUrl && null == coverFile) {
                            callback.onCoverFailed();
                            return;
                        }
                        if (null != iconFile) {
                            // decodeFile returns null for a file it cannot decode.
                            icon = BitmapFactory.decodeFile(iconFile.getPath());
                        }
                        if (null != coverFile) {
                            cover = BitmapFactory.decodeFile(coverFile.getPath());
                        }
                        // adLayout is handed over as it is at this moment.
                        callback.registerView(adLayout);
                        callback.onLoaded();
                    }
                });
            }
        }).start();
    }
}
