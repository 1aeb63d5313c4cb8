/*
 * Robolectric tests of SplashDialog: showing an image ad, opening its target, choosing a layout,
 * refusing to show, closing on a timer and handling back. The listener appends receive, failed and
 * closed to events. start resets that string together with the orientation, AdSize.tablet and
 * ActivityHolder.lastCloseTime, so each test begins on a phone with no recent close.
 */
package ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.prirara.sdk.ads.AdSize;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {
    private static final String IMAGE = "http://ads.test/promo/splash.png";
    private static final String TARGET = "https://example.com/target";
    private Activity activity;
    private String events;

    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onAdReceive() {
            events += "receive ";
        }

        @Override
        public void onAdFailed(AdError error) {
            events += "failed ";
        }

        @Override
        public void onAdClosed() {
            events += "closed ";
        }
    };

    @Before
    public void setUp() {
        start("port");
        // Writes a 40 by 60 bitmap into the image cache under a name built from the hash of
        // splash.png, the file name IMAGE ends in.
        AdUtils.writeBitmap("img-" + "splash.png".hashCode(), Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
    }

    private void start(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSize.initialize(activity);
        AdSize.tablet = false;
        // Reset to -1, the same value a handled back press leaves behind.
        ActivityHolder.lastCloseTime = -1;
        events = "";
    }

    private SplashDialog show(String adType, String imageUrl) {
        SplashDialog dialog = new SplashDialog(activity, adType, null, listener, imageUrl, TARGET);
        dialog.show();
        return dialog;
    }

    private static View content(SplashDialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void givenImageShowsOpensTargetAndClosesOnce() {
        SplashDialog dialog = show("1", IMAGE);
        // The receive event has already fired by the time show returns.
        assertEquals("receive ", events);
        content(dialog).performClick();
        assertEquals(TARGET, shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.close();
        // Closing twice still records only one closed event, checked after the main looper runs.
        dialog.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receive closed ", events);
        assertFalse(dialog.isShowing());
    }

    /** The root's background tells the layouts apart: image, framed (0x80000000), featured (0xD5303030). */
    private int layout(String adType, boolean tablet) {
        AdSize.tablet = tablet;
        View root = content(show(adType, IMAGE));
        return root.getBackground() instanceof ColorDrawable ? ((ColorDrawable) root.getBackground()).getColor() : 0;
    }

    @Test
    public void layoutFollowsTypeDeviceAndOrientation() {
        // In portrait, type 1 shows the bare image on a phone but the framed layout on a tablet;
        // type 3 behaves the same.
        assertEquals(0, layout("1", false));
        assertEquals(0x80000000, layout("1", true));
        assertEquals(0x80000000, layout("3", true));
        assertEquals(0, layout("3", false));
        start("land");
        // In landscape, type 1 on a tablet and type 2 on a phone both get the featured layout,
        // while type 1 on a phone still gets the bare image.
        assertEquals(0xD5303030, layout("1", true));
        assertEquals(0xD5303030, layout("2", false));
        assertEquals(0, layout("1", false));
        // start cleared events, so only the three landscape shows are counted here.
        assertEquals("receive receive receive ", events);
    }

    @Test
    public void refusedWithoutTypeSplashImageOrBeforeExpiry() throws Exception {
        // Type 0, no image with no loaded data, and an image that is not cached each fail already
        // in the constructor, without show.
        new SplashDialog(activity, "0", null, listener, IMAGE, TARGET);
        new SplashDialog(activity, "1", null, listener, null, null);
        new SplashDialog(activity, "1", null, listener, "http://ads.test/none.png", TARGET);
        assertEquals("failed failed failed ", events);
        SampleData.load().stop();
        // Even with the sample data loaded, a splash without an image still fails.
        new SplashDialog(activity, "1", null, listener, null, null);
        assertEquals("failed failed failed failed ", events);
    }

    @Test
    public void closesItselfAfterTheSeconds() throws Exception {
        SplashDialog dialog = show("1", IMAGE);
        // 8.3 s covers the dialog's automatic close, which records closed exactly once.
        Thread.sleep(8300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receive closed ", events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backIsSwallowedRightAfterAnAdClosed() {
        SplashDialog dialog = show("1", IMAGE);
        ActivityHolder.lastCloseTime = System.currentTimeMillis();
        // Right after a close, back is reported as unhandled and the dialog stays open.
        assertFalse(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        ActivityHolder.lastCloseTime = 0;
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back pressed at an old close time resets lastCloseTime to -1.
        assertEquals(-1, ActivityHolder.lastCloseTime);
        // onBackPressed then closes the dialog with a single closed event.
        dialog.onBackPressed();
        assertEquals("receive closed ", events);
        assertFalse(dialog.isShowing());
    }
}
