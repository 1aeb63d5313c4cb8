/*
 * Builds an activity under each set of screen qualifiers, reinitializes the static AdSize from it,
 * and compares the banner band, tablet, landscape, small and large flags against an expected
 * string. After each measure, it checks the three values of getBannerDimensions. Because AdSize
 * keeps static state, each dimensions check reads what the measure just before it left.
 */
package us.prirara.sdk.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSizeTest {
    /** Measures a screen of these qualifiers; returns band, tablet, landscape, small, large. */
    private static String measure(String qualifiers) {
        // Qualifiers apply to activities built after this call, so they are set before the build.
        RuntimeEnvironment.setQualifiers(qualifiers);
        AdSize.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        return AdSize.getBannerSize() + " " + AdSize.tablet + " " + AdSize.isLandscape() + " "
                + AdSize.isSmallScreen() + " " + AdSize.isLargeScreen();
    }

    @Test
    public void phonesAndTabletsInBothOrientations() {
        assertEquals("ADSIZE_UNIT_320 false false false true", measure("w360dp-h640dp-port-xhdpi"));
        // The first entry follows the band in every case here: 2 with UNIT_320, 0 with UNIT_468
        // and 1 with UNIT_728.
        assertArrayEquals(new int[] {2, 720, 100}, AdSize.getBannerDimensions());

        // Turning the 360 × 640 dp phone to landscape moves it from the 320 band to the 468 band
        // and sets landscape.
        assertEquals("ADSIZE_UNIT_468 false true false true", measure("w640dp-h360dp-land-xhdpi"));
        assertArrayEquals(new int[] {0, 640, 100}, AdSize.getBannerDimensions());

        // An 800 dp wide mdpi screen counts as a tablet and takes the 728 band in both
        // orientations.
        assertEquals("ADSIZE_UNIT_728 true false false true", measure("w800dp-h1280dp-port-mdpi"));
        assertArrayEquals(new int[] {1, 800, 72}, AdSize.getBannerDimensions());

        assertEquals("ADSIZE_UNIT_728 true true false true", measure("w1280dp-h800dp-land-mdpi"));
        assertArrayEquals(new int[] {1, 400, 72}, AdSize.getBannerDimensions());

        // 240x320 px is the one small screen; under 320 dp falls back to the 320 band.
        assertEquals("ADSIZE_UNIT_320 false false true false", measure("w240dp-h320dp-port-mdpi"));
        assertArrayEquals(new int[] {2, 240, 50}, AdSize.getBannerDimensions());
    }
}
