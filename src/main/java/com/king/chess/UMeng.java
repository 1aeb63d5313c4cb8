/*
 * Static wrapper over Umeng's MobclickAgent and UMGameAgent analytics. init stores an activity in
 * sContext, and the event and online-config calls pass that context through, so init must run
 * before them. Level, profile, player-level, item and bonus calls go to UMGameAgent without a
 * context, and several of them log their arguments first.
 */
package com.king.chess;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UMeng {
	/**
	 * Shared by every context-taking call. It stays null until init runs and then holds the
	 * activity itself.
	 */
	public static Context sContext = null;

	public static void init(Activity context) {
		sContext = context;
	}

	public static void onEvent(String eventID, String label) {
		MobclickAgent.onEvent(sContext, eventID, label);
	}

	public static void onEvent(String eventID) {
		MobclickAgent.onEvent(sContext, eventID);
	}
	public static void startLevel(String eventID) {
		UMGameAgent.startLevel(eventID);
	}	
	/**
	 * One call sends two reports: the map as a plain event, then val as a value event with no
	 * attribute map.
	 */
	public static void onEvent(String eventID,HashMap<String, String> map,int val) {
		UMGameAgent.onEvent(sContext, eventID, map);
		UMGameAgent.onEventValue(sContext, eventID, null,val);
	}
	
	public static void finishLevel(String eventID) {
		UMGameAgent.finishLevel(eventID);
	}	
	public static void failLevel(String eventID) {
		UMGameAgent.failLevel(eventID);
	}	
	
	/***
	 * 调用使用在线参数中转方法
	 * @return 在线参数的值
	 */
	public static String getUMengOnlineConfig(String code){
		// The library's value is logged and returned unchanged.
		String re = MobclickAgent.getConfigParams(sContext, code);
		Log.d("getUMengOnlineConfig", "re:"+re);
		return re;
	}

	public static void onProfileSignIn(String uid) {
		UMGameAgent.onProfileSignIn(uid);
	}
	public static void onProfileSignIn(String provider,String uid) {
		Log.d(" UMGameAgent onProfileSignIn","Provider"+uid);
		UMGameAgent.onProfileSignIn(provider, uid);
	}

	/**
	 * 设置玩家等级
	 * 
	 * @param level
	 *            必须
	 */
	public static void setPlayerLevel(int level) {
		Log.d(" UMGameAgent setPlayerLevel","level"+level);
		UMGameAgent.setPlayerLevel(level);
		Log.d(" UMGameAgent setPlayerLevel1","level"+level);
	}

	/**
	 * 使用道具
	 * 
	 * @param useItemID
	 * @param num
	 */
	public static void useStar(int useItemID, int num) {
		Log.d("UMGameAgent useStar","starNum"+useItemID+"   "+num);
		// Always reports under the item name "star", passing both ints on as given.
		UMGameAgent.use("star",useItemID, num);
	}

	/**
	 * 奖励参与者 
	 * 
	 * @param num
	 * @param level
	 */
	public static void bonus(int num, int level) {
		Log.d("UMGameAgent bonus","num"+num+"   "+level);
		UMGameAgent.bonus(num, level);
	}

	 /**
	  * Start and end calls are paired by the same page name.
	  */
	 public static void onPageStart(String pageName) {
			MobclickAgent.onPageStart(pageName);
		}
		public static void onPageEnd(String pageName) {
			MobclickAgent.onPageEnd(pageName);
		}
	 
}
