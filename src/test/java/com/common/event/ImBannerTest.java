/*
 * Plays the mediation host's part for the house banner custom event by passing a listener that
 * records each callback into a list. One test loads the sample data and expects the banner view,
 * whose image button opens a market link. The other loads nothing and expects a single failure.
 */
package com.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.dialog.AdBannerView;
import ads.dialog.SampleData;

@RunWith(RobolectricTestRunner.class)
public class ImBannerTest {
    /**
     * Records each listener call in order: the received view, or the strings "failed" or
     * "dismissed".
     */
    private final List<Object> told = new ArrayList<Object>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Passes null for the server parameter, size, request and extra, so the event must work from
     * the label and activity alone.
     */
    private void request() {
        new ImBanner().requestBannerAd(new CustomEventBannerListener() {
            @Override
            public void onReceivedAd(View view) {
                told.add(view);
            }

            @Override
            public void onFailedToReceiveAd() {
                told.add("failed");
            }

            @Override
            public void onDismissScreen() {
                told.add("dismissed");
            }
        }, activity, "label", null, null, null, null);
    }

    @Test
    public void houseBannerIsHandedToTheHost() throws Exception {
        // Loads the sample data and stops what load returns before the request, so the banner is
        // built from what was already read.
        SampleData.load().stop();
        request();
        // The answer comes before request returns, with no looper idle, so the event calls its
        // listener synchronously.
        assertEquals(1, told.size());
        AdBannerView banner = (AdBannerView) told.get(0);
        View free = null;
        // Keeps the last ImageButton child. If there is none, free stays null and the click below
        // throws.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ImageButton) {
                free = banner.getChildAt(i);
            }
        }
        free.performClick();
        String opened = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(opened, opened.startsWith("market://details?id=com.example.sample.app"));
    }

    @Test
    public void noAppsIsAFailure() {
        // No sample data is loaded here, and the event reports exactly one failure instead of a
        // view.
        request();
        assertEquals(1, told.size());
        assertEquals("failed", told.get(0));
    }
}
