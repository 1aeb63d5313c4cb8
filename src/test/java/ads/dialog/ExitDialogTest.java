/*
 * Robolectric tests of the exit dialog, the more-games dialog, random index picking and image
 * caching; they run with native graphics so that bitmaps really decode and can be compared. The
 * test class is itself the dialogs' exit, cancel and more listener, and it appends each callback
 * to events so a test can check the order they fired in. setUp prepares an activity,
 * ActivityHolder and AdSize before each test. Most tests then point AdConfig.configUrl at a local
 * static server through SampleData and load the ad data before they build a dialog.
 */
package ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import adserver.StaticServer;
import us.prirara.sdk.GameApplication;
import us.prirara.sdk.ads.canvas.widget.AsyncImageView;

import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.listener.OnExitListener;
import us.prirara.sdk.ads.canvas.listener.OnMoreListener;
import us.prirara.sdk.ads.canvas.listener.OnNoListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitDialogTest implements OnExitListener, OnNoListener, OnMoreListener {
    private Activity activity;
    /**
     * Callback names separated by spaces, in the order received, e.g. "cancel cancel exit " at the
     * end of the first test.
     */
    private String events = "";

    @Override
    public void onExitEvent() {
        events += "exit ";
    }

    @Override
    public void onCancelEvent() {
        events += "cancel ";
    }

    @Override
    public void onMoreClick() {
        events += "more ";
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.activity = activity;
        AdSize.initialize(activity);
    }

    @After
    public void tearDown() {
        // Without this, the more_ctrl value set in the more-games test would carry over into later
        // tests.
        MobclickAgent.setConfigParam("more_ctrl", null);
    }

    /** The views of a type, depth first. */
    public static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // A view is added before its children, so in the list a parent always comes ahead of its
        // descendants.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private List<ImageButton> buttons(ExitDialog dialog) {
        return find(dialog, ImageButton.class, new ArrayList<ImageButton>());
    }

    private String opened() {
        // Takes the next intent the activity started and returns its data URI, such as a market
        // link.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void confirmYesFinishesCancelAndCloseCancel() {
        ExitDialog dialog = new ExitDialog(activity, 101, this, this, this);
        List<ImageButton> buttons = buttons(dialog);
        assertEquals(2, buttons.size());
        // The second image button and then the first plain Button each report cancel without
        // finishing the activity; only the first image button finishes it and reports exit.
        buttons.get(1).performClick();
        find(dialog, android.widget.Button.class, new ArrayList<android.widget.Button>()).get(0).performClick();
        assertFalse(activity.isFinishing());
        buttons.get(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("cancel cancel exit ", events);
    }

    @Test
    public void promotedAppsOneOrTwoWithMore() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one");
        folder.mkdirs();
        FileWriter json = new FileWriter(new File(folder, "one.json"));
        // A category holding one app, plus an empty apps object written next, lets the test
        // compare the dialog with no promoted app and with one.
        json.write("{\"apps\":{\"Solo\":[{\"packageName\":\"com.example.solo\",\"appId\":9,\"title\":\"Solo\",\"iconUrl\":\"x/solo.png\"}]}}");
        json.close();
        json = new FileWriter(new File(folder, "none.json"));
        json.write("{\"apps\":{}}");
        json.close();
        // With no apps the dialog keeps its two buttons; the server can stop right after loading,
        // because loadAdData returns only after its fetch and downloads.
        SampleData.load(folder, "none.json").stop();
        assertEquals(2, buttons(new ExitDialog(activity, 102, this, this, this)).size());
        SampleData.load(folder, "one.json").stop();
        ExitDialog one = new ExitDialog(activity, 102, this, this, this);
        List<ImageButton> buttons = buttons(one);
        // One promoted app raises the image buttons from 2 to 4: index 0 opens the app's market
        // page and index 2 calls onMoreClick.
        assertEquals(4, buttons.size());
        buttons.get(0).performClick();
        assertEquals("market://details?id=com.example.solo", opened());
        buttons.get(2).performClick();
        assertEquals("more ", events);

        // Clears every cached image before the sample data is loaded again.
        for (File cached : new File(GameApplication.BITMAPCACHE).listFiles()) {
            cached.delete();
        }
        SampleData.load().stop();
        ExitDialog two = new ExitDialog(activity, 102, this, this, this);
        List<TextView> texts = find(two, TextView.class, new ArrayList<TextView>());
        assertEquals(5, buttons(two).size());
        // The first and third texts differ, and the third is a sample app title, so two different
        // apps are listed.
        assertFalse(texts.get(0).getText().equals(texts.get(2).getText()));
        assertTrue(texts.get(2).getText().toString().startsWith("Sample App"));
        Bitmap icon = ((BitmapDrawable) find(two, ImageView.class, new ArrayList<ImageView>()).get(1).getDrawable()).getBitmap();
        // The digit after "Sample App " is at index 11, e.g. "Sample App 1" gives '1' and so
        // app1.png; the second ImageView must hold that same icon.
        assertTrue(icon.sameAs(BitmapFactory.decodeFile("stubs/sample/app" + texts.get(0).getText().charAt(11) + ".png")));
    }

    private void exitAd(String orientation, int images) throws Exception {
        // Qualifiers apply to activities built afterwards, so setUp runs again to get an activity
        // in the new orientation.
        RuntimeEnvironment.setQualifiers(orientation);
        setUp();
        SampleData.load().stop();
        ExitDialog dialog = new ExitDialog(activity, 103, this, this, this);
        List<ImageView> views = find(dialog, ImageView.class, new ArrayList<ImageView>());
        assertEquals(images, views.size());
        for (ImageView view : views) {
            // Image buttons are skipped; clicking every other clickable image must end in the exit
            // ad's market page.
            if (view.hasOnClickListeners() && !(view instanceof ImageButton)) {
                view.performClick();
            }
        }
        assertEquals("market://details?id=com.example.sample.exit", opened());
    }

    @Test
    public void exitAdInLandscapeAndPortrait() throws Exception {
        // The same exit ad yields seven image views in landscape and six in portrait.
        exitAd("land", 7);
        exitAd("port", 6);
    }

    @Test
    public void moreGamesListsAppsByCategoryOrNotAtAll() throws Exception {
        SampleData.load().stop();
        assertTrue(MoreSplashDialog.isMoreEnabled());
        MoreSplashDialog more = new MoreSplashDialog(activity);
        more.show();
        String shown = "";
        for (TextView text : find(more.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            // Buttons are TextViews too; skipping them leaves the titles and descriptions joined
            // by | in view order.
            if (!(text instanceof android.widget.Button)) {
                shown += text.getText() + "|";
            }
        }
        assertTrue(shown, shown.contains("Puzzle|Sample App 1|First sample puzzle game|Sample App 2|"));
        assertTrue(shown, shown.contains("|Board|Sample App 3|"));
        more.onBackPressed();
        assertFalse(more.isShowing());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("UMengStandIn");
        // Closing with back logs the more_close event as the last entry under that tag.
        assertEquals("onEvent id=more_close", log.get(log.size() - 1).msg);

        // A more_ctrl value of "0" turns more-games off, and the exit dialog falls back to its two
        // image buttons.
        MobclickAgent.setConfigParam("more_ctrl", "0");
        assertFalse(MoreSplashDialog.isMoreEnabled());
        assertEquals(2, buttons(new ExitDialog(activity, 101, this, this, this)).size());
    }

    @Test
    public void pickRandomIndexesGivesDistinctIndexesInRange() {
        // Only the values 3, 4 and 5 in some order pass both checks, e.g. 5, 3, 4 sums to 12 and
        // multiplies to 60.
        int[] picked = AdUtils.pickRandomIndexes(3, 5, 3);
        assertEquals(12, picked[0] + picked[1] + picked[2]);
        assertEquals(60, picked[0] * picked[1] * picked[2]);
    }

    @Test
    public void remoteImageDownloadedOnceThenServedFromCache() throws Exception {
        StaticServer server = new StaticServer(new File("stubs/sample"));
        // Deleting the cached file first makes the first view fetch the image from the server.
        AdUtils.cacheFile(server.url("app1.png")).delete();
        AsyncImageView first = new AsyncImageView(activity);
        first.setImageUrl(activity, server.url("app1.png"));
        // Polls up to 100 times, 50 ms apart (5 s in all), draining the main looper so the
        // downloaded image can reach the view.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
        AsyncImageView second = new AsyncImageView(activity);
        second.setImageUrl(activity, server.url("app1.png"));
        // The second view has its drawable without any wait, and a request count of 1 shows it
        // came from the cache.
        assertNotNull(second.getDrawable());
        assertEquals(1, server.requestCount());
        server.stop();
    }
}
