/*
 * Calls each UMeng wrapper method and checks the lines that the analytics stubs log under the tag
 * "UMengStandIn", read back through Robolectric's ShadowLog. The online-config test sets a
 * parameter in the stub's static map and removes it in a finally block, so the key is unset before
 * and after.
 */
package com.king.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMengTest {
    /**
     * Returns the messages logged under the tag both UMeng stubs use, in logged order.
     */
    private static List<String> logged() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMengStandIn")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void eventsAndLevelsReachTheAgent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UMeng.init(activity);
        assertEquals(activity, UMeng.sContext);

        UMeng.onEvent("open");
        UMeng.onEvent("level_up", "3");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("level", "3");
        // One call with a map and a value yields two log lines: the map goes to onEvent, and the
        // value goes to onEventValue with a null map.
        UMeng.onEvent("win", map, 7);
        UMeng.startLevel("L1");
        UMeng.finishLevel("L1");
        UMeng.failLevel("L2");

        List<String> log = logged();
        assertTrue(log.contains("onEvent id=open"));
        assertTrue(log.contains("onEvent id=level_up label=3"));
        // The map prints through HashMap.toString, so one entry appears as {level=3}.
        assertTrue(log.contains("onEvent id=win map={level=3}"));
        assertTrue(log.contains("onEventValue id=win map=null value=7"));
        assertTrue(log.contains("startLevel level=L1"));
        assertTrue(log.contains("finishLevel level=L1"));
        assertTrue(log.contains("failLevel level=L2"));
    }

    @Test
    public void onlineParameterComesBackOnlyWhenSet() {
        UMeng.init(Robolectric.buildActivity(Activity.class).setup().get());
        String key = "umeng_test_key";
        // The stub's parameters start empty, so an unset key gives null.
        assertNull(UMeng.getUMengOnlineConfig(key));
        MobclickAgent.setConfigParam(key, "on");
        // The finally block removes the key even when the assertion fails, since the stub's map is
        // static and would carry the value into later tests.
        try {
            assertEquals("on", UMeng.getUMengOnlineConfig(key));
        } finally {
            MobclickAgent.setConfigParam(key, null);
        }
        assertNull(UMeng.getUMengOnlineConfig(key));
    }
}
