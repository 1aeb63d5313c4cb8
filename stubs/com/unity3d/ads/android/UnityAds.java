// Stand-in for Unity Ads 1.x (not served by the registries in the version this code calls).
// A game id has a video only after serveVideo(gameId); otherwise a fetch answers onFetchFailed.
// Callbacks come on the main looper. A shown video is a plain full-screen Dialog: showing gives
// onShow and onVideoStarted, dismissing it gives onVideoCompleted(zone, skipped) then onHide; the
// video counts as skipped when it is cancelled (back), and as watched when it is dismissed.
package com.unity3d.ads.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> VIDEOS = new HashSet<String>();
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static String zone;
    private static boolean ready = false;

    /**
     * Gives the game id a video: its fetches complete from now on.
     */
    public static void serveVideo(String gameId) {
        VIDEOS.add(gameId);
    }

    public static void init(Activity activity, final String gameId, final IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        // Unlike Unity Ads, which asks its ad servers for videos, this stub never uses the
        // network. The answer depends only on earlier serveVideo calls.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = VIDEOS.contains(gameId);
                if (ready) {
                    listener.onFetchCompleted();
                } else {
                    listener.onFetchFailed();
                }
            }
        });
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShowAds() {
        return ready;
    }

    public static void setZone(String zone) {
        UnityAds.zone = zone;
    }

    public static void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final IUnityAdsListener shown = listener;
        final String shownZone = zone;
        final boolean[] skipped = {false};
        Dialog video = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        video.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                skipped[0] = true;
            }
        });
        video.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shown.onVideoCompleted(shownZone, skipped[0]);
                shown.onHide();
            }
        });
        video.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.onShow();
                shown.onVideoStarted();
            }
        });
    }
}
