/*
 * Holds the same 2, 3, 4 cycle as ModeIntegerMap but as Byte values, so Mode n gives 2 + (n - 1) %
 * 3 and Mode9 gives 4.
 */
package barcode;

import java.util.HashMap;

final class ModeValueByteMap extends HashMap<Printer.QrMode, Byte> {
    ModeValueByteMap() {
        put(Printer.QrMode.Mode1, (byte) 2);
        put(Printer.QrMode.Mode2, (byte) 3);
        put(Printer.QrMode.Mode3, (byte) 4);
        put(Printer.QrMode.Mode4, (byte) 2);
        put(Printer.QrMode.Mode5, (byte) 3);
        put(Printer.QrMode.Mode6, (byte) 4);
        put(Printer.QrMode.Mode7, (byte) 2);
        put(Printer.QrMode.Mode8, (byte) 3);
        put(Printer.QrMode.Mode9, (byte) 4);
    }
}
