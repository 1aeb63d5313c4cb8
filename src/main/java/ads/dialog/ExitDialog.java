/*
 * Builds an exit-confirmation view: a RelativeLayout whose content is assembled entirely in code
 * while it is being constructed. The constructor stores three optional callbacks and uses the type
 * code to pick a builder. The choices are a plain confirm box, a box listing up to two promoted
 * apps, or, for the third code, either a full-screen ad panel in landscape or an ad image with a
 * title strip in portrait. Each builder scales its sizes by AdSize.getDensity() and adds one root
 * layout to this view. It then wires Yes, Cancel, the optional More button and ad clicks either to
 * the stored listeners or to AdUtils.openAd. Ad data is read from AdManager while the view is
 * built, and the ad-click handlers call AdManager.getAdInfo() again when tapped.
 */
package ads.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import us.prirara.sdk.ads.AdSize;
import us.prirara.sdk.ads.canvas.listener.OnExitListener;
import us.prirara.sdk.ads.canvas.listener.OnMoreListener;
import us.prirara.sdk.ads.canvas.listener.OnNoListener;

/**
 * 退出提示对话框
 */
public class ExitDialog extends RelativeLayout{
	/**
	 * Called by the Yes button of every layout. It may be null; each call site checks for null
	 * first.
	 */
	private OnExitListener exitListener;
	/**
	 * Called by both the Cancel button and the top-right close area. It may be null and is
	 * null-checked at each use.
	 */
	private OnNoListener cancelListener;
	/**
	 * Called only by the More button, which exists only when MoreSplashDialog.isMoreEnabled() is
	 * true at build time.
	 */
	private OnMoreListener moreListener;
	
