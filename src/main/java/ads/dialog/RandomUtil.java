/*
 * Keeps one shared Random; nextInt returns 0 to n-1 and needs a positive n.
 */
package ads.dialog;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * 0 <= r < n
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
