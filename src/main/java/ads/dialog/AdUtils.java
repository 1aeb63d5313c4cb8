package ads.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.king.chess.UMeng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.prirara.sdk.GameApplication;

public class AdUtils {
    /**
     * Opens linkUrl, or targetUrl when linkUrl is empty or nothing handles it.
     */
    public static void openLink(Context context, String linkUrl, String targetUrl) {
        // view returns false when startActivity throws, so a link nothing handles falls back to
        // targetUrl; whether targetUrl opens is not checked.
        if (TextUtils.isEmpty(linkUrl) || !view(context, linkUrl)) {
            view(context, targetUrl);
        }
    }

    public static void openUrl(Activity activity, String url) {
        view(activity, url);
    }

    /**
     * Opens the app's store page, or its web page when no store app handles it.
     */
    public static void openAd(Context context, String packageName, int appId) {
        AdLogger.log("Open app " + appId + ": " + packageName, "AdDialog");
        // market: links need a store app installed; without one the web page is tried.
        if (!view(context, "market://details?id=" + packageName)) {
            view(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
        // Recorded even when neither link opened.
        AdAnalytics.recordClick();
    }

    /**
     * Opens the exit ad: a store package for AdInfo.TYPE_APP, otherwise a web page.
     */
    public static void openAd(Context context, String url, int adType, int adId) {
        if (adType == AdInfo.TYPE_APP) {
            openAd(context, url, adId);
        } else {
            // The result of view is ignored, so the click is recorded whether or not the page
            // opened.
            view(context, url);
            AdAnalytics.recordClick();
        }
    }

    private static boolean view(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an Activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * count distinct indexes in [min, max].
     */
    public static int[] pickRandomIndexes(int min, int max, int count) {
        // count must be at most max - min + 1, or get throws IndexOutOfBoundsException; e.g. min
        // 0, max 4, count 3 gives three distinct values of 0 to 4 in random order.
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            indexes.add(i);
        }
        Collections.shuffle(indexes);
        int[] picked = new int[count];
        for (int i = 0; i < count; i++) {
            picked[i] = indexes.get(i);
        }
        return picked;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(GameApplication.getInstance().getResources(), bitmap);
    }

    /**
     * The cached image of that name, null when absent.
     */
    public static Bitmap readBitmap(String name) {
        return BitmapFactory.decodeFile(GameApplication.BITMAPCACHE + File.separator + name);
    }

    public static Bitmap loadBitmap(String name) {
        return readBitmap(name);
    }

    public static void writeBitmap(String name, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(GameApplication.BITMAPCACHE + File.separator + name);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // A failed write is only logged; the caller is not told.
            AdLogger.log("Write failed: " + name, "AdDialog");
        }
    }

    /**
     * The cache file of an image url: "img-" and the hash of its last path segment, the name the
     * dialogs read.
     */
    public static File cacheFile(String url) {
        // E.g. a url ending in "/a.png" names "img-" plus "a.png".hashCode(); with no slash, or
        // only a leading one, the whole url is hashed. Urls with the same last segment share one
        // file.
        int index = url.lastIndexOf('/');
        return new File(GameApplication.BITMAPCACHE, "img-" + (index > 0 ? url.substring(index + 1) : url).hashCode());
    }

    /**
     * Downloads url into the cache unless it is there already; blocking. Returns the file, or
     * null when the download fails.
     */
    public static File download(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return file;
        }
        try {
            // Writing to a .part file and renaming it means file.exists() never sees a
            // half-written download.
            File part = new File(file.getPath() + ".part");
            FileOutputStream out = new FileOutputStream(part);
            try {
                fetch(url, out);
            } finally {
                out.close();
            }
            // A failed rename counts as a failed download.
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            AdLogger.log("Download failed: " + url, "AdDialog");
            return null;
        }
    }

    /**
     * Writes what url answers to out; blocking.
     */
    public static void fetch(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            // Copies in 1024-byte chunks; a read may return fewer bytes than the buffer holds.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        } finally {
            // Runs even when reading fails; the IOException still reaches the caller.
            connection.disconnect();
        }
    }

    /**
     * The analytics online parameter of that name.
     */
    public static String getControlValue(Context context, String key) {
        // context is not used.
        return UMeng.getUMengOnlineConfig(key);
    }
}
