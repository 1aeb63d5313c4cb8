package us.prirara.sdk.ads.canvas.listener;

/**
 *
 * 自訂事件接聽器
 */
public interface OnExitListener {
	/**
	 *
	 * 自訂離開事件
	 */
	void onExitEvent();
}
