package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.n0_2;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorResources {
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void addToCache(Context context, int resId, ColorStateList colorStateList) {
        Object obj = cacheLock;
        synchronized (obj) {
            WeakHashMap<Context, SparseArray<ColorStateListEntry>> weakHashMap = colorStateListCache;
            SparseArray<ColorStateListEntry> array = weakHashMap.get(context);
            if (array == null) {
                array = new SparseArray<>();
                weakHashMap.put(context, array);
            }
            array.append(resId, new ColorStateListEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getFromCache(Context context, int i) {
        Object obj = cacheLock;
        synchronized (obj) {
            SparseArray<ColorStateListEntry> array = colorStateListCache.get(context);
            if (array != null && array.size() > 0) {
                ColorStateListEntry entry = array.get(i);
                if (entry != null) {
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    array.remove(i);
                }
            }
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList cached = getFromCache(context, i);
        if (cached != null) {
            return cached;
        }
        ColorStateList inflated = inflateColorStateList(context, i);
        if (inflated != null) {
            addToCache(context, i, inflated);
            return inflated;
        }
        return androidx.core.content.a_2.c(context, i);
    }

    public static Drawable getDrawable(Context context, int i) {
        return n0_2.h().j(context, i);
    }

    private static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = typedValueHolder;
        TypedValue typedValue = threadLocal.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue typedValue2 = new TypedValue();
        threadLocal.set(typedValue2);
        return typedValue2;
    }

    private static ColorStateList inflateColorStateList(Context context, int i) {
        if (isColorValue(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return s.a_2.a(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static boolean isColorValue(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        resources.getValue(i, typedValue, true);
        int i2 = typedValue.type;
        // TypedValue types 28..31 are the color int types
        return i2 >= 28 && i2 <= 31;
    }

    private static class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
