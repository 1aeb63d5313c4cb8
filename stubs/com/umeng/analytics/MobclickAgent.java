// Stand-in for the UMeng analytics SDK (not served by the registries in the version this code
// calls). It records each call to Logcat under the tag "UMengStandIn"; online parameters are
// empty until a run or test sets one with setConfigParam.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "UMengStandIn";
    private static final Map<String, String> CONFIG = new HashMap<String, String>();

    public static void onEvent(Context context, String eventId) {
        log("onEvent id=" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent id=" + eventId + " label=" + label);
    }

    public static void onPageStart(String pageName) {
        log("onPageStart page=" + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("onPageEnd page=" + pageName);
    }

    public static String getConfigParams(Context context, String key) {
        String value;
        synchronized (CONFIG) {
            value = CONFIG.get(key);
        }
        log("getConfigParams key=" + key + " value=" + value);
        return value;
    }

    /** Sets an online parameter for a run or test; a null value removes it. */
    public static void setConfigParam(String key, String value) {
        synchronized (CONFIG) {
            if (value == null) {
                CONFIG.remove(key);
            } else {
                CONFIG.put(key, value);
            }
        }
        log("setConfigParam key=" + key + " value=" + value);
    }

    private static void log(String line) {
        Log.i(TAG, line);
    }
}
