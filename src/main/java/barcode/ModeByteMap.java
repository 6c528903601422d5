/*
 * Maps Mode1 to Mode9 to the ASCII digit bytes '1' to '9', so each mode's byte is its number plus
 * 48 and Mode7 gives 55.
 */
package barcode;

import java.util.HashMap;

final class ModeByteMap extends HashMap<Printer.QrMode, Byte> {
    ModeByteMap() {
        put(Printer.QrMode.Mode1, (byte) '1');
        put(Printer.QrMode.Mode2, (byte) '2');
        put(Printer.QrMode.Mode3, (byte) '3');
        put(Printer.QrMode.Mode4, (byte) '4');
        put(Printer.QrMode.Mode5, (byte) '5');
        put(Printer.QrMode.Mode6, (byte) '6');
        put(Printer.QrMode.Mode7, (byte) '7');
        put(Printer.QrMode.Mode8, (byte) '8');
        put(Printer.QrMode.Mode9, (byte) '9');
    }
}
