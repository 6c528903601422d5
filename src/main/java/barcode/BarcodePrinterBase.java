/*
 * Renders one barcode as an image. A subclass's printBarcode calls drawPattern or writePattern,
 * which append bars and spaces from left to right through addRun into a packed one-row bit line,
 * and calls drawText to set the caption. getBitmap then copies that row into every bar row of a
 * white bitmap and can draw the caption centred underneath. The line, width and text only grow or
 * get replaced, so each instance draws one barcode, and addBarcodeAt makes a new writer for every
 * call.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseIntArray;

/**
 * Base class of the barcode writers: draws the bars and the human-readable characters as an image
 */
abstract class BarcodePrinterBase {

    /**
     * Height of the human-readable characters in pixels
     */
    private static final int TEXT_HEIGHT = 24;

    /**
     * Masks of 1 to 15 pixels from the highest bit
     */
    private final SparseIntArray masks = new BitShiftTable(this);

    /**
     * Height of the bars in pixels
     */
    private final int height;

    /**
     * One line of bars, 32 pixels per int from the highest bit
     */
    private int[] line = new int[0];

    /**
     * Width of the bars drawn so far in pixels
     */
    private int width = 0;

    /**
     * Human-readable characters
     */
    private String text = "";

    /**
     * Construct class
     *
     * @param height Height of the bars in pixels
     */
    BarcodePrinterBase(int height) {
        this.height = height;
    }

    /**
     * Draws the barcode of the data
     *
     * @param data Data to encode
     * @param mode Mode that selects the widths
     */
    public abstract void printBarcode(byte[] data, Printer.QrMode mode);

    /**
     * Draws a pattern of modules of one width: '1' a bar, any other a space
     *
     * @param pattern Module pattern
     * @param module Module width in pixels
     */
    void drawPattern(String pattern, int module) {
        for (int i = 0; i < pattern.length(); i++) {
            // Every character is one run of module pixels, so "101" with module 2 adds a 2-pixel
            // bar, a 2-pixel space and a 2-pixel bar.
            addRun(pattern.charAt(i) == '1', module);
        }
    }

    /**
     * Draws a pattern of bars and spaces in turn, starting with a bar: '1' wide, any other narrow
     *
     * @param pattern Element pattern
     * @param wide Wide element width in pixels
     * @param narrow Narrow element width in pixels
     */
    void writePattern(String pattern, int wide, int narrow) {
        for (int i = 0; i < pattern.length(); i++) {
            // Even indexes are bars and odd ones spaces whatever the character, so the pattern
            // decides only widths: "10" with wide 6 and narrow 2 adds a 6-pixel bar, then a
            // 2-pixel space.
            addRun(i % 2 == 0, pattern.charAt(i) == '1' ? wide : narrow);
        }
    }

    /**
     * Sets the human-readable characters; 128 is the start and stop character, drawn as '*'
     *
     * @param codes Character codes
     */
    void drawText(int[] codes) {
        StringBuilder sb = new StringBuilder();
        for (int code : codes) {
            if (code == 128) {
                sb.append('*');
            } else if (32 <= code && code < 127) {
                sb.append((char) code);
            }
        }
        text = sb.toString();
    }

    /**
     * Gets the drawn barcode
     *
     * @param withText If the human-readable characters are drawn under the bars
     * @return Barcode image, null if nothing was drawn
     */
    Bitmap getBitmap(boolean withText) {
        // No run was added, so there is no width to build a bitmap from.
        if (width == 0) {
            return null;
        }
        int[] pixels = new int[width];
        for (int x = 0; x < width; x++) {
            // Shifting bit x % 32 into the sign position tests it: for x = 33, line[1] is shifted
            // by 1, and a negative result means that pixel is a bar.
            pixels[x] = (line[x / 32] << (x % 32)) < 0 ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, withText ? height + TEXT_HEIGHT : height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < height; y++) {
            bitmap.setPixels(pixels, 0, width, 0, y, width, 1);
        }
        if (withText) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // A text size of 20 with its baseline at height + 20 keeps the caption inside the
            // 24-pixel band added below the bars.
            paint.setTextSize(TEXT_HEIGHT - 4);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(bitmap).drawText(text, width / 2f, height + TEXT_HEIGHT - 4, paint);
        }
        return bitmap;
    }

    /**
     * Adds a bar or a space to the line
     *
     * @param black If a bar
     * @param pixels Width in pixels, 1 to 15
     */
    private void addRun(boolean black, int pixels) {
        int end = width + pixels;
        // Grows the line to whole ints covering end: with width 30 and pixels 4, end is 34, and
        // the array becomes (34 + 31) / 32 = 2 ints with the old bits copied over.
        if (line.length * 32 < end) {
            int[] longer = new int[(end + 31) / 32];
            System.arraycopy(line, 0, longer, 0, line.length);
            line = longer;
        }
        if (black) {
            // A space only advances width, because newly allocated ints start as all zero bits.
            int mask = masks.get(pixels);
            int shift = width % 32;
            // The run starts shift bits from the top of its word. In the example shift is 30, so
            // mask >>> 30 fills the last 2 bits of line[0], and because 30 + 4 exceeds 32, mask <<
            // 2 puts the remaining 2 pixels at the top of line[1].
            line[width / 32] |= mask >>> shift;
            if (32 < shift + pixels) {
                line[width / 32 + 1] |= mask << (32 - shift);
            }
        }
        width = end;
    }
}
