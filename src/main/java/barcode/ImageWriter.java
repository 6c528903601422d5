/*
 * Converts a bitmap into printer raster commands. toRows does the shared work: it rotates the
 * image, thresholds each pixel to dark or light and packs rows of bits from lineOffset down, with
 * the leftmost pixel in the highest bit. The other methods wrap those rows in one emulation's
 * framing: GS v 0 for ESC/POS, ESC GS S for StarPRNT, ESC * r for Star raster mode with a prefix
 * before every row, and ESC K or ESC L bands for dot impact. All of them only append to the given
 * list.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

/**
 * Turns a bitmap into the raster image commands of each emulation
 */
class ImageWriter {

    /**
     * ESC/POS: GS v 0, one raster bit image
     *
     * @param list Command list
     * @param options Image and options
     * @param lineOffset First bitmap row to send
     * @param isLast If this is the last block of the image
     * @param continued If a block of this image was written before (GS v 0 images stand alone,
     *                  so both start the same)
     */
    static void writeImage(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast,
                           boolean continued) {
        byte[][] rows = toRows(options, lineOffset);
        int width = rows.length == 0 ? 0 : rows[0].length;
        // Width is in bytes and height in rows, each split into low and high bytes: 50 pixels give
        // 7 bytes (0x07, 0x00), and 300 rows give 44 and 1.
        list.add(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) (width % 256), (byte) (width / 256),
                (byte) (rows.length % 256), (byte) (rows.length / 256)});
        // With no prefix, the rows follow the header back to back.
        addRows(list, rows, null);
    }

    /**
     * StarPRNT: ESC GS S, one raster graphics image
     */
    static void writeFirstBlock(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        byte[][] rows = toRows(options, lineOffset);
        int width = rows.length == 0 ? 0 : rows[0].length;
        // Same size fields as writeImage in the same low-then-high order, followed by one more
        // zero byte before the rows.
        list.add(new byte[]{0x1B, 0x1D, 0x53, 0x01, (byte) (width % 256), (byte) (width / 256),
                (byte) (rows.length % 256), (byte) (rows.length / 256), 0x00});
        addRows(list, rows, null);
    }

    /**
     * Star raster mode from its initial settings: ESC * r R, then the rows as writeNextBlock
     */
    static void writeFirstStarBlock(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        list.add(new byte[]{0x1B, 0x2A, 0x72, 0x52});
        writeNextBlock(list, options, lineOffset, isLast);
    }

    /**
     * Star raster mode: ESC * r A, one "b n1 n2 data" per row, ESC * r B after the last block
     */
    static void writeNextBlock(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        byte[][] rows = toRows(options, lineOffset);
        list.add(new byte[]{0x1B, 0x2A, 0x72, 0x41});
        int width = rows.length == 0 ? 0 : rows[0].length;
        // The single prefix array is added before every row, so all those entries share it and it
        // must not be changed afterwards.
        addRows(list, rows, new byte[]{0x62, (byte) (width % 256), (byte) (width / 256)});
        // Earlier blocks leave raster mode open, and the next writeNextBlock call starts again
        // with ESC * r A.
        if (isLast) {
            list.add(new byte[]{0x1B, 0x2A, 0x72, 0x42});
        }
    }

    /**
     * Star Graphic mode, raster image (buffered by the printer until the page ends)
     */
    static void addBitmapBuffered(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        addImage(list, options, lineOffset, isLast);
    }

    /**
     * Star Graphic mode: the rows in raster mode
     */
    static void addImage(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        // Every call starts with ESC * r R, so each image begins from the initial raster settings.
        writeFirstStarBlock(list, options, lineOffset, isLast);
    }

    /**
     * Star dot impact: 8-dot bit image bands, ESC K (normal) or ESC L (high density), each
     * byte one column with the top dot in the highest bit, a line feed after each band
     */
    static void addBitmap(List<byte[]> list, BitmapOptions options, int lineOffset, boolean isLast) {
        byte[][] rows = toRows(options, lineOffset);
        // Columns are the byte width times 8, so a band also covers the padding bits: 50 pixels
        // give 56 columns.
        int columns = rows.length == 0 ? 0 : rows[0].length * 8;
        for (int top = 0; top < rows.length; top += 8) {
            // The band holds 4 header bytes, one byte per column and a closing LF.
            byte[] band = new byte[4 + columns + 1];
            band[0] = 0x1B;
            band[1] = (byte) (options.highDensity ? 0x4C : 0x4B);
            band[2] = (byte) (columns % 256);
            band[3] = (byte) (columns / 256);
            for (int x = 0; x < columns; x++) {
                // The last band may have fewer than 8 rows; its missing bits stay 0.
                for (int bit = 0; bit < 8 && top + bit < rows.length; bit++) {
                    // Moves each bit from row order to column order: x = 10 in the third row of
                    // the band tests 0x20 in rows[top + 2][1] and sets 0x20 in band[14].
                    if ((rows[top + bit][x / 8] & (0x80 >> (x % 8))) != 0) {
                        band[4 + x] |= (byte) (0x80 >> bit);
                    }
                }
            }
            band[band.length - 1] = 0x0A;
            list.add(band);
        }
    }

    /**
     * Add each row, after a prefix if given
     */
    private static void addRows(List<byte[]> list, byte[][] rows, byte[] prefix) {
        for (byte[] row : rows) {
            if (prefix != null) {
                list.add(prefix);
            }
            list.add(row);
        }
    }

    /**
     * Rotate the bitmap and turn it into rows of bits, the leftmost pixel in the highest bit,
     * 1 for a dark pixel
     *
     * @param options Image and options
     * @param lineOffset First row to return
     * @return Rows from lineOffset to the end of the image
     */
    static byte[][] toRows(BitmapOptions options, int lineOffset) {
        Bitmap bitmap = options.bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A quarter turn swaps the output's width and height.
        boolean turned = options.rotation == Printer.Rotation.Right90 || options.rotation == Printer.Rotation.Left90;
        int width = turned ? h : w;
        int height = turned ? w : h;
        // A density outside 0 to 255, such as -1, falls back to a threshold of 128.
        int threshold = options.density < 0 || options.density > 255 ? 128 : options.density;
        // A negative lineOffset counts as 0, and one past the bottom gives no rows, so the callers
        // then send a width of zero.
        int first = Math.max(0, Math.min(lineOffset, height));
        // Each row holds (width + 7) / 8 bytes, with the last byte padded with 0 bits.
        byte[][] rows = new byte[height - first][(width + 7) / 8];
        for (int y = first; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx, sy;
                switch (options.rotation) {
                    // Right90 turns the image clockwise: output (0, 0) reads source (0, h - 1),
                    // the source's bottom-left pixel.
                    case Right90:
                        sx = y;
                        sy = h - 1 - x;
                        break;
                    case Left90:
                        sx = w - 1 - y;
                        sy = x;
                        break;
                    case Rotate180:
                        sx = w - 1 - x;
                        sy = h - 1 - y;
                        break;
                    default:
                        sx = x;
                        sy = y;
                        break;
                }
                int pixel = bitmap.getPixel(sx, sy);
                // The weights sum to 1000, so luminance stays within 0 to 255; pure red gives 255
                // * 299 / 1000 = 76, which is dark at threshold 128.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Pixels under half opacity are never printed, whatever their colour.
                if (Color.alpha(pixel) >= 128 && luminance < threshold) {
                    rows[y - first][x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return rows;
    }
}
