package barcode;

import java.util.HashMap;

/**
 * Error correction level to ESC code map
 */
final class ErrorLevelCodeMap extends HashMap<Printer.ErrorCorrection, Byte> {

    /**
     * Construct class
     */
    ErrorLevelCodeMap() {
        super();
        put(Printer.ErrorCorrection.L, (byte) '0' );
        put(Printer.ErrorCorrection.M, (byte) '1' );
        put(Printer.ErrorCorrection.Q, (byte) '2' );
        put(Printer.ErrorCorrection.H, (byte) '3' );
    }

}
