package ads.dialog;

/**
 * What an ad tells the game.
 */
public abstract class AdEventListener {
    public abstract void onAdReceive();

    public abstract void onAdFailed(AdError error);

    public abstract void onAdClosed();

    /**
     * Optional events; they do nothing unless a listener overrides them.
     */
    public void onAdClick() {
    }

    public void onRewarded() {
    }
}
