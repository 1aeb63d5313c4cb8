/*
 * Starts the launcher against a local static server serving the sample ad data, checks that the
 * app list, expiry date and banner arrive without a dialog, and saves PNGs of the start and exit
 * screens. The back key is then driven through the exit view's three buttons in turn. The exit
 * view is added as a second child of the activity's first content view, so the test reaches it by
 * child index and not as a dialog window.
 */
package com.board.strategy.chess.king.chessgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.facebook.ads.AdSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.StaticServer;
import ads.dialog.AdConfig;
import ads.dialog.AdManager;
import ads.dialog.ExitDialog;
import ads.dialog.ExitDialogTest;
import ads.dialog.FacebookBannerView;
import ads.dialog.MoreSplashDialog;

/**
 * The start: the launcher against the ad-server stand-in serving stubs/sample. Saves what the
 * screen shows under target/screens and prints the paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Draws the view at its current size into a bitmap and writes it to target/screens/name.png,
     * relative to the working directory.
     */
    private static void save(View screen, String name) throws Exception {
        // EXACTLY specs at the current width and height keep the layout at the window's size, so
        // the bitmap and the drawing match.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first save so the stream can open.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    @Test
    public void launcherComesUpFromTheAdDataAndAsksBeforeExit() throws Exception {
        StaticServer server = new StaticServer(new File("stubs/sample"));
        // Points the ad config at the sample ads.json before the activity starts, since the launch
        // reads it.
        AdConfig.configUrl = server.url("ads.json");
        // Gives the banner placement an ad with no native assets; without it the stub banner would
        // answer no fill through onError.
        AdSettings.serveAd("banner-placement");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Waits at most 200 × 50 ms = 10 s for the screen to get its first child. The sleep gives
        // the server's thread time, and idle runs what has been posted to the main looper. If time
        // runs out, the loop ends quietly and the assertions fail instead.
        for (int i = 0; i < 200 && screen.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers work posted after the children appeared, such as the stub
        // banner's onAdLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        // Stops the server here, so every later step must work from data already loaded.
        server.stop();

        assertEquals(4, AdManager.getAppInfos().size());
        assertEquals("240101", AdConfig.expiryDate);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((FacebookBannerView) screen.getChildAt(0)).isAdLoaded());
        save(activity.getWindow().getDecorView(), "start");

        activity.onBackPressed();
        // Pressing back adds the exit view as child 1 instead of finishing.
        assertTrue(screen.getChildAt(1) instanceof ExitDialog);
        save(activity.getWindow().getDecorView(), "exit");
        List<ImageButton> buttons = ExitDialogTest.find(screen.getChildAt(1), ImageButton.class, new ArrayList<ImageButton>());
        // The second exit button opens the more-apps splash dialog, and the third removes the exit
        // view, leaving only the banner.
        buttons.get(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreSplashDialog);
        buttons.get(2).performClick();
        assertEquals(1, screen.getChildCount());
        activity.onBackPressed();
        // A fresh exit view is back at index 1, and its first button finishes the activity.
        ExitDialogTest.find(screen.getChildAt(1), ImageButton.class, new ArrayList<ImageButton>()).get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
