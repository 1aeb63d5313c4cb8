/*
 * Builds and shows a splash advertisement inside a Dialog, picking one of three layouts in the
 * constructor from the ad type, the tablet flag, the orientation and a random draw. Each builder
 * takes its image either from the application's current splash ad or from a supplied image URL. It
 * maps that image to a file in the bitmap cache and reports onAdFailed when there is no ad, the
 * client date is past AdConfig.expiryDate, the file is missing, or building throws; otherwise it
 * reports onAdReceive. The constructor must fill contentLayout before onCreate installs it.
 * Buttons, timers and the back key all end in close(), which reports onAdClosed once and
 * dismisses.
 */
package ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import us.prirara.sdk.GameApplication;
import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.listener.OnMoreListener;

/**
 * Single-use dialog: its layout is built once, in the constructor, and every close route shares
 * one closed flag.
 */
public class SplashDialog extends Dialog {

  /**
   * Root view returned by whichever builder the constructor chose; onCreate passes it to
   * setContentView. Builders return an empty layout rather than null when they fail.
   */
  private RelativeLayout contentLayout = null;

  /**
   * Receives onAdReceive, onAdFailed and onAdClosed. It is called without a null check, including
   * directly in the constructor for type "0", so it must not be null.
   */
  private AdEventListener adListener;

  private OnMoreListener moreListener;

  /**
   * Set only by the full-screen and featured builders. It wraps the ad so a fade-out animates the
   * ad while the backdrop stays. onBackPressed treats null as the image layout, or a build that
   * never got this far, and closes at once.
   */
  private RelativeLayout adContainer = null;

  private boolean splashReady = false;

  /**
   * Seconds before the auto-close timer fires. The image and featured builders replace it with
   * splashAd.seconds; a value of zero or less means no timer is scheduled.
   */
  private int displaySeconds = 8;

  /**
   * Lets onAdClosed fire at most once, even when a timer and a button both reach close().
   */
  private boolean closed = false;

  /**
   * Ad taken from the application. It stays null when an image URL was supplied, and fallbackUrl
   * relies on that.
   */
  private AdInfo splashAd;

  /**
   * When not null, every builder uses this image instead of the application's splash ad, and uses
   * targetUrl as its link.
   */
  private String imageUrl;

  private String targetUrl;

  /**
   * Fixed-width two-digit year, month and day, so comparing the strings with compareTo gives
   * calendar order within one century.
   */
  private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");

  public SplashDialog(Context context, String adType,
      final OnMoreListener moreListener, final AdEventListener listener,
      String imageUrl,String targetUrl) {
    // The dialog style is looked up by resource name at run time.
    super(context, ResourceUtil.getStyleId(context, "dialog_splash"));
    adListener = listener;
    this.moreListener = moreListener;
    this.imageUrl = imageUrl;
    this.targetUrl = targetUrl;

    // Stays false unless buildImageSplash reaches its ready point.
    splashReady = false;
    // Type "0" fails at once and builds nothing. adType is compared with equalsIgnoreCase, so it
    // must not be null.
    if (adType.equalsIgnoreCase("0")) {
      adListener.onAdFailed(null);
    } else if (adType.equalsIgnoreCase("1")) {
      // Type "1": a landscape tablet gets the featured layout, a portrait tablet the full-screen
      // one, and a phone the plain image.
      if (AdSize.tablet) {
        if (AdSize.isLandscape()) {
          contentLayout = buildFeaturedSplash(context);
        } else {
          contentLayout = buildFullScreenSplash(context);
        }
      } else {
        contentLayout = buildImageSplash(context);
      }
    } else if (adType.equalsIgnoreCase("2")) {
      if (AdSize.tablet) {
        if (AdSize.isLandscape()) {
          contentLayout = buildFeaturedSplash(context);
        } else {
          contentLayout = buildFullScreenSplash(context);
        }
      } else {// phone
        if (AdSize.isLandscape()) {
          contentLayout = buildFeaturedSplash(context);
        } else {
          if (RandomUtil.nextInt(10000) < 3000) {
            contentLayout = buildImageSplash(context);
          } else {
            contentLayout = buildFullScreenSplash(context);
          }
        }

      }
    } else {
      // Any other type uses the full-screen layout on tablets and the plain image on phones.
      if (AdSize.tablet) {
        contentLayout = buildFullScreenSplash(context);
      } else {
        contentLayout = buildImageSplash(context);
      }
    }

    // Cleared after building, so a preloaded splash is shown at most once. Only the image builder
    // reads it.
    ActivityHolder.preloadedSplash = null;
  }

