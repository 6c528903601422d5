/*
 * Maps each of nine barcode symbologies to one distinct byte from 0x41 to 0x49.
 */
package barcode;

import java.util.HashMap;

/**
 * Barcode format to ESC code map
 */
final class FormatCodeMap extends HashMap<Printer.BarcodeSymbology, Byte> {

    /**
     * Construct class
     */
    FormatCodeMap() {
        super();
        // Any symbology not listed here makes get return null instead of a byte.
        put(Printer.BarcodeSymbology.UPCE, (byte) 0x42 );
        put(Printer.BarcodeSymbology.UPCA, (byte) 0x41 );
        put(Printer.BarcodeSymbology.JAN8, (byte) 0x44 );
        put(Printer.BarcodeSymbology.JAN13, (byte) 0x43 );
        put(Printer.BarcodeSymbology.Code39, (byte) 0x45 );
        put(Printer.BarcodeSymbology.ITF, (byte) 0x46 );
        put(Printer.BarcodeSymbology.Code128, (byte) 0x49 );
        put(Printer.BarcodeSymbology.Code93, (byte) 0x48 );
        put(Printer.BarcodeSymbology.NW7, (byte) 0x47 );
    }
}