	/**
	 * The listeners must be assigned before the builder runs, because every click handler created
	 * by a builder reads these fields when it is clicked. An unrecognised type builds nothing,
	 * which leaves an empty view.
	 */
	public ExitDialog(Context context, int type, OnExitListener exitListener, OnNoListener cancelListener, OnMoreListener moreListener) {
		super(context);
		
		this.exitListener = exitListener;
		this.cancelListener = cancelListener;
		this.moreListener = moreListener;
		
		// 101 selects the plain confirm box, 102 the app list and 103 the ad layout. The
		// orientation for 103 is checked only once, here, so the layout does not change if the
		// screen rotates later.
		switch (type) {
		case 101:
			buildConfirmLayout(context);
			break;
		case 102:
			buildItemLayout(context);
			break;
		case 103:
			if (AdSize.isLandscape()) {
				buildGetLayout(context);
			} else {
				//竖屏就用Title了
				buildTitleLayout(context);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a 320x160 dp box centred on the screen, with a question title, a bottom row of Yes,
	 * optional More and Cancel buttons, and an invisible close area in the top-right corner.
	 * buildItemLayout also falls back to this method when there are no apps to list.
	 */
	public void buildConfirmLayout(final Context context) {
		RelativeLayout root = new RelativeLayout(context);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout wrapper = new RelativeLayout(context);
		wrapper.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_bg"));
		// Sizes are in dp, converted to pixels and truncated. For example, at a density of 1.5 the
		// box is 480 by 240 pixels.
		LayoutParams wrapperParams = new LayoutParams((int)(320*AdSize.getDensity()), (int)(160*AdSize.getDensity()));
		wrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(wrapper, wrapperParams);
		
		
		//下面处理title部分 
		
		//exit
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50*AdSize.getDensity()));
		// The title is centred in the whole box and its text sits at the top of its 50 dp height,
		// so it appears above the middle of the box.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView title = new TextView(context);
		title.setText("Are you sure to exit?");
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		title.setGravity(Gravity.TOP);
		wrapper.addView(title, titleParams);
		
		//下面处理button部分
		RelativeLayout.LayoutParams btnsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The button row fills the wrapper, and its bottom gravity pushes the buttons down. The
		// bottom margin of 20 dp lifts them off the box edge, and the side margins of 20 dp inset
		// them.
		btnsParams.setMargins((int)(20*AdSize.getDensity()), 0, (int)(20*AdSize.getDensity()), (int)(20*AdSize.getDensity()));
		
		//btns
		LinearLayout btns = new LinearLayout(context);
		btns.setOrientation(LinearLayout.HORIZONTAL);
		btns.setGravity(Gravity.BOTTOM);
		wrapper.addView(btns, btnsParams);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Every button shares these params with a weight of 1, so the row is split equally between
		// two or three buttons depending on whether More is present.
		buttonParams.weight = 1;
		
		//yes
		final ImageButton yes = new ImageButton(context);
		yes.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_yes"));
		yes.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(yes, buttonParams);
		
		//more（看条件
		if (MoreSplashDialog.isMoreEnabled()) {
			// More is placed between Yes and Cancel, and its listener is attached right away,
			// unlike the other buttons, which are wired after the view tree is complete.
			final ImageButton more = new ImageButton(context);
			more.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_more"));
			more.setBackgroundColor(Color.TRANSPARENT);
			btns.addView(more, buttonParams);
			
			// Add Event
			more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (moreListener != null) {
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		//cancel
		final ImageButton cancel = new ImageButton(context);
		cancel.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_cancel"));
		cancel.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(cancel, buttonParams);
		
		
		//右上角关闭按钮
		Button close = new Button(context);
		// The close button has no text or image of its own, so it is only a transparent 50 dp
		// clickable square over the wrapper's top-right corner. Because it is added after the
		// button row, it is drawn above that row and receives touches there first.
		close.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams closeParams = new LayoutParams((int)(50*AdSize.getDensity()), (int)(50*AdSize.getDensity()));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		wrapper.addView(close, closeParams);
		
		//addView
		this.addView(root, rootParams);
		
		//add listener
		yes.setOnClickListener(new OnClickListener() {
			
			// In this layout, Yes finishes the activity held by ActivityHolder first and only then
			// notifies exitListener. The Yes buttons of the other layouts only notify the
			// listener. No handler in this class removes the dialog view itself.
			@Override
			public void onClick(View v) {
				// 应该是退出App
				ActivityHolder.activity.finish();
				
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		});
		
		// Cancel and the close area both send the same cancel event, so a listener cannot tell
		// which one was tapped.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
	}
	
	/**
	 * Builds the confirm box with promoted-app rows above the question. Each row shows an icon, a
	 * title, a one-line description and a Free button that opens that app through AdUtils.openAd.
	 * The number of rows (zero, one or two) follows the size of the list returned by
	 * AdManager.getAppInfos().
	 */
	public void buildItemLayout(final Context context) {
		RelativeLayout root = new RelativeLayout(context);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		//获取一个列表源，如果只有一个，那就只展示一个，如果有多个，展示两个
		List<AppInfo> appInfos = AdManager.getAppInfos();
		AppInfo item1 = null;
		AppInfo item2 = null;
		
		// del is the height in dp removed from the box when only one row is shown. It stays 0 when
		// there are two or more apps, and that zero value is also what later decides whether the
		// second row is built.
		int del = 0;
		if (appInfos.isEmpty()) {
			// With no app to promote, the plain confirm box is built instead.
			buildConfirmLayout(context);
			return;
		} else if (appInfos.size() == 1) {
			item1 = appInfos.get(0);
			del = 90;
		} else {
			// With two or more apps, two indexes are drawn from the range 0 to size-1 and used to
			// choose the two rows to show. Both rows rely on these indexes.
			int[] nl = AdUtils.pickRandomIndexes(0, appInfos.size()-1, 2);
			item1 = appInfos.get(nl[0]);
			item2 = appInfos.get(nl[1]);
		}
		
		RelativeLayout wrapper = new RelativeLayout(context);
		wrapper.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_bg"));
		// With two rows the box is 320 dp tall. With one row it is 320-90 = 230 dp, exactly one 90
		// dp row shorter.
		LayoutParams wrapperParams = new LayoutParams((int)(320*AdSize.getDensity()), (int)((320-del)*AdSize.getDensity()));
		wrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(wrapper, wrapperParams);
		
		
		//下面处理item部分
		RelativeLayout item1Wrapper = new RelativeLayout(context);
		item1Wrapper.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_itembg"));
		LayoutParams item1WrapperParams = new LayoutParams((int)(280*AdSize.getDensity()), (int)(90*AdSize.getDensity()));
		// The first row starts 35 dp from the top of the box. Its 280 dp width plus the 20 dp side
		// margins fills the box's 320 dp width.
		item1WrapperParams.setMargins((int)(20*AdSize.getDensity()), (int)(35*AdSize.getDensity()), (int)(20*AdSize.getDensity()), 0);
		wrapper.addView(item1Wrapper, item1WrapperParams);
		
		// The Free button is vertically centred against the row's right edge. This same params
		// object is shared by the Free buttons in both rows.
		LayoutParams freeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		freeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		freeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The 60 dp icon sits 10 dp from the top-left corner of the row. These params are reused
		// for the second row's icon.
		LayoutParams iconParams = new LayoutParams((int)(60*AdSize.getDensity()), (int)(60*AdSize.getDensity()));
		iconParams.setMargins((int)(10*AdSize.getDensity()), (int)(10*AdSize.getDensity()), (int)(10*AdSize.getDensity()), 0);
		
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left margin of 85 dp clears the icon: 10 dp of margin, plus the 60 dp icon, plus a
		// 15 dp gap.
		titleParams.setMargins((int)(85*AdSize.getDensity()), (int)(10*AdSize.getDensity()), 0, 0);
		
		LayoutParams descriParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The description starts 30 dp below the title. Its right margin of 85 dp keeps the single
		// line of text clear of the Free button.
		descriParams.setMargins((int)(85*AdSize.getDensity()), (int)(40*AdSize.getDensity()), (int)(85*AdSize.getDensity()), 0);
		
		
		final ImageButton free1 = new ImageButton(context);
		free1.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_free"));
		free1.setBackgroundColor(Color.TRANSPARENT);
		item1Wrapper.addView(free1, freeParams);
		
		// The package name and id are copied into final locals, so the click handler opens the app
		// that was shown, not whatever the list holds later.
		final String packageName = item1.packageName;
		final int appId = item1.appId;
		free1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdUtils.openAd(context, packageName, appId);
			}
		});
		
		final ImageView icon1 = new ImageView(context);
		try {
			// The cache key is "img-" plus the hash of the text after the last slash. For example,
			// "icons/a.png" hashes only "a.png". If there is no slash, or the only slash is the
			// first character, the whole URL is hashed instead.
			String iconKey = "img-" + item1.iconUrl.hashCode();
			int idx = item1.iconUrl.lastIndexOf('/');
			if (idx > 0) {
				String key = item1.iconUrl.substring(idx + 1);
				iconKey = "img-" + key.hashCode();
			}
			
			// If no cached bitmap is found under that key, the bundled placeholder icon is shown.
			Bitmap icon = AdUtils.loadBitmap(iconKey);
			if (icon != null) {
				icon1.setImageBitmap(icon);
			} else {
				icon1.setImageResource(ResourceUtil.getResourceId(context, "magic_more_icon"));
			}
		} catch (Exception e) {
		}
		// If anything in the block above throws, for example when iconUrl is null, the exception
		// is swallowed and the icon view is still added, with no image.
		item1Wrapper.addView(icon1, iconParams);
		
		final TextView title1 = new TextView(context);
		title1.setText(item1.title);
		title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title1.setTextColor(Color.WHITE);
		title1.setTextSize(16);
		item1Wrapper.addView(title1, titleParams);
		
		final TextView descri1 = new TextView(context);
		descri1.setText(item1.description);
		descri1.setSingleLine();
		descri1.setTextColor(Color.WHITE);
		descri1.setTextSize(12);
		item1Wrapper.addView(descri1, descriParams);
		
		// The second row is built only when two apps were picked, which is exactly the case where
		// del is still 0.
		if (del == 0) {
			RelativeLayout item2Wrapper = new RelativeLayout(context);
			item2Wrapper.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_itembg"));
			LayoutParams item2WrapperParams = new LayoutParams((int)(280*AdSize.getDensity()), (int)(90*AdSize.getDensity()));
			// The top margin of 130 dp places this row 5 dp below the first one: 35 dp plus the 90
			// dp first row, plus 5 dp.
			item2WrapperParams.setMargins((int)(20*AdSize.getDensity()), (int)(130*AdSize.getDensity()), (int)(20*AdSize.getDensity()), 0);
			wrapper.addView(item2Wrapper, item2WrapperParams);
			
			LayoutParams titleParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams2.setMargins((int)(85*AdSize.getDensity()), (int)(10*AdSize.getDensity()), 0, 0);
			
			LayoutParams descriParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			descriParams2.setMargins((int)(85*AdSize.getDensity()), (int)(40*AdSize.getDensity()), (int)(85*AdSize.getDensity()), 0);
			
			
			final ImageButton free2 = new ImageButton(context);
			free2.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_free"));
			free2.setBackgroundColor(Color.TRANSPARENT);
			// The same freeParams object as in the first row is reused here, so changing it moves
			// the Free buttons in both rows.
			item2Wrapper.addView(free2, freeParams);
			
			final String packageName2 = item2.packageName;
			final int appId2 = item2.appId;
			free2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AdUtils.openAd(context, packageName2, appId2);
				}
			});
			
