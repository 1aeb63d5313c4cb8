/*
 * Drives the shared UnityAdapter through a load, a show and a failed fetch against a UnityAds stub
 * that serves a video only for "served-game". The listener records events by name, and every
 * callback arrives only once the main looper is idled. The tests check the order of events and
 * when getCanLoadAd allows a new load.
 */
package us.prirara.sdk.ads.mediation.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.dialog.AdConfig;
import ads.dialog.AdError;
import ads.dialog.AdEventListener;
import ads.dialog.AdLoadError;
import us.prirara.sdk.ads.AdType;

@RunWith(RobolectricTestRunner.class)
public class UnityAdapterTest {
    private final List<String> told = new ArrayList<String>();
    /**
     * The one static instance is used, so setUp replaces its listener before every test.
     */
    private final UnityAdapter adapter = UnityAdapter.instance;

    @Before
    public void setUp() {
        // Only this game id gets a video, and setUpFor picks it or another id to choose success or
        // failure.
        UnityAds.serveVideo("served-game");
        adapter.setAdListener(new AdEventListener() {
            @Override
            public void onAdReceive() {
                told.add("receive");
            }

            @Override
            public void onAdFailed(AdError error) {
                // Records whether the error is an AdLoadError, so a failed fetch reads as "failed
                // true".
                told.add("failed " + (error instanceof AdLoadError));
            }

            @Override
            public void onAdClosed() {
                told.add("closed");
            }

            @Override
            public void onRewarded() {
                told.add("rewarded");
            }
        });
    }

    private void setUpFor(String unityId) {
        // The game id must be set before setup, because the adapter is set up with whatever
        // AdConfig holds.
        AdConfig.unityId = unityId;
        adapter.setup(Robolectric.buildActivity(Activity.class).setup().get(), null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoIsCachedShownAndRewarded() {
        setUpFor("served-game");
        adapter.loadVideo();
        idle();
        assertTrue(UnityAds.canShowAds());
        adapter.adVideo();
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // While the video dialog shows, no further ad can be shown.
        assertFalse(UnityAds.canShowAds());
        video.dismiss();
        idle();
        // Dismissing the video gives rewarded and then closed, after the earlier receive.
        assertEquals(Arrays.asList("receive", "rewarded", "closed"), told);
        // After closing, the adapter allows a new load.
        assertTrue(adapter.getCanLoadAd(AdType.Video));
    }

    @Test
    public void secondLoadIsRefusedWhilePendingOrDone() {
        setUpFor("served-game");
        adapter.loadVideo();
        // Loading is refused as soon as loadVideo returns, before the fetch answers, and stays
        // refused after receive until the video is shown.
        assertFalse(adapter.getCanLoadAd(AdType.Video));
        adapter.loadVideo();
        idle();
        assertFalse(adapter.getCanLoadAd(AdType.Video));
        adapter.loadVideo();
        idle();
        // The repeated loads add no second receive.
        assertEquals(Arrays.asList("receive"), told);
    }

    @Test
    public void failedFetchIsReportedAndAllowsAnotherLoad() {
        setUpFor("unserved-game");
        adapter.loadVideo();
        idle();
        // The unserved id fails as a load error, leaves nothing to show, and frees the adapter to
        // load again.
        assertEquals(Arrays.asList("failed true"), told);
        assertFalse(UnityAds.canShowAds());
        assertTrue(adapter.getCanLoadAd(AdType.Video));
    }
}
