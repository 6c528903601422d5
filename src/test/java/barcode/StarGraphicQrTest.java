/*
 * Checks StarGraphic's image path. A QR code is drawn from the zxing matrix at magnification 8,
 * even when 9 is requested. ImageWriter.toRows rotates a bitmap, applies a threshold and starts
 * from a given row.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarGraphicQrTest {

    @Test
    public void qrCodeIsDrawnFromTheZxingMatrixWithMagnifyClampedTo8() throws Exception {
        Printer p = PrinterFactory.create(PrinterFactory.PrinterModel.StarGraphic);
        p.printQrCode("HELLO".getBytes(), Printer.DrawerNumber.No2, Printer.ErrorCorrection.Q, 9);

        // Encoding with the same level Q gives the matrix the printer is expected to draw.
        ByteMatrix m = Encoder.encode("HELLO", ErrorCorrectionLevel.Q).getMatrix();
        // (w * 8 + 7) / 8 is just w, since each module becomes 8 pixels, one byte: a
        // 21-module-wide matrix gives 21 bytes per row.
        int bytesPerRow = (m.getWidth() * 8 + 7) / 8;
        StringBuilder expected = new StringBuilder("1B2A72521B2A7241");
        // y / 8 repeats each matrix row 8 times, giving the vertical part of the magnification.
        for (int y = 0; y < m.getHeight() * 8; y++) {
            // The byte count follows as a low byte, then a high byte.
            expected.append(String.format("62%02X%02X", bytesPerRow % 256, bytesPerRow / 256));
            for (int x = 0; x < m.getWidth(); x++) {
                // A dark module becomes FF, eight black pixels; a light one becomes 00.
                expected.append(m.get(x, y / 8) == 1 ? "FF" : "00");
            }
        }
        expected.append("1B2A7242");
        assertEquals(expected.toString(), PrinterFactoryTest.hex(p.getCommands(), 0));
    }

    @Test
    public void imageIsRotatedAndThresholdedByDensity() {
        Bitmap bitmap = PrinterFactoryTest.image(); // rows F0, AA
        // This grey pixel is the only one the two thresholds below treat differently: -1 leaves it
        // black, giving the final 40 of the first row set.
        bitmap.setPixel(7, 0, Color.rgb(100, 100, 100));
        // Right90: 2 columns wide, 8 rows; source row 1 on the left, the top source pixel last
        byte[][] rows = ImageWriter.toRows(new BitmapOptions(bitmap, false, -1, true, Printer.Rotation.Right90), 0);
        assertEquals("C040C04080008040", PrinterFactoryTest.hex(flat(rows), 0));
        // Rotate180 reverses both axes, so source row 0, read right to left with its grey pixel
        // turned white, becomes row 1: 00001111 = 0F.
        rows = ImageWriter.toRows(new BitmapOptions(bitmap, false, 50, true, Printer.Rotation.Rotate180), 1);
        assertEquals("0F", PrinterFactoryTest.hex(flat(rows), 0)); // from row 1 on; grey is white below 50
    }

    /**
     * Keeps only the first byte of each row, which is enough because these images are at most 8
     * pixels wide.
     */
    private static byte[] flat(byte[][] rows) {
        byte[] out = new byte[rows.length];
        for (int i = 0; i < rows.length; i++) out[i] = rows[i][0];
        return out;
    }
}
