/*
 * The launcher activity's view tree is a bare RelativeLayout, and the banner and the exit prompt
 * are added to it as child views. onCreate sets up AdSize, ActivityHolder and analytics on the
 * main thread. It then loads the ad data on a worker thread and returns to the UI thread to show
 * ads, but only when that load succeeds. Back does not leave at once: it overlays an ExitDialog,
 * and the callbacks implemented here either finish the activity, remove the overlay or open the
 * more-games dialog.
 */
package com.board.strategy.chess.king.chessgame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.king.chess.UMeng;

import ads.dialog.ActivityHolder;
import ads.dialog.AdError;
import ads.dialog.AdEventListener;
import ads.dialog.ExitDialog;
import ads.dialog.FacebookBannerView;
import ads.dialog.MoreSplashDialog;
import ads.dialog.SplashDialog;
import us.prirara.sdk.GameApplication;
import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.listener.OnExitListener;
import us.prirara.sdk.ads.canvas.listener.OnMoreListener;
import us.prirara.sdk.ads.canvas.listener.OnNoListener;
import us.prirara.sdk.ads.mediation.unity.UnityAdapter;

/**
 * The launcher: sets the ad SDK up, loads the ad data, then shows the splash and the banner; back
 * asks to exit.
 */
public class MainActivity extends Activity implements OnExitListener, OnMoreListener, OnNoListener {
    private RelativeLayout screen;
    private ExitDialog exitDialog = null;
    private boolean splashReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new RelativeLayout(this);
        setContentView(screen);
        AdSize.initialize(this);
        ActivityHolder.activity = this;
        UMeng.init(this);
        // The load does blocking network and file work, so it runs off the main thread; when it
        // fails, no ads are shown and the screen stays empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GameApplication.getInstance().loadAdData()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    });
                }
            }
        }).start();
    }

    private void showAds() {
        SplashDialog splash = new SplashDialog(this, "1", this, new AdEventListener() {
            @Override
            public void onAdReceive() {
                splashReceived = true;
            }

            @Override
            public void onAdFailed(AdError error) {
            }

            @Override
            public void onAdClosed() {
            }
        }, null, null);
        // The splash is shown only if onAdReceive has set the flag by the time the constructor
        // returns; a receive that comes later does not show it.
        if (splashReceived) {
            splash.show();
        }
        FacebookBannerView banner = new FacebookBannerView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner sits at the bottom of the screen at full width and only as tall as its
        // content.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        screen.addView(banner, params);
        banner.loadAd();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the null check keeps
        // repeated presses from stacking a second dialog.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, 101, this, this, this);
            screen.addView(exitDialog, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onExitEvent() {
        finish();
    }

    @Override
    public void onCancelEvent() {
        screen.removeView(exitDialog);
        // Clearing the field lets the next back press build a fresh dialog.
        exitDialog = null;
    }

    @Override
    public void onMoreClick() {
        new MoreSplashDialog(this).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Unity mediation adapter is told about every resume of this activity.
        UnityAdapter.instance.onResume(this);
    }
}
