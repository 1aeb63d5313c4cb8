// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): a native ad, whose assets are those given with AdSettings.serveAd; it has no subtitle.
// A view registered for interaction reports its clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener = null;
    private String[] assets = null;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(this, placementId, listener, new AdSettings.Loaded() {
            @Override
            public void run(String[] served) {
                assets = served;
            }
        });
    }

    public String getAdTitle() {
        return assets[0];
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdBody() {
        return assets[1];
    }

    public String getAdCallToAction() {
        return assets[2];
    }

    public Image getAdIcon() {
        return new Image(assets[3]);
    }

    public Image getAdCoverImage() {
        return new Image(assets[4]);
    }

    public Image getAdChoicesIcon() {
        return new Image(assets[5]);
    }

    public String getAdChoicesLinkUrl() {
        return assets[6];
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }

    /**
     * The stand-in holds nothing to release.
     */
    public void destroy() {
    }

    /**
     * An image of the ad, by its URL.
     */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
