/*
 * Maps false to the ASCII byte '1' and true to '2'.
 */
package barcode;

import java.util.HashMap;

final class BooleanByteMap extends HashMap<Boolean, Byte> {
    BooleanByteMap() {
        put(false, (byte) '1');
        put(true, (byte) '2');
    }
}
