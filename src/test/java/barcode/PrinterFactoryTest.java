/*
 * Runs the same eleven calls on a Printer of every PrinterFactory model. After each call it checks
 * that the earlier bytes are unchanged and that the newly appended bytes match that model's
 * expected hex. Each expected array is indexed like the calls array. withImage builds variants of
 * the StarPRNT row by replacing only the two image entries. For a null entry, only the framing of
 * the appended block is checked.
 */
package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Each Printer call of each emulation appends its commands; getCommands returns them in order. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PrinterFactoryTest {

    // Star raster mode of the 8x2 image: rows F0 and AA
    private static final String RASTER = "1B2A7241620100F0620100AA1B2A7242";
    private static final String STAR_BARCODE = "1B62343231FF31321E"; // Code39, HRI, mode 1, height clamped to 255
    private static final String STAR_QR = "1B1D795330011B1D795331001B1D795332021B1D7944310002004142";
    private static final String ESCPOS_BARCODE = "1D68FF1D77021D48321D6B45023132";
    // A second image after the first, with no reset between, gets the next-block header
    private static final String[] STAR_PRNT = {"1B40", "1B1D53010100020000F0AA", RASTER, STAR_BARCODE, STAR_QR,
            "1B1D6131", "1B57051B6800", "0A1B6433", "1B1E4601", "410A", ""};

    private final PrinterFactory.PrinterModel model;
    private final String[] expected; // per call, hex; null: drawn as an image (or nothing)

    /**
     * The parameterized runner calls this once per row returned by models().
     */
    public PrinterFactoryTest(PrinterFactory.PrinterModel model, String[] expected) {
        this.model = model;
        this.expected = expected;
    }

    /**
     * Clones the array so the shared STAR_PRNT row stays intact for the other models; indexes 1
     * and 2 are the first and second printImage calls.
     */
    private static String[] withImage(String[] calls, String image, String next) {
        String[] copy = calls.clone();
        copy[1] = image;
        copy[2] = next;
        return copy;
    }

    /**
     * "{0}" names each run after its model, so a failure shows which emulation broke.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> models() {
        // Both image calls expect identical bytes here, unlike the Star rows, where the second
        // image differs.
        String escPosImage = "1D76300001000200F0AA";
        // None expects exactly the StarPRNT output, so the factory's default behaves as StarPRNT.
        return Arrays.asList(new Object[][] {
                {PrinterFactory.PrinterModel.None, STAR_PRNT},
                {PrinterFactory.PrinterModel.StarPRNT, STAR_PRNT},
                {PrinterFactory.PrinterModel.StarPRNTL, withImage(STAR_PRNT, "1B2A7252" + RASTER, RASTER)},
                {PrinterFactory.PrinterModel.StarLine, withImage(STAR_PRNT, RASTER, RASTER)},
                {PrinterFactory.PrinterModel.StarGraphic, new String[] {"", "1B2A7252" + RASTER, "1B2A7252" + RASTER,
                        null, null, "", "", "", "", "", ""}},
                {PrinterFactory.PrinterModel.EscPos, new String[] {"1B40", escPosImage, escPosImage, ESCPOS_BARCODE,
                        "1D286B040031413100" + "1D286B0300314530" + "1D286B0300314302" + "1D286B0500315030" + "4142",
                        "1B6131", "1D2170", "0A1D564200", "1B4D01", "410A", ""}},
                {PrinterFactory.PrinterModel.EscPosMobile, new String[] {"1B40", escPosImage, escPosImage, ESCPOS_BARCODE,
                        "1B5A004C0202004142", "1B6131", "1D2170", "", "", "410A", ""}},
                // ESC L 8 columns: top bit row 0 (F0), next bit row 1 (AA), then LF
                {PrinterFactory.PrinterModel.StarDotImpact, new String[] {"1B40", "1B4C0800C080C080400040000A",
                        "1B4C0800C080C080400040000A", STAR_BARCODE, "", "1B1D6131", "1B57011B68001B7801", "0A1B6433", "1B1A", "410A", ""}},
        });
    }

    /**
     * Black pixels are 1 bits, most significant first: row 0 has x 0 to 3 black, giving 11110000 =
     * F0, and row 1 has the even x black, giving 10101010 = AA.
     */
    static Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, x < 4 ? Color.BLACK : Color.WHITE);
            bitmap.setPixel(x, 1, x % 2 == 0 ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    /**
     * For a negative byte, %02X adds 256, so (byte) 0xFF prints "FF" and not a sign-extended
     * value.
     */
    static String hex(byte[] bytes, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < bytes.length; i++) sb.append(String.format("%02X", bytes[i]));
        return sb.toString();
    }

    @Test
    public void eachCallAddsItsCommandsInOrder() {
        Printer p = PrinterFactory.create(model);
        Bitmap bitmap = image();
        Runnable[] calls = {
                p::initialize,
                () -> p.printImage(bitmap, true),
                () -> p.printImage(bitmap, true),
                () -> p.printBarcode("12".getBytes(), Printer.BarcodeSymbology.Code39, Printer.QrMode.Mode1, 300, true),
                () -> p.printQrCode("AB".getBytes(), Printer.DrawerNumber.No1, Printer.ErrorCorrection.L, 1),
                () -> p.setAlignment(Printer.Alignment.Center),
                () -> p.setCharacterSize(9, 0),
                () -> p.cut(Printer.CutType.PartialCutWithFeed),
                () -> p.kickDrawer(Printer.DrawerPin.B),
                () -> p.setRawBytes(new byte[] {0x41}),
                p::reset,
        };
        List<String> added = new ArrayList<>();
        // The baseline is whatever a fresh printer already holds, so only what each call adds is
        // compared.
        byte[] before = p.getCommands();
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            byte[] after = p.getCommands();
            // The old buffer must be an unchanged prefix of the new one, which proves each call
            // only appends.
            assertArrayEquals(before, Arrays.copyOf(after, before.length));
            String delta = hex(after, before.length);
            if (expected[i] == null) {
                // && binds tighter than ||: the delta is either empty or starts and ends with the
                // same sequences that frame the expected images.
                assertTrue("call " + i, delta.isEmpty() || delta.startsWith("1B2A7252") && delta.endsWith("1B2A7242"));
            } else {
                assertEquals("call " + i, expected[i], delta);
            }
            added.add(delta);
            // Advancing the baseline makes the next delta hold only the next call's bytes.
            before = after;
        }
        // Every model expects reset to add nothing, and the joined deltas must still equal the
        // whole buffer, so reset neither appends nor clears.
        assertEquals(String.join("", added), hex(p.getCommands(), 0));
    }
}
