// Stands in for ResourceManagerInternal, the shared drawable manager of the AppCompat library (not
// served by any registry here); it hands the drawable lookup to the Android framework.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    private static ResourceManagerInternal instance;

    public static synchronized ResourceManagerInternal get() {
        if (instance == null) {
            instance = new ResourceManagerInternal();
        }
        return instance;
    }

    /**
     * Framework lookup only, without AppCompat's tinting.
     */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
