/*
 * Scales a view between 100% and 103% about its centre, 800 ms each way, back and forth without
 * end.
 */
package ads.dialog;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A small repeating pulse.
 */
public class PulseAnimation extends ScaleAnimation {
    public PulseAnimation() {
        super(1f, 1.03f, 1f, 1.03f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(800);
        setRepeatMode(Animation.REVERSE);
        setRepeatCount(Animation.INFINITE);
    }
}
