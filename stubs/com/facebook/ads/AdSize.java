// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): a banner's height in dp; its width is the width its layout gives it.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
