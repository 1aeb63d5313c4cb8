package ads.dialog;

import android.view.animation.AlphaAnimation;

/**
 * Fades a view out within the 700 ms of SplashDialog's quick close.
 */
public class FadeOutAnimation extends AlphaAnimation {
    public FadeOutAnimation() {
        super(1f, 0f);
        setDuration(600);
        // Keeps the view transparent after the fade instead of letting it reappear.
        setFillAfter(true);
    }
}
