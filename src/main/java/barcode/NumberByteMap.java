/*
 * Maps drawer numbers No1 and No2 to bytes 1 and 2; addEscPosBarcode uses the result as its model
 * byte.
 */
package barcode;

import java.util.HashMap;

final class NumberByteMap extends HashMap<Printer.DrawerNumber, Byte> {
    NumberByteMap() {
        put(Printer.DrawerNumber.No1, (byte) 0x01);
        put(Printer.DrawerNumber.No2, (byte) 0x02);
    }
}
