/*
 * Immutable bundle of a bitmap and its print settings, built by callers and read by ImageWriter.
 */
package barcode;

import android.graphics.Bitmap;

/**
 * Bitmap to print and the options it is printed with
 */
final class BitmapOptions {

    final Bitmap bitmap;

    /**
     * Use high density mode where the emulation has one
     */
    final boolean highDensity;

    /**
     * Darkness (0..255) below which a pixel prints black, -1 when not specified
     */
    final int density;

    final boolean center;

    /**
     * Right90 and Left90 make toRows swap the image's width and height.
     */
    final Printer.Rotation rotation;

    BitmapOptions(Bitmap bitmap, boolean highDensity, int density, boolean center,
                  Printer.Rotation rotation) {
        this.bitmap = bitmap;
        this.highDensity = highDensity;
        this.density = density;
        this.center = center;
        this.rotation = rotation;
    }
}
