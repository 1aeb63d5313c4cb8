/*
 * Writes ad messages to logcat under the given tag, in debug builds only.
 */
package ads.dialog;

import android.util.Log;

import com.board.strategy.chess.king.chessgame.BuildConfig;

public class AdLogger {
    public static void log(String message, String tag) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
