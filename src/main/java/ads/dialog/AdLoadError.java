package ads.dialog;

/**
 * Why an ad failed to load.
 */
public class AdLoadError extends AdError {
    /**
     * Passed to AdStatus.onLoadFail, which logs its message and forwards it to onAdFailed.
     */
    public AdLoadError(String message, int code) {
        super(message, code);
    }
}
