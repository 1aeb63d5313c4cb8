package us.prirara.sdk.ads.canvas.listener;

/**
 *
 * 取消事件接聽器
 */
public interface OnNoListener {
	/**
	 *
	 * 取消事件
	 */
	void onCancelEvent();
}
