/*
 * Checks that ColorResources resolves framework resources: a color state list whose default color
 * equals the context's color, and a drawable built from the requested id.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorResourcesTest {

    @Test
    public void givesFrameworkResources() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList colors = ColorResources.getColorStateList(context, android.R.color.holo_red_dark);
        assertEquals(context.getColor(android.R.color.holo_red_dark), colors.getDefaultColor());
        // Robolectric's shadow records the resource id a drawable was created from, so the
        // drawable is identified by id and not by its pixels.
        assertEquals(android.R.drawable.ic_delete,
                shadowOf(ColorResources.getDrawable(context, android.R.drawable.ic_delete)).getCreatedFromResId());
    }
}
