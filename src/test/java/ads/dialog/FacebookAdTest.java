/*
 * Robolectric tests of the banner, interstitial and interstitial-pair wrappers around the Facebook
 * ads SDK. AdSettings.serveAd decides, per placement id, whether a load is served; passing null
 * withdraws it, which tearDown does so the tests stay independent. Counts tallies every listener
 * callback, and the idle and logged helpers are shared with the native tests. Load results are
 * checked only after the main looper has been drained.
 */
package ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdTest {
    static class Counts extends AdEventListener {
        int received, failed, closed, clicks;

        public void onAdReceive() { received++; }

        public void onAdFailed(AdError error) { failed++; }

        public void onAdClosed() { closed++; }

        public void onAdClick() { clicks++; }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the log entries under tag whose message starts with start, e.g. one line per load
     * attempt.
     */
    static int logged(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    private Activity activity;
    private Counts counts = new Counts();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrappers read these placement ids, and each test serves or withdraws the same ids.
        AdConfig.bannerId = "banner-1";
        AdConfig.interstitialId = "inter-1";
    }

    @After
    public void tearDown() {
        AdSettings.serveAd("banner-1", (String[]) null);
        AdSettings.serveAd("inter-1", (String[]) null);
    }

    @Test
    public void bannerReceivesItsAdView() {
        AdSettings.serveAd("banner-1");
        FacebookBannerView banner = new FacebookBannerView(activity);
        banner.setListener(counts);
        banner.loadAd();
        idle();
        assertEquals(1, counts.received);
        assertTrue(banner.isAdLoaded());
        // The banner's first child is the SDK's AdView once the ad is received.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialShownAndDismissed() {
        AdSettings.serveAd("inter-1");
        FacebookInterstitial ad = new FacebookInterstitial(activity);
        ad.setListener(counts);
        ad.loadAd();
        idle();
        assertTrue(ad.isAdLoaded());
        ad.showAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back on the shown interstitial dismisses it and reports one close.
        dialog.onBackPressed();
        idle();
        assertEquals(1, counts.closed);
    }

    @Test
    public void pairShowsOneAndLoadsTheOther() {
        AdSettings.serveAd("inter-1");
        FacebookInterstitialPair pair = new FacebookInterstitialPair(activity);
        pair.setListener(counts);
        pair.loadAd();
        idle();
        pair.showAd();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two receives, one load logged under the pair's FB2 prefix, and still loaded after
        // showing: the pair keeps a second ad ready.
        assertEquals(2, counts.received);
        assertEquals(1, logged("GameAD", "FB2: Load Ad:"));
        assertTrue(pair.isAdLoaded());
    }

    @Test
    public void bannerTriesThreeTimesAndASuccessResetsTheCount() {
        FacebookBannerView banner = new FacebookBannerView(activity);
        banner.setListener(counts);
        banner.loadAd();
        idle();
        // With nothing served, a load fails three times in a row; a success resets the count, so
        // three more failures bring the total to 6.
        assertEquals(3, counts.failed);
        AdSettings.serveAd("banner-1");
        banner.loadAd();
        idle();
        assertEquals(1, counts.received);
        AdSettings.serveAd("banner-1", (String[]) null);
        banner.loadAd();
        idle();
        assertEquals(6, counts.failed);
        assertFalse(banner.isAdLoaded());
    }

    @Test
    public void interstitialTriesTwiceAndReportsOneFailure() {
        FacebookInterstitial ad = new FacebookInterstitial(activity);
        ad.setListener(counts);
        ad.loadAd();
        idle();
        // Two load attempts are logged, but the listener hears of only one failure.
        assertEquals(2, logged("GameAD", "FB: Load Ad:"));
        assertEquals(1, counts.failed);
    }
}
