package ads.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Button;

import java.io.File;

public class AdIconLoader {
    /**
     * Sets the image at url as the button's background once it is downloaded off the main
     * thread; a failed download leaves the button as it is.
     */
    public static void load(final Activity activity, final Button button, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because download blocks; a cached file returns without a
                // fetch.
                final File file = AdUtils.download(url);
                if (null != file) {
                    // Views may only be changed on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setBackgroundDrawable(AdUtils.toDrawable(BitmapFactory.decodeFile(file.getPath())));
                        }
                    });
                }
            }
        }).start();
    }
}
