/*
 * Fixed table from drawer pin to a one-byte code, filled once when built.
 */
package barcode;

import java.util.HashMap;

final class DrawerPinAltCodeMap extends HashMap<Printer.DrawerPin, Byte> {
    DrawerPinAltCodeMap() {
        put(Printer.DrawerPin.A, (byte) 0);
        put(Printer.DrawerPin.B, (byte) 1);
    }
}
