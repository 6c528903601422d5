// Stands in for androidx.appcompat.widget.n0_2, the shared drawable manager of the AppCompat library
// (not served by any registry here); it hands the drawable lookup to the Android framework.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class n0_2 {
    private static n0_2 instance;

    public static synchronized n0_2 h() {
        if (instance == null) {
            instance = new n0_2();
        }
        return instance;
    }

    public Drawable j(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
