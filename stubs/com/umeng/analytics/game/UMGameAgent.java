// Stand-in for the UMeng analytics SDK's game agent (not served by the registries in the version
// this code calls). It records each call to Logcat under the tag "UMengStandIn".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method here only writes a Logcat line and sends nothing, unlike the real game agent, which
 * records these events for UMeng's analytics service.
 */
public class UMGameAgent {
    private static final String TAG = "UMengStandIn";

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        log("onEvent id=" + eventId + " map=" + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map,
            int value) {
        log("onEventValue id=" + eventId + " map=" + map + " value=" + value);
    }

    public static void startLevel(String level) {
        log("startLevel level=" + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel level=" + level);
    }

    public static void failLevel(String level) {
        log("failLevel level=" + level);
    }

    public static void onProfileSignIn(String uid) {
        log("onProfileSignIn uid=" + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        log("onProfileSignIn provider=" + provider + " uid=" + uid);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel level=" + level);
    }

    public static void use(String item, int number, int price) {
        log("use item=" + item + " number=" + number + " price=" + price);
    }

    public static void bonus(int num, int trigger) {
        log("bonus num=" + num + " trigger=" + trigger);
    }

    private static void log(String line) {
        Log.i(TAG, line);
    }
}
