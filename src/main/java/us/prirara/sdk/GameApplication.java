package us.prirara.sdk;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.dialog.AdConfig;
import ads.dialog.AdInfo;
import ads.dialog.AdItem;
import ads.dialog.AdLogger;
import ads.dialog.AdUtils;

/**
 * The game's application: the image cache and the ad data from the ad server.
 */
public class GameApplication extends Application {
    /**
     * Folder of the downloaded images.
     */
    public static String BITMAPCACHE = null;
    /**
     * Images being downloaded, written by the download threads.
     */
    public static Map<String, Boolean> queueMap = new ConcurrentHashMap<String, Boolean>();

    private static GameApplication instance = null;

    /**
     * volatile: written by the loading thread and read on the UI thread.
     */
    private volatile AdInfo splash = null;
    private volatile AdInfo exit = null;
    /**
     * Empty rather than null until the first successful load.
     */
    private volatile Map<String, List<AdItem>> appData = Collections.emptyMap();

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File cache = new File(getCacheDir(), "bitmap");
        cache.mkdirs();
        BITMAPCACHE = cache.getPath();
    }

    /**
     * Fetches the ad data from AdConfig.configUrl and downloads the splash and exit images and
     * the apps' icons; blocking, so it runs off the main thread. Returns whether the data was
     * loaded.
     */
    public boolean loadAdData() {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            AdUtils.fetch(AdConfig.configUrl, text);
            JSONObject json = new JSONObject(text.toString("UTF-8"));

            // A null target fills AdConfig's public static fields from the top-level keys.
            read(json, AdConfig.class, null);
            Map<String, List<AdItem>> apps = new LinkedHashMap<String, List<AdItem>>();
            JSONObject categories = json.optJSONObject("apps");
            if (categories != null) {
                Iterator<String> names = categories.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // getJSONArray throws if a category is not an array, and that fails the whole
                    // load.
                    JSONArray array = categories.getJSONArray(name);
                    List<AdItem> items = new ArrayList<AdItem>();
                    for (int i = 0; i < array.length(); i++) {
                        AdItem item = read(array.getJSONObject(i), AdItem.class, new AdItem());
                        if (item.iconUrl != null) {
                            AdUtils.download(item.iconUrl);
                        }
                        items.add(item);
                    }
                    apps.put(name, items);
                }
            }
            AdInfo splash = readAdInfo(json.optJSONObject("splash"));
            AdInfo exit = readAdInfo(json.optJSONObject("exit"));
            // Assigned only after everything has parsed and downloaded, so a failure part-way
            // keeps the previous data.
            this.appData = apps;
            this.splash = splash;
            this.exit = exit;
            return true;
        } catch (Exception e) {
            AdLogger.log("Ad data failed: " + e, "AdDialog");
            return false;
        }
    }

    /**
     * An ad of the data, with its image downloaded into BITMAPCACHE.
     */
    private static AdInfo readAdInfo(JSONObject json) throws Exception {
        // A missing section means no ad, not an error.
        if (json == null) {
            return null;
        }
        AdInfo info = read(json, AdInfo.class, new AdInfo());
        if (info.imageUrl != null) {
            AdUtils.download(info.imageUrl);
            info.imagePath = AdUtils.cacheFile(info.imageUrl).getPath();
        }
        return info;
    }

    /**
     * Sets the public fields of target (the static ones when target is null) from the keys of
     * the same names.
     */
    private static <T> T read(JSONObject json, Class<T> type, T target) throws Exception {
        for (Field field : type.getFields()) {
            String name = field.getName();
            // Final fields are skipped, and a missing key leaves the field as it was.
            if (!Modifier.isFinal(field.getModifiers()) && json.has(name)) {
                // Only int and String fields fit. getInt throws on a non-numeric value, and set
                // throws for a field of any other type.
                field.set(target, field.getType() == int.class ? (Object) json.getInt(name) : json.getString(name));
            }
        }
        return target;
    }

    /**
     * Category name to its apps, in the data's order.
     */
    public Map<String, List<AdItem>> getAppData() {
        return appData;
    }

    public List<String> getAppCategoryList() {
        // A fresh list each call, in the data's order.
        return new ArrayList<String>(appData.keySet());
    }

    /**
     * The splash of the ad data, null when it has none.
     */
    public AdInfo currentSplash() {
        return splash;
    }

    public AdInfo exitAd() {
        return exit;
    }
}
