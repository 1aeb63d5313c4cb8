// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): a banner, a plain blue strip with the words "Test Ad", as high as its size and as wide
// as its layout; its clicks are the ad's clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private final int height;
    private AdListener listener = null;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        height = (int) (size.height * context.getResources().getDisplayMetrics().density);
        setText("Test Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xff4267b2);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(this, placementId, listener, null);
    }

    /**
     * The stand-in holds nothing to release.
     */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
