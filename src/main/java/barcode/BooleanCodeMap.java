package barcode;

import java.util.HashMap;

/**
 * Boolean to ESC code map
 */
final class BooleanCodeMap extends HashMap<Boolean, Byte> {

    /**
     * Construct class
     */
    BooleanCodeMap() {
        super();
        put(false, (byte) '0' );
        put(true, (byte) '2' );
    }

}
