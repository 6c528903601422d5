/*
 * A Drawable that is also Printable, but every override is empty: draw paints nothing, alpha and
 * colour filters are ignored, and getOpacity reports 0.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.Printable;

public class ReceiptDrawable extends Drawable implements Printable {
	@Override
	public void draw(@NonNull Canvas canvas) {

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
