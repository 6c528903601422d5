// Stands in for s.a_2, the AndroidX colour state list inflater (not served by any registry here);
// a(resources, parser, theme) hands the inflation to the Android framework's ColorStateList.
package s;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class a_2 {

    @SuppressWarnings("deprecation")
    public static ColorStateList a(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        if (Build.VERSION.SDK_INT >= 23) {
            return ColorStateList.createFromXml(resources, parser, theme);
        }
        return ColorStateList.createFromXml(resources, parser);
    }
}
