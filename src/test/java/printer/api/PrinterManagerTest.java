/*
 * Checks PrinterManager with no printer reachable. One test checks the capabilities selectModel
 * returns for each model, the other that with no model every call does nothing and connect gives
 * false. flags joins the three booleans in the order bitmap, text, file. For example true, false,
 * false becomes "truefalsefalse", so one assertEquals checks all three at once.
 */
package printer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import printer.job.PrintCapabilities;

@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {

    private static String flags(PrintCapabilities c) {
        return "" + c.getSupportBitmapPrinting() + c.getSupportTextPrinting() + c.getSupportfilePrinting();
    }

    @Test
    public void eachModelReportsItsDriversCapabilities() {
        PrinterManager manager = new PrinterManager();
        assertEquals("truefalsefalse", flags(manager.selectModel(PrinterManager.PrinterModel.DATAMAX_E_CLASS)));
        assertEquals("truetruefalse", flags(manager.selectModel(PrinterManager.PrinterModel.STAR_SM_T300I)));
        assertEquals("truetruefalse", flags(manager.selectModel(PrinterManager.PrinterModel.STAR_SM_L300)));
        assertEquals("falsefalsetrue", flags(manager.selectModel(PrinterManager.PrinterModel.FTP)));
        assertEquals("falsetruefalse", flags(manager.selectModel(PrinterManager.PrinterModel.UCOM)));
        // selectModel(null) still returns a capabilities object, with every flag false.
        assertEquals("falsefalsefalse", flags(manager.selectModel(null)));
    }

    @Test
    public void withoutAModelEveryCallDoesNothing() throws Exception {
        PrinterManager fresh = new PrinterManager();
        // Selecting FTP and then null checks that null really drops a model chosen earlier, not
        // just that a fresh manager is empty.
        PrinterManager cleared = new PrinterManager();
        cleared.selectModel(PrinterManager.PrinterModel.FTP);
        cleared.selectModel(null);
        for (PrinterManager manager : new PrinterManager[] {fresh, cleared}) {
            manager.addBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 4, 4);
            manager.addText("text", PrinterManager.PrintMode.NORMAL, PrinterManager.Alignment.LEFT, 1);
            manager.addFile(new File("none"));
            manager.print(1);
            manager.reset();
            manager.disconnect();
            // Runs after every other call has gone through without throwing. Without a model,
            // connect must report false even to a reachable-looking address.
            assertFalse(manager.connect("127.0.0.1", 9100, null, null, null, null));
        }
    }
}