  /** SplashDialog直接显示图片 */
  private RelativeLayout buildImageSplash(final Context context) {

    // This layout is returned on every failure path too, so the caller gets a view even when
    // onAdFailed was sent.
    RelativeLayout l = new RelativeLayout(context);
    String filename = null;

    try {

      String linkUrl = null;
      if (imageUrl == null) {

        // A preloaded splash wins over the application's current one.
        if(ActivityHolder.preloadedSplash==null){
          splashAd = GameApplication.getInstance().currentSplash();
        }else {
          splashAd=ActivityHolder.preloadedSplash;
        }
        // 推荐广告随过期期限的展示和关闭
        if (splashAd == null || splashAd.imageUrl == null) {
          adListener.onAdFailed(null);
          return l;
        } else {
          // Today as yyMMdd is compared with the configured expiry; past it, the ad is refused. A
          // null or empty expiry skips the check.
          String day = dateFormat.format(new Date());
          if (AdConfig.expiryDate != null && !"".equals(AdConfig.expiryDate)
              && day.compareTo(AdConfig.expiryDate) > 0) {
            adListener.onAdFailed(null); // 客户端时间过期
            return l;
          }
        }

        filename = null;
        if (splashAd != null && splashAd.imageUrl != null) {
          // The cache name is "img-" plus the hash of the URL's last path segment, or of the whole
          // URL when no slash follows the first character. Tracing a URL ending in "/a/b.png":
          // lastIndexOf finds the slash before "b.png", so the name hashes "b.png". Two URLs with
          // the same final segment therefore share one file. hashCode can be negative, which gives
          // a name like "img--123".
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + splashAd.imageUrl.hashCode();
          int index = splashAd.imageUrl.lastIndexOf('/');
          if (index > 0) {
            filename = splashAd.imageUrl.substring(index + 1);
            filename = GameApplication.BITMAPCACHE + File.separator + "img-"
                + filename.hashCode();
          }
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }

        linkUrl=splashAd.linkUrl;
        // The ad's own timeout replaces the default here.
        displaySeconds = splashAd.seconds;
      } else {
        // A supplied image URL goes through the same cache naming, with targetUrl as the link and
        // the default display time.
        filename = GameApplication.BITMAPCACHE + File.separator + "img-"
            + imageUrl.hashCode();
        int index = imageUrl.lastIndexOf('/');
        if (index > 0) {
          filename = imageUrl.substring(index + 1);
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + filename.hashCode();
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }
        linkUrl=targetUrl;
      }

      // Reached only after one of the two branches has found a cached image file. splashReady is
      // set only here, so onCreate starts the auto-close timer only for an image splash that
      // really loaded; a given image URL keeps the 8-second default.
      splashReady = true;

		/* Landscape Splash */
      if (AdSize.isLandscape()) {// 横屏切换
        // In landscape the bitmap is turned -90 degrees so it fills the rotated dialog; the scale
        // of 1 leaves its size alone. decodeFile returns null for a file it cannot decode, and
        // getWidth then throws, which lands in the catch below.
        Bitmap bmp = BitmapFactory.decodeFile(filename);
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);
        matrix.postRotate(-90);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
            matrix, true);

        l.setBackgroundDrawable(new BitmapDrawable(bmp));
      } else {
        l.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
            .decodeFile(filename)));
      }
      // The anonymous listener can capture only a final local, so the link is copied into one.
      final String tempLinkUrl=linkUrl;
      l.setOnClickListener(new View.OnClickListener() { // 点击广告图片
            @Override
            public void onClick(View v) {
              // The fallback is passed along for a link that is empty or opens nothing.
              AdUtils.openLink(context, tempLinkUrl, fallbackUrl());
              AdAnalytics.recordClick();
            }
          });

      // The corner badge is 70 dp square, scaled by the screen density.
      RelativeLayout.LayoutParams new_p = new RelativeLayout.LayoutParams(
          (int) (70 * AdSize.getDensity()),
          (int) (70 * AdSize.getDensity()));
      ImageView badge = new ImageView(context);
      // In portrait the badge sits top right. In landscape it goes to the left edge and its bitmap
      // gets the same -90 degree turn as the background, so both read the same way.
      if (!AdSize.isLandscape()) {
        new_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        l.addView(badge, new_p);
        // One of three badge drawables is picked at random for each show.
        int b = RandomUtil.nextInt(3);
        switch (b) {
          case 0:
            badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "magic_dialog_new"));
            break;
          case 1:
            badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "magic_dialog_hot"));
            break;
          case 2:
            badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "magic_dialog_free"));
            break;
        }
      } else {
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);
        matrix.postRotate(-90);
        new_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l.addView(badge, new_p);
        int b = RandomUtil.nextInt(3);
        String temp = null;
        switch (b) {
          case 0:
            temp = "magic_dialog_new";
            break;
          case 1:
            temp = "magic_dialog_hot";
            break;
          case 2:
            temp = "magic_dialog_free";
            break;
        }
        // The badge drawable is cast to BitmapDrawable so it can be rotated. A resource of another
        // drawable type throws here and is caught below.
        Bitmap bmp = ((BitmapDrawable) GameApplication.getInstance()
            .getResources().getDrawable(ResourceUtil.getDrawableId(context, temp)))
            .getBitmap();
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
            matrix, true);
        badge.setImageBitmap(bmp);
      }

      // 关闭按钮
      RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
          (int) (30 * AdSize.getDensity()),
          (int) (30 * AdSize.getDensity()));

      // The close button is 30 dp: top left in portrait, bottom left in landscape, which is the
      // same corner once the image is turned.
      if (!AdSize.isLandscape()) {
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      } else {
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }

      ImageButton b = new ImageButton(context);

      // The close-button drawable name ends in a random number.
      b.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_btn_x_" + RandomUtil.nextInt(4)));

      l.addView(b, p);

      b.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          // This layout has no adContainer to fade, so it closes at once.
          close();
        }
      });

      // Sent only once the whole layout is built without an exception.
      adListener.onAdReceive();
    } catch (Exception e) {
      // Any exception, a failed bitmap decode among them, becomes onAdFailed. The half-built
      // layout is still returned.
      adListener.onAdFailed(null);
    }

    return l;
  }

  /** 带边框的图片，关闭时可淡出 */
  private RelativeLayout buildFullScreenSplash(final Context context) {

    RelativeLayout l = new RelativeLayout(context);
    String filename = null;
    try {
      String linkUrl = null;
      if (imageUrl == null) {

        // Unlike the image builder, this one ignores the preloaded splash and never reads
        // splashAd.seconds. splashReady also stays false, so onCreate starts no auto-close timer
        // for this layout.
        splashAd = GameApplication.getInstance().currentSplash();
        // 推荐广告随过期期限的展示和关闭
        if (splashAd == null || splashAd.imageUrl == null) {
          adListener.onAdFailed(null);
          return l;
        }

        Logger.log("Show Self:" + splashAd.source);

        String day = dateFormat.format(new Date());
        if (AdConfig.expiryDate != null && !"".equals(AdConfig.expiryDate)
            && day.compareTo(AdConfig.expiryDate) > 0) {
          adListener.onAdFailed(null);// 客户端时间过期
          return l;
        }

        filename = null;
        if (splashAd != null && splashAd.imageUrl != null) {
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + splashAd.imageUrl.hashCode();
          int index = splashAd.imageUrl.lastIndexOf('/');
          if (index > 0) {
            filename = splashAd.imageUrl.substring(index + 1);
            filename = GameApplication.BITMAPCACHE + File.separator + "img-"
                + filename.hashCode();
          }
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }
        linkUrl = splashAd.linkUrl;
      } else {

        filename = GameApplication.BITMAPCACHE + File.separator + "img-"
            + imageUrl.hashCode();
        int index = imageUrl.lastIndexOf('/');
        if (index > 0) {
          filename = imageUrl.substring(index + 1);
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + filename.hashCode();
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }
        linkUrl = targetUrl;
      }

      // set border bg
      l.setBackgroundColor(0x80000000);

      // Just for fade out animation
      RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // The ad gets its own container, so a fade-out dims only the ad and not the backdrop.
      adContainer = new RelativeLayout(context);
      l.addView(adContainer, params0);

      // add img
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

      // The frame is inset 90 by 81 dp on tablets and 15 by 27 dp on phones. For example, a phone
      // with density 2 gets 30 px at the sides and 54 px at the top and bottom.
      if (AdSize.tablet) {
        params1.setMargins((int) (90 * AdSize.getDensity()),
            (int) (81 * AdSize.getDensity()),
            (int) (90 * AdSize.getDensity()),
            (int) (81 * AdSize.getDensity())); // Pedding frame
      } else {
        params1.setMargins((int) (15 * AdSize.getDensity()),
            (int) (27 * AdSize.getDensity()),
            (int) (15 * AdSize.getDensity()),
            (int) (27 * AdSize.getDensity()));
      }

      RelativeLayout l3 = new RelativeLayout(context);
      // One of six frame drawables is picked at random.
      l3.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_dialog_frame_" + RandomUtil.nextInt(6)));
      adContainer.addView(l3, params1);

      // ornament
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
      // add none cross img
      ImageView img_splash = new ImageView(context);

      l3.addView(img_splash, param);
      // setBackground needs API 16 or later; older devices use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        img_splash.setBackground(AdUtils.toDrawable(BitmapFactory
            .decodeFile(filename)));
      } else {
        img_splash.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
            .decodeFile(filename)));
      }

      final String tempLinkUrl = linkUrl;
      img_splash
          .setOnClickListener(new View.OnClickListener() { // 点击广告图片

            @Override
            public void onClick(View v) {
              AdUtils.openLink(context, tempLinkUrl, fallbackUrl());
              AdAnalytics.recordClick();
            }
          });

      RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
          (int) (70 * AdSize.getDensity()),
          (int) (70 * AdSize.getDensity()));
      p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 右上角标签
      ImageView badge = new ImageView(context);
      l3.addView(badge, p2);

      int b = RandomUtil.nextInt(3);
      switch (b) {
        case 0:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_new"));
          break;
        case 1:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_hot"));
          break;
        case 2:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_free"));
          break;
      }

      // close button
      ImageButton b_round = new ImageButton(context);
      b_round.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_btn_x_" + RandomUtil.nextInt(4)));

      RelativeLayout.LayoutParams p_round = new RelativeLayout.LayoutParams(
          (int) (30 * AdSize.getDensity()),
          (int) (30 * AdSize.getDensity()));
      // Six placements for the close button, on the left or right side, each with its own margins.
      int t = RandomUtil.nextInt(6);
      switch (t) {
        case 0:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          p_round.setMargins(0, (int) (20 * AdSize.getDensity()),
              (int) (10 * AdSize.getDensity()), 0); // 右边框角
          break;
        case 1:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          p_round.setMargins(10, (int) (20 * AdSize.getDensity()), 0, 0); // 左边框角
          break;
        case 2:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          p_round.setMargins(0, 0, 0, 0); // 右顶
          break;
        case 3:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          p_round.setMargins(0, 0, 0, 0); // 左顶
          break;
        case 4:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          p_round.setMargins(0, (int) (5 * AdSize.getDensity()),
              (int) (5 * AdSize.getDensity()), 0); // 右顶
          break;
        case 5:
          p_round.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          p_round.setMargins((int) (5 * AdSize.getDensity()),
              (int) (5 * AdSize.getDensity()), 0, 0); // 左顶
          break;
      }
      adContainer.addView(b_round, p_round);

      b_round.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          // On API 20 or lower the ad fades out and the dialog closes after 700 ms, which gives
          // the animation time to run. Newer systems close at once.
          if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            Animation anim = new FadeOutAnimation();
            adContainer.startAnimation(anim);
            scheduleQuickClose();
          } else {
            close();
          }
        }
      });

      adListener.onAdReceive();
    } catch (Exception e) {
      adListener.onAdFailed(null);
    }
    // On API 20 or lower, the whole layout pulses when the current millisecond count is even,
    // which is about half of shows.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
      if (System.currentTimeMillis() % 2 == 0) {
        Animation anim = new PulseAnimation();
        l.startAnimation(anim);
      }
    }

    return l;
  }

  /** 图片加标题、说明和按钮的横向布局 */
  private RelativeLayout buildFeaturedSplash(final Context context) {

    RelativeLayout l = new RelativeLayout(context);
    String filename = null;
    try {

      String linkUrl = null;
      // Used as the title unless the ad supplies featuredTitle.
      String featuredTitle = "Featured Game";
      if (imageUrl == null) {
        splashAd = GameApplication.getInstance().currentSplash();
        // 推荐广告随过期期限的展示和关闭
        if (splashAd == null || splashAd.imageUrl == null) {
          adListener.onAdFailed(null);
          return l;
        } else {
          String day = dateFormat.format(new Date());
          if (AdConfig.expiryDate != null && !"".equals(AdConfig.expiryDate)
              && day.compareTo(AdConfig.expiryDate) > 0) {
            adListener.onAdFailed(null); // 客户端时间过期
            return l;
          }
        }

        filename = null;
        if (splashAd != null && splashAd.imageUrl != null) {
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + splashAd.imageUrl.hashCode();
          int index = splashAd.imageUrl.lastIndexOf('/');
          if (index > 0) {
            filename = splashAd.imageUrl.substring(index + 1);
            filename = GameApplication.BITMAPCACHE + File.separator + "img-"
                + filename.hashCode();
          }
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }

        linkUrl = splashAd.linkUrl;
        featuredTitle = splashAd.featuredTitle;

        // The ad's own timeout; for a supplied imageUrl the default of 8 seconds stays in force.
        displaySeconds = splashAd.seconds;
      } else {

        filename = GameApplication.BITMAPCACHE + File.separator + "img-"
            + imageUrl.hashCode();
        int index = imageUrl.lastIndexOf('/');
        if (index > 0) {
          filename = imageUrl.substring(index + 1);
          filename = GameApplication.BITMAPCACHE + File.separator + "img-"
              + filename.hashCode();
        }

        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {// 如果广告图片没有下载成功，这里不显示
          adListener.onAdFailed(null);
          return l;
        }

        linkUrl = targetUrl;
      }

      // set border bg
      l.setBackgroundColor(0xD5303030);
      RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      adContainer = new RelativeLayout(context);
      l.addView(adContainer, params0);

      // add img
      RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      p.addRule(RelativeLayout.CENTER_HORIZONTAL);

      LinearLayout l2 = new LinearLayout(context);
      l2.setGravity(Gravity.CENTER);
      l2.setOrientation(LinearLayout.HORIZONTAL);
      adContainer.addView(l2, p);

      // The image column is 70% of the screen height, and the text column beside it is 7/8 of
      // that. For example, a height of 720 px gives 504 px and 441 px.
      int part1Width = (int) (0.7 * AdSize.getScreenHeight());
      LinearLayout.LayoutParams p_l2_f1 = new LinearLayout.LayoutParams(
          part1Width, LinearLayout.LayoutParams.MATCH_PARENT);
      RelativeLayout l3 = new RelativeLayout(context);
      l3.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_dialog_frame_" + RandomUtil.nextInt(6)));
      l2.addView(l3, p_l2_f1);

      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
      // add none cross img
      ImageView img_splash = new ImageView(context);
      l3.addView(img_splash, param);
      // This layout uses setBackgroundDrawable on every API level.
      img_splash.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
          .decodeFile(filename)));

      final String tempLinkUrl = linkUrl;
      img_splash.setOnClickListener(new View.OnClickListener() { // 点击广告图片

        @Override
        public void onClick(View v) {
          AdUtils.openLink(context, tempLinkUrl, fallbackUrl());
          AdAnalytics.recordClick();
        }
      });

      // new

      RelativeLayout.LayoutParams p_l3_f3 = new RelativeLayout.LayoutParams(
          (int) (45 * AdSize.getDensity()),
          (int) (45 * AdSize.getDensity()));
      p_l3_f3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 右上角标签
      ImageView badge = new ImageView(context);
      l3.addView(badge, p_l3_f3);

      int b = RandomUtil.nextInt(3);
      switch (b) {
        case 0:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_new"));
          break;
        case 1:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_hot"));
          break;
        case 2:
          badge.setBackgroundResource(ResourceUtil.getDrawableId(context,
              "magic_dialog_free"));
          break;
      }

      // text tips
      LinearLayout.LayoutParams p_l2_f2 = new LinearLayout.LayoutParams(
          part1Width * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
      LinearLayout l8 = new LinearLayout(context);
      l8.setGravity(Gravity.CENTER);
      l8.setOrientation(LinearLayout.VERTICAL);
      l2.addView(l8, p_l2_f2);

      TextView title = new TextView(context);
      title.setText(featuredTitle);
      title.setTextColor(Color.WHITE);
      title.setTextSize(22);
      title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
      title.setGravity(Gravity.CENTER);
      l8.addView(title);

      LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      tipParams.setMargins(0, (int) (10 * AdSize.getDensity()), 0, 0);
      TextView teaser = new TextView(context);
      // One of three teaser lines is picked at random.
      int c = RandomUtil.nextInt(3);
      switch (c) {
        case 0:
          teaser.setText("Come on,play with your friends!!");
          break;
        case 1:
          teaser.setText("Wow,can you break the record?");
          break;
        case 2:
          teaser.setText("Oh,Your friends break a new record!!");
          break;

        default:
          break;
      }
      teaser.setTextColor(Color.WHITE);
      teaser.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
      teaser.setTextSize(14);
      teaser.setGravity(Gravity.CENTER);
      l8.addView(teaser, tipParams);

      ImageView stars = new ImageView(context);
      stars.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_dialog_stars"));
      l8.addView(stars, tipParams);

      LinearLayout.LayoutParams p_l8_f4 = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The button row sits 35 dp below the stars.
      p_l8_f4.setMargins(0, (int) (35 * AdSize.getDensity()), 0, 0);
      LinearLayout l9 = new LinearLayout(context);
      l9.setGravity(Gravity.CENTER);
      l9.setOrientation(LinearLayout.HORIZONTAL);
      l8.addView(l9, p_l8_f4);

      // get button
      ImageButton imageButton = new ImageButton(context);
      imageButton
          .setImageResource(ResourceUtil.getDrawableId(context, "magic_btns_get"));
      imageButton.setBackgroundColor(Color.TRANSPARENT);
      l9.addView(imageButton);
      // more button

      if (MoreSplashDialog.isMoreEnabled()) {
        ImageButton imageButtonMore = new ImageButton(context);
        imageButtonMore.setImageResource(ResourceUtil.getDrawableId(context,
            "magic_btns_more"));
        imageButtonMore.setBackgroundColor(Color.TRANSPARENT);
        l9.addView(imageButtonMore);
        imageButtonMore.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (moreListener != null) {
              moreListener.onMoreClick();
            }
          }
        });
      }
      // close button
      ImageButton b_round = new ImageButton(context);
      b_round.setBackgroundResource(ResourceUtil.getDrawableId(context,
          "magic_btn_x_" + RandomUtil.nextInt(4)));

      RelativeLayout.LayoutParams p_round1 = new RelativeLayout.LayoutParams(
          (int) (30 * AdSize.getDensity()),
          (int) (30 * AdSize.getDensity()));
      p_round1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      adContainer.addView(b_round, p_round1);

      // The Get button opens the same link, with the same fallback, as tapping the image.
      imageButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AdUtils.openLink(context, tempLinkUrl, fallbackUrl());
          AdAnalytics.recordClick();
        }
      });
      b_round.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

          // The time is read twice. The fade needs both readings to be even, while the 700 ms
          // delayed close depends only on the first; an odd first reading closes at once. Unlike
          // the full-screen layout, the API level plays no part here.
          if (System.currentTimeMillis() % 2 == 0) {
            if (System.currentTimeMillis() % 2 == 0) {
              Animation anim = new FadeOutAnimation();
              adContainer.startAnimation(anim);
            }
            scheduleQuickClose();
          } else {
            close();
          }
        }
      });

      adListener.onAdReceive();
    } catch (Exception e) {
      adListener.onAdFailed(null);
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
      if (System.currentTimeMillis() % 2 == 0) {
        Animation anim = new PulseAnimation();
        l.startAnimation(anim);
      }
    }
    return l;
  }

  public void scheduleAutoClose() {
    // Each call starts a new Timer that is never cancelled. If the user closes first, the timer
    // still calls close(); the closed flag stops a second onAdClosed, but dismiss runs again. For
    // example, 8 seconds schedules the task at 8000 ms.
    if (displaySeconds > 0) {
      TimerTask task = new TimerTask() {
        @Override
        public void run() {
          // Exceptions from close are swallowed so they do not end the timer's thread.
          try {
            close();
          } catch (Exception e) {
          }

        }
      };

      Timer timer = new Timer();
      timer.schedule(task, 1000 * displaySeconds);
    }
  }

  public void scheduleQuickClose() {
    // A shorter close, 700 ms after the call, used after starting a fade so the animation can play
    // before dismissal.
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        try {
          close();
        } catch (Exception e) {
        }

      }
    };

    Timer timer = new Timer();
    timer.schedule(task, 700);
  }

  /**
   * Where a tap goes when its link is empty or opens nothing: the splash's own target, or the
   * targetUrl given with an image URL.
   */
  private String fallbackUrl() {
    // splashAd is null when an image URL was supplied, or when no ad was loaded.
    return splashAd == null ? targetUrl : splashAd.targetUrl;
  }

  public void close() {
    // onAdClosed is sent only the first time, but dismiss runs on every call.
    if (!closed) {
      adListener.onAdClosed();
      closed = true;
    }
    dismiss();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // A back key is swallowed when ActivityHolder.lastCloseTime is more recent than a random
    // window of roughly one to three seconds. For example, a close 1500 ms ago with a 2400 ms
    // window ignores the key. Otherwise the time is reset to -1, which makes the next check pass,
    // and the key goes on to the default handling that leads to onBackPressed.
    boolean v = false;
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        if (System.currentTimeMillis() - ActivityHolder.lastCloseTime < RandomUtil
            .nextInt(2000) + 1000) {
          v = false;
        } else {
          ActivityHolder.lastCloseTime = -1;
          v = super.dispatchKeyEvent(event);
        }
        break;
      default:
        v = super.dispatchKeyEvent(event);
        break;
    }
    return v;
  }

  @Override
  public void onBackPressed() {
    // No adContainer means the image layout or a failed build, so there is nothing to fade.
    if (adContainer == null) {
      close();
    } else {

      // On API 20 or lower the fade runs on about half of presses, and the close is always delayed
      // 700 ms there.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
        if (System.currentTimeMillis() % 2 == 0) {
          Animation anim = new FadeOutAnimation();
          adContainer.startAnimation(anim);
        }
        scheduleQuickClose();
      } else {
        close();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
        RelativeLayout.LayoutParams.FILL_PARENT);
    // contentLayout must already have been built by the constructor.
    setContentView(contentLayout, p);

    // Only an image splash that really loaded gets the timed close.
    if (splashReady) {
      scheduleAutoClose(); // 启动自动关闭
    }
  }
}
