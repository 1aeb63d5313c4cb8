/*
 * Logs a message through AdLogger under the AdDialog tag.
 */
package ads.dialog;

public class Logger {
    public static void log(String message) {
        AdLogger.log(message, "AdDialog");
    }
}
