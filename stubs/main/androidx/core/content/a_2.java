// Stands in for androidx.core.content.a_2, the AndroidX core context helper (not served by any
// registry here); c(context, id) hands the colour state list lookup to the Android framework.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class a_2 {

    @SuppressWarnings("deprecation")
    public static ColorStateList c(Context context, int resId) {
        return context.getResources().getColorStateList(resId);
    }
}
