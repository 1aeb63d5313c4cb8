package us.prirara.sdk.ads.canvas.listener;

/**
 *
 * 自訂事件接聽器
 */
public interface OnMoreListener {
	/**
	 *
	 * 自訂點擊事件
	 */
	void onMoreClick();
}