			final ImageView icon2 = new ImageView(context);
			try {
				String iconKey = "img-" + item2.iconUrl.hashCode();
				int idx = item2.iconUrl.lastIndexOf('/');
				if (idx > 0) {
					String key = item2.iconUrl.substring(idx + 1);
					iconKey = "img-" + key.hashCode();
				}
				
				Bitmap icon = AdUtils.loadBitmap(iconKey);
				if (icon != null) {
					icon2.setImageBitmap(icon);
				} else {
					icon2.setImageResource(ResourceUtil.getResourceId(context, "magic_more_icon"));
				}
			} catch (Exception e) {
			}
			// The icon params are also shared with the first row, so both icons have the same size
			// and offset.
			item2Wrapper.addView(icon2, iconParams);
			
			final TextView title2 = new TextView(context);
			title2.setText(item2.title);
			title2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			title2.setTextColor(Color.WHITE);
			title2.setTextSize(16);
			item2Wrapper.addView(title2, titleParams2);
			
			final TextView descri2 = new TextView(context);
			descri2.setText(item2.description);
			descri2.setSingleLine();
			descri2.setTextColor(Color.WHITE);
			descri2.setTextSize(12);
			item2Wrapper.addView(descri2, descriParams2);
		}
		
		
		//下面处理title部分 
		
		//exit
		RelativeLayout.LayoutParams titleParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50*AdSize.getDensity()));
		titleParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Unlike the confirm box, the question here is anchored to the bottom of the box, 45 dp
		// up, so it sits between the app rows and the buttons.
		titleParams2.setMargins(0, 0, 0, (int)(45*AdSize.getDensity()));
		
		TextView title = new TextView(context);
		title.setText("Are you sure to exit?");
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		wrapper.addView(title, titleParams2);
		
		//下面处理button部分
		RelativeLayout.LayoutParams btnsParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The button row has a bottom margin of only 10 dp here, compared with 20 dp in
		// buildConfirmLayout, to fit under the bottom-anchored question.
		btnsParams2.setMargins((int)(20*AdSize.getDensity()), 0, (int)(20*AdSize.getDensity()), (int)(10*AdSize.getDensity()));
		
		//btns
		LinearLayout btns = new LinearLayout(context);
		btns.setOrientation(LinearLayout.HORIZONTAL);
		btns.setGravity(Gravity.BOTTOM);
		wrapper.addView(btns, btnsParams2);
		
		LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams2.weight = 1;
		
		//yes
		final ImageButton yes = new ImageButton(context);
		yes.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_yes"));
		yes.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(yes, buttonParams2);
		
		//more（看条件
		if (MoreSplashDialog.isMoreEnabled()) {
			final ImageButton more = new ImageButton(context);
			more.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_more"));
			more.setBackgroundColor(Color.TRANSPARENT);
			btns.addView(more, buttonParams2);
			
			// Add Event
			more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (moreListener != null) {
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		//cancel
		final ImageButton cancel = new ImageButton(context);
		cancel.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_cancel"));
		cancel.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(cancel, buttonParams2);
		
		
		//右上角关闭按钮
		Button close = new Button(context);
		close.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int)(50*AdSize.getDensity()), (int)(50*AdSize.getDensity()));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		wrapper.addView(close, closeParams);

		//addView
		this.addView(root, rootParams);
		
		//add listener
		yes.setOnClickListener(new OnClickListener() {
			
			// In this layout, Yes only notifies exitListener and leaves the activity running.
			@Override
			public void onClick(View v) {
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
	}
	
	/**
	 * Builds a full-screen dimmed layer with an exit title image at the top, a bottom strip of
	 * Yes, optional More and Cancel buttons, and the current ad image in a randomly chosen frame
	 * in between. Tapping the ad image opens the ad.
	 */
	public void buildTitleLayout(final Context context) {
		RelativeLayout root = new RelativeLayout(context);
		// The colour is a packed ARGB int. Its alpha byte is below full, so the app stays partly
		// visible behind the layer.
		root.setBackgroundColor(0xd5303030);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		//下面处理title部分 
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title image is centred horizontally and, having no vertical rule, sits at the top of
		// the root.
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		//exit
		final ImageView title = new ImageView(context);
		title.setImageResource(ResourceUtil.getResourceId(context, "magic_title_exit"));
		root.addView(title, titleParams);
		
		
		//下面处理button部分
		RelativeLayout.LayoutParams btnsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(48*AdSize.getDensity()));
		// The button strip is a fixed 48 dp high and pinned to the bottom. The vertical margins of
		// 5 dp inside it leave 38 dp for the buttons.
		btnsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		//btns
		LinearLayout btns = new LinearLayout(context);
		btns.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(btns, btnsParams);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1;
		// Each button gets a 15 dp side margin and a weight of 1, so two or three buttons share
		// the strip width equally.
		buttonParams.setMargins((int)(15*AdSize.getDensity()), (int)(5*AdSize.getDensity()), (int)(15*AdSize.getDensity()), (int)(5*AdSize.getDensity()));
		//yes
		final ImageButton yes = new ImageButton(context);
		yes.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_yes"));
		yes.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(yes, buttonParams);
		
		//more（看条件
		if (MoreSplashDialog.isMoreEnabled()) {
			final ImageButton more = new ImageButton(context);
			more.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_more"));
			more.setBackgroundColor(Color.TRANSPARENT);
			btns.addView(more, buttonParams);
			
			// Add Event
			more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (moreListener != null) {
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		//cancel
		final ImageButton cancel = new ImageButton(context);
		cancel.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_cancel"));
		cancel.setBackgroundColor(Color.TRANSPARENT);
		btns.addView(cancel, buttonParams);
		
		//ad
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// On tablets, the ad frame is inset by 90 dp at the sides and 81 dp at the top and bottom.
		// Otherwise the insets are 30 dp and 55 dp. The vertical inset has to clear the title at
		// the top and the 48 dp button strip at the bottom.
		if (AdSize.tablet) {
			adParams.setMargins((int)(90*AdSize.getDensity()), (int)(81*AdSize.getDensity()), (int)(90*AdSize.getDensity()), (int)(81*AdSize.getDensity()));
		} else {
			adParams.setMargins((int)(30*AdSize.getDensity()), (int)(55*AdSize.getDensity()), (int)(30*AdSize.getDensity()), (int)(55*AdSize.getDensity()));
		}
		
		RelativeLayout wrapper = new RelativeLayout(context);
		// The frame drawable is chosen by appending RandomUtil.nextInt(6) to the resource name, so
		// each build can use a different frame.
		wrapper.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_frame_" + RandomUtil.nextInt(6)));
		root.addView(wrapper, adParams);
		
		LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ImageView img = new ImageView(context);
		wrapper.addView(img, imgParams);
		// The ad image is decoded from the file path in the current AdInfo. If BitmapFactory
		// cannot decode the file, it returns null, and the drawable then shows nothing.
		img.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(AdManager.getAdInfo().imagePath)));
		
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int)(70*AdSize.getDensity()), (int)(70*AdSize.getDensity()));
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView tag = new ImageView(context);
		wrapper.addView(tag, tagParams);
		
		// The corner tag is chosen at random from three images. Any value other than 0, 1 or 2
		// leaves the tag with no background.
		int i = RandomUtil.nextInt(3);
		switch (i) {
		case 0:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_new"));
			break;
		case 1:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_hot"));
			break;
		case 2:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_free"));
			break;

		default:
			break;
		}
		
		//add view
		this.addView(root, rootParams);
		
		//add listener
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
		
		img.setOnClickListener(new OnClickListener() {
			
			// The handler reads AdManager.getAdInfo() at tap time, not at build time, so it opens
			// whatever ad info is current when the image is clicked.
			@Override
			public void onClick(View v) {
				AdInfo info = AdManager.getAdInfo();
				AdUtils.openAd(context, info.url, info.adType, info.adId);
			}
		});
	}
	
	/**
	 * Builds the landscape ad layout on a dimmed full-screen layer. It places a framed ad image
	 * beside a column whose upper half holds the ad title, a random teaser line, stars, a Get
	 * button and an optional More button. The lower half of the column holds the exit question
	 * with Yes and Cancel.
	 */
	public void buildGetLayout(final Context context) {
		//fullscreen
		RelativeLayout root = new RelativeLayout(context);
		root.setBackgroundColor(0xd5303030);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		//just a wrapper
		RelativeLayout content = new RelativeLayout(context);
		root.addView(content, rootParams);
		
		//下面处理wrapper
		LayoutParams wrapperParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The row wraps its content width and is centred horizontally, so the ad and the column
		// stay together in the middle of the screen.
		wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER);
		wrapper.setOrientation(LinearLayout.HORIZONTAL);
		content.addView(wrapper, wrapperParams);
		
		// The ad width is derived from the screen height, which keeps the image proportioned in
		// landscape. For example, with a height of 720 pixels it is 504 pixels wide.
		int bgWidth = (int)(0.7 * AdSize.getScreenHeight());
		LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(bgWidth, LayoutParams.MATCH_PARENT);
		
		RelativeLayout ad = new RelativeLayout(context);
        ad.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_frame_" + RandomUtil.nextInt(6)));
        wrapper.addView(ad, bgParams);
        
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView img = new ImageView(context);
        ad.addView(img, imgParams);
        img.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(AdManager.getAdInfo().imagePath)));
        img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdInfo info = AdManager.getAdInfo();
				AdUtils.openAd(context, info.url, info.adType, info.adId);
			}
		});
        
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int)(45*AdSize.getDensity()), (int)(45*AdSize.getDensity()));
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView tag = new ImageView(context);
		ad.addView(tag, tagParams);
		
		int i = RandomUtil.nextInt(3);
		switch (i) {
		case 0:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_new"));
			break;
		case 1:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_hot"));
			break;
		case 2:
			tag.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_free"));
			break;

		default:
			break;
		}
        
        // The column is 7/8 of the ad width. Using the example above, 504*7/8 gives 441 pixels,
        // with integer division.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(bgWidth*7/8, LayoutParams.MATCH_PARENT);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(column, contentParams);
        
        LinearLayout.LayoutParams freeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both halves of the column use this one params object with a weight of 1, so the column's
        // height is split equally between them.
        freeParams.weight = 1;
        
        RelativeLayout free = new RelativeLayout(context);
        // With bottom gravity, the title, teaser, stars and buttons sit at the bottom of the upper
        // half, just above the exit question area.
        free.setGravity(Gravity.BOTTOM);
        column.addView(free, freeParams);
        
        LinearLayout.LayoutParams freeContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout freeContent = new LinearLayout(context);
        freeContent.setGravity(Gravity.CENTER);
        freeContent.setOrientation(LinearLayout.VERTICAL);
        free.addView(freeContent, freeContentParams);
        
        final TextView title = new TextView(context);
        // The title comes from the AdInfo current at build time, while the Get and image click
        // handlers fetch AdInfo again when they are tapped.
        title.setText(AdManager.getAdInfo().title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        title.setGravity(Gravity.CENTER);
        freeContent.addView(title);
        
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(0, (int)(10*AdSize.getDensity()), 0, 0);
        
        final TextView teaser = new TextView(context);
        // One of three teaser lines is picked at random. Any other value leaves the teaser empty
        // but still takes up its slot.
        int j = RandomUtil.nextInt(3);
		switch (j) {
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
        freeContent.addView(teaser, tipParams);
        
        final ImageView stars = new ImageView(context);
        stars.setBackgroundResource(ResourceUtil.getResourceId(context, "magic_dialog_stars"));
        // The stars reuse tipParams, so they get the same 10 dp top gap as the teaser.
        freeContent.addView(stars, tipParams);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, (int)(20*AdSize.getDensity()), 0, 0);
        
        LinearLayout btnWrapper = new LinearLayout(context);
        btnWrapper.setGravity(Gravity.CENTER);
        btnWrapper.setOrientation(LinearLayout.HORIZONTAL);
        freeContent.addView(btnWrapper, btnParams);
        
        final ImageButton get = new ImageButton(context);
        get.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_get"));
        get.setBackgroundColor(Color.TRANSPARENT);
        btnWrapper.addView(get);
        
        // More, when enabled, sits to the right of Get in the same centred row.
        if (MoreSplashDialog.isMoreEnabled()) {
        	final ImageButton more = new ImageButton(context);
            more.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_more"));
            more.setBackgroundColor(Color.TRANSPARENT);
            btnWrapper.addView(more);
            //add lis
            more.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (moreListener != null) {
    					moreListener.onMoreClick();
    				}
    			}
    		});
        }
        
        //add lis
        get.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Get performs the same action as tapping the ad image: both open the ad from the
				// AdInfo current at that moment.
				AdInfo info = AdManager.getAdInfo();
				AdUtils.openAd(context, info.url, info.adType, info.adId);
			}
		});
        
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Yes and Cancel are pinned 20 dp above the bottom of the lower half of the column.
        yesParams.setMargins(0, 0, 0, (int)(20*AdSize.getDensity()));
        
        RelativeLayout yesWrapper = new RelativeLayout(context);
        // Reusing freeParams gives this lower half the same weight of 1 as the upper half.
        column.addView(yesWrapper, freeParams);

        LinearLayout yesWrapper2 = new LinearLayout(context);
        yesWrapper2.setGravity(Gravity.CENTER);
        yesWrapper2.setOrientation(LinearLayout.HORIZONTAL);
        yesWrapper.addView(yesWrapper2, yesParams);
        
        final ImageButton yes = new ImageButton(context);
        yes.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_yes"));
        yes.setBackgroundColor(Color.TRANSPARENT);
        yesWrapper2.addView(yes);
        
        final ImageButton cancel = new ImageButton(context);
        cancel.setImageResource(ResourceUtil.getResourceId(context, "magic_btns_cancel"));
        cancel.setBackgroundColor(Color.TRANSPARENT);
        yesWrapper2.addView(cancel);
        
        
      //add lis
        yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		});
        
        cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancelEvent();
				}
			}
		});
        
        //are you sure to exit
        RelativeLayout.LayoutParams askParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        askParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        askParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The question is anchored 85 dp above the bottom, so it sits above the Yes and Cancel
        // row, which is 20 dp up.
        askParams.setMargins(0, 0, 0, (int)(85*AdSize.getDensity()));
        
        TextView ask = new TextView(context);
        ask.setText("Are you sure to exit?");
        ask.setGravity(Gravity.CENTER);
        ask.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        ask.setTextColor(Color.GRAY);
        ask.setTextSize(16);
        ask.setGravity(Gravity.TOP);
        yesWrapper.addView(ask, askParams);
		
		// The root is attached only after the whole tree and all listeners are in place, the same
		// as in the other builders.
		this.addView(root, rootParams);
	}
}
