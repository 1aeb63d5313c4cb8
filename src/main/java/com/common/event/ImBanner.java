/*
 * Bridges an AdMob mediation custom banner request to an AdBannerView. Each request builds a new
 * view, wires its receive, failure and close callbacks to the mediation listener, and then starts
 * the load.
 */
package com.common.event;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import ads.dialog.AdBannerView;
import ads.dialog.AdError;
import ads.dialog.AdEventListener;
import ads.dialog.AdLogger;

public class ImBanner implements CustomEventBanner {

	/**
	 * Nothing is released here because the banner view is never kept in a field.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener eventListener,
			Activity activity, String label, String serverParameter, AdSize adSize,
			MediationAdRequest request, Object customEventExtra) {
		AdLogger.log("Admob IM_Request","Banner");
		final AdBannerView banner_IM = new AdBannerView(activity);
		// The listener is attached before loadAd so every load outcome reaches mediation.
		banner_IM.setAdListener(new AdEventListener() {
			
			@Override
			public void onAdReceive() {
				// The view itself is handed to mediation, which then displays it.
				eventListener.onReceivedAd(banner_IM);
				AdLogger.log("Admob IM Received","Banner");
			}
			
			@Override
			public void onAdFailed(AdError error) {
				eventListener.onFailedToReceiveAd();
				AdLogger.log("Admob IM Receive Failed","Banner");
			}
			
			@Override
			public void onAdClosed() {
				eventListener.onDismissScreen();
				AdLogger.log("Admob In close","Banner");
			}
		});
		banner_IM.loadAd();
	}

}
