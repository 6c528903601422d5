/*
 * Maps each of the three alignment values to one command byte, 48 through 50.
 */
package barcode;

import java.util.HashMap;

final class AlignmentByteMap extends HashMap<Printer.Alignment, Byte> {
    AlignmentByteMap() {
        put(Printer.Alignment.Left, (byte) 48);
        put(Printer.Alignment.Center, (byte) 49);
        put(Printer.Alignment.Right, (byte) 50);
    }
}
