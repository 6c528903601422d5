/*
 * Maps each of nine barcode symbologies to a one-byte code, and the trailing comments give each
 * byte as its ASCII letter. The letters do not follow declaration order: UPCE takes 'B' and UPCA
 * takes 'A'. Any key not listed makes get return null.
 */
package barcode;

import java.util.HashMap;

final class BarcodeTypeMap extends HashMap<Printer.BarcodeSymbology, Byte> {
    BarcodeTypeMap() {
        put(Printer.BarcodeSymbology.UPCE, (byte) 0x42);       // 'B'
        put(Printer.BarcodeSymbology.UPCA, (byte) 0x41);        // 'A'
        put(Printer.BarcodeSymbology.JAN8, (byte) 0x44);        // 'D'
        put(Printer.BarcodeSymbology.JAN13, (byte) 0x43);       // 'C'
        put(Printer.BarcodeSymbology.Code39, (byte) 0x45);      // 'E'
        put(Printer.BarcodeSymbology.ITF, (byte) 0x46);         // 'F'
        put(Printer.BarcodeSymbology.Code128, (byte) 0x49);     // 'I'
        put(Printer.BarcodeSymbology.Code93, (byte) 0x48);      // 'H'
        put(Printer.BarcodeSymbology.NW7, (byte) 0x47);         // 'G'
    }
}
