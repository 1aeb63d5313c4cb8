/*
 * A failure's message and code, fixed when the error is built.
 */
package ads.dialog;

public class AdError {
    public final String message;
    public final int code;

    public AdError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
