// Stands in for ColorStateListInflaterCompat, the AndroidX colour state list inflater (not served by
// any registry here); createFromXml(resources, parser, theme) hands the inflation to the Android
// framework's ColorStateList.
package androidx.core.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class ColorStateListInflaterCompat {

    @SuppressWarnings("deprecation")
    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ColorStateList.createFromXml(resources, parser, theme);
        }
        // Before API 23 the theme is dropped; the AndroidX inflater still resolves it.
        return ColorStateList.createFromXml(resources, parser);
    }
}
