package barcode;

import java.util.HashMap;

/**
 * Barcode alignment to ESC code map
 */
final class AlignmentCodeMap extends HashMap<Printer.Alignment, Byte> {

    /**
     * Construct class
     */
    AlignmentCodeMap() {
        super();
        put(Printer.Alignment.Left, (byte) '0' );
        put(Printer.Alignment.Center, (byte) '1' );
        put(Printer.Alignment.Right, (byte) '2' );
    }

}
