/*
 * Looks resource ids up by name and type in the context's own package. getIdentifier returns 0
 * when no resource of that name exists, and getResourceId searches drawables only.
 */
package ads.dialog;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResourceId(Context context, String name) {
        return getDrawableId(context, name);
    }
}
