/*
 * Robolectric tests of the native banner and native interstitial. Each ad is served through
 * AdSettings.serveAd with texts and image URLs that point at a local StaticServer on stubs/sample.
 * The images arrive through real HTTP requests on other threads, so the tests poll the main looper
 * with await instead of a single idle. Counts and the log helpers come from FacebookAdTest, and
 * tearDown withdraws both placement ids and stops the server.
 */
package ads.dialog;

import static ads.dialog.FacebookAdTest.idle;
import static ads.dialog.FacebookAdTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adserver.StaticServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.prirara.sdk.ads.AdSize;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeTest {
    private Activity activity;
    private StaticServer server;
    private FacebookAdTest.Counts counts = new FacebookAdTest.Counts();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSize.initialize(activity);
        server = new StaticServer(new File("stubs/sample"));
        AdConfig.nativeBannerId = "native-1";
        AdConfig.nativeInterstitialId = "native-2";
    }

    @After
    public void tearDown() {
        AdSettings.serveAd("native-1", (String[]) null);
        AdSettings.serveAd("native-2", (String[]) null);
        server.stop();
    }

    private void serve(String id, String cover) {
        // Only the cover URL varies between tests, e.g. missing.png to make the cover download
        // fail.
        AdSettings.serveAd(id, "Chess Pro", "Play now", "Install", server.url("app1.png"), server.url(cover), server.url("app2.png"), "https://example.com/choices");
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        return ExitDialogTest.find(view, type, new ArrayList<T>());
    }

    private static Bitmap bitmap(ImageView view) {
        // Null when the view has no drawable or a drawable that is not a bitmap, for instance
        // before its image has arrived.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Runs the main looper until an event came and the AdChoices icon is shown, at most 6 s. */
    private void await(View root) throws InterruptedException {
        // 300 rounds of 20 ms give the 6 s limit; when time runs out it returns silently and the
        // asserts that follow report what is missing.
        for (int i = 0; i < 300; i++) {
            idle();
            List<Button> choices = find(root, Button.class);
            // With a null root only an event is awaited; otherwise the single Button must also
            // have a bitmap background, the AdChoices icon.
            if (counts.received + counts.failed > 0 && (root == null || choices.size() == 1 && choices.get(0).getBackground() instanceof BitmapDrawable)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void nativeBannerRendersTitleAndIcon() throws Exception {
        serve("native-1", "splash.png");
        FacebookNativeBannerView banner = new FacebookNativeBannerView(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setListener(counts);
        banner.loadAd();
        await(banner);
        assertEquals(1, counts.received);
        // The banner is 50 dp tall, e.g. 150 pixels at density 3.
        assertEquals((int) (50 * AdSize.getDensity()), banner.getHeight());
        assertEquals("Chess Pro", find(banner, TextView.class).get(0).getText().toString());
        assertEquals(64, bitmap(find(banner, ImageView.class).get(0)).getWidth());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, counts.clicks);
    }

    @Test
    public void nativeInterstitialShowsItsCoverAndCloses() throws Exception {
        serve("native-2", "splash.png");
        FacebookNativeInterstitial ad = new FacebookNativeInterstitial(activity);
        ad.setListener(counts);
        ad.loadAd();
        await(null);
        // Withdrawing the placement after the load shows that showAd uses the ad already loaded.
        AdSettings.serveAd("native-2", (String[]) null);
        ad.showAd();
        NativeInterstitialDialog dialog = (NativeInterstitialDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        await(root);
        int covers = 0;
        for (ImageView view : find(root, ImageView.class)) {
            // Exactly one image view may hold a bitmap 360 pixels tall, the shown cover.
            covers += bitmap(view) != null && bitmap(view).getHeight() == 360 ? 1 : 0;
        }
        assertEquals(1, covers);
        // The first image button closes the dialog and reports onAdClosed once.
        find(root, ImageButton.class).get(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, counts.closed);
    }

    @Test
    public void nativeBannerTellsOnlyTheThirdFailure() {
        FacebookNativeBannerView banner = new FacebookNativeBannerView(activity);
        banner.setListener(counts);
        banner.loadAd();
        idle();
        // Three load attempts are logged, but the listener hears only the last failure.
        assertEquals(3, logged("BannerAD", "FBN: Load Ad:"));
        assertEquals(1, counts.failed);
    }

    @Test
    public void coverThatFailsIsReported() throws Exception {
        serve("native-2", "missing.png");
        FacebookNativeInterstitial ad = new FacebookNativeInterstitial(activity);
        ad.setListener(counts);
        ad.loadAd();
        await(null);
        // A cover that cannot be downloaded turns the load into a failure and leaves the ad not
        // loaded.
        assertEquals(1, counts.failed);
        assertFalse(ad.isAdLoaded());
    }

    @Test
    public void refreshIntervalStartsAndStops() throws Exception {
        FacebookNativeBannerView banner = new FacebookNativeBannerView(activity);
        banner.setRefreshInterval(1);
        // 1.3 s covers at least one refresh at a 1-second interval; interval 0 stops refreshing,
        // so the count stays the same over the next 1.3 s.
        Thread.sleep(1300);
        idle();
        int refreshes = logged("BannerAD", "FBN: Refresh Ad:");
        assertTrue(refreshes > 0);
        banner.setRefreshInterval(0);
        Thread.sleep(1300);
        idle();
        assertEquals(refreshes, logged("BannerAD", "FBN: Refresh Ad:"));
    }
}
