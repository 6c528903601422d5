package barcode;

import java.util.HashMap;

/**
 * Boolean to byte flag map
 */
final class BooleanFlagMap extends HashMap<Boolean, Byte> {

    /**
     * Construct class
     */
    BooleanFlagMap() {
        super();
        put(false, (byte) 0x00 );
        put(true, (byte) 0x01 );
    }

}
