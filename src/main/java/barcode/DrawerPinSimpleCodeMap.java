/*
 * Fixed table from drawer pin to a one-byte code, filled once when built.
 */
package barcode;

import java.util.HashMap;

final class DrawerPinSimpleCodeMap extends HashMap<Printer.DrawerPin, Byte> {
    DrawerPinSimpleCodeMap() {
        put(Printer.DrawerPin.A, (byte) 0x07);
        put(Printer.DrawerPin.B, (byte) 0x1A);
    }
}
