/*
 * Prints one barcode per symbology on the StarGraphic model and compares the output, byte for
 * byte, with what ImageWriter produces for a 3-pixel-tall bitmap built from the expected run
 * widths. The runs alternate black and white, starting with black. A case with no runs expects an
 * empty command buffer.
 */
package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** StarGraphic draws a barcode as an image of its bars (its pattern tables are empty). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StarGraphicBarcodeTest {

    private final Printer.BarcodeSymbology symbology;
    private final String data;
    private final int[] runs; // widths of bar, space, bar... in pixels; null: nothing drawn

    /**
     * Called by the parameterized runner with one row from cases().
     */
    public StarGraphicBarcodeTest(Printer.BarcodeSymbology symbology, String data, int[] runs) {
        this.symbology = symbology;
        this.data = data;
        this.runs = runs;
    }

    private static final int[] GUARDS = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5}; // 101 01010 101, Mode4: module 5

    @Parameters(name = "{0}")
    public static Collection<Object[]> cases() {
        return Arrays.asList(new Object[][] {
                {Printer.BarcodeSymbology.JAN13, "400638133393", GUARDS},
                {Printer.BarcodeSymbology.JAN8, "9638507", GUARDS},
                {Printer.BarcodeSymbology.UPCA, "03600029145", GUARDS},
                {Printer.BarcodeSymbology.Code128, "{BAB12", new int[] {10}}, // stop bar "11"
                {Printer.BarcodeSymbology.Code93, "TEST93", new int[] {5}}, // termination bar "1"
                // "123" padded to "0123": pairs 0/1 and 2/3, wide 4, narrow 2
                {Printer.BarcodeSymbology.ITF, "123",
                        new int[] {2, 4, 2, 2, 4, 2, 4, 2, 2, 4, 2, 4, 4, 4, 2, 2, 2, 2, 4, 2}},
                {Printer.BarcodeSymbology.Code39, "AB1", null},
                {Printer.BarcodeSymbology.NW7, "A12B", null},
        });
    }

    @Test
    public void printBarcodeAddsTheBarsAsAnImage() {
        Printer printer = PrinterFactory.create(PrinterFactory.PrinterModel.StarGraphic);
        // Mode4 sets the module width the runs are scaled by, and 3 is the bar height, matching
        // the bitmap's 3 rows.
        printer.printBarcode(data.getBytes(), symbology, Printer.QrMode.Mode4, 3, false);

        List<byte[]> expected = new ArrayList<>();
        if (runs != null) {
            // The width is the sum of the runs; the ITF case gives 56 pixels, and GUARDS gives 11
            // × 5 = 55.
            int width = 0;
            for (int run : runs) width += run;
            Bitmap bars = Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 3; y++) {
                // x moves past each run after it is drawn, and even-indexed runs are black: for
                // ITF, x 0 to 1 is black, then 2 to 5 is white.
                for (int i = 0, x = 0; i < runs.length; x += runs[i++]) {
                    for (int k = x; k < x + runs[i]; k++) {
                        bars.setPixel(k, y, i % 2 == 0 ? Color.BLACK : Color.WHITE);
                    }
                }
            }
            // The expected bytes come from the same ImageWriter path, so the test pins the barcode
            // path to it and not to hand-written raster bytes.
            ImageWriter.addImage(expected,
                    new BitmapOptions(bars, false, 0xFFFFFFFF, true, Printer.Rotation.Normal), 0, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] chunk : expected) bytes.write(chunk, 0, chunk.length);
        // Stops a case that expects bars from passing only because both sides came out empty.
        assertTrue(runs == null || bytes.size() > 0);
        // Exact equality means printBarcode appends nothing besides the image.
        assertArrayEquals(bytes.toByteArray(), printer.getCommands());
    }
}
