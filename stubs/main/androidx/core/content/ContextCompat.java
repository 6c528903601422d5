// Stands in for ContextCompat, the AndroidX core context helper (not served by any registry here);
// getColorStateList(context, id) hands the colour state list lookup to the Android framework.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ContextCompat {

    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(Context context, int resId) {
        // Skips the context theme that ContextCompat applies.
        return context.getResources().getColorStateList(resId);
    }
}
