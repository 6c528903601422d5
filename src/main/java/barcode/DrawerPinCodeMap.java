/*
 * Maps drawer pin A to byte 0 and pin B to 1.
 */
package barcode;

import java.util.HashMap;

final class DrawerPinCodeMap extends HashMap<Printer.DrawerPin, Byte> {
    DrawerPinCodeMap() {
        put(Printer.DrawerPin.A, (byte) 0);
        put(Printer.DrawerPin.B, (byte) 1);
    }
}
