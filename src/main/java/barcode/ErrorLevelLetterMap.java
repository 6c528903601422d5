package barcode;

import java.util.HashMap;

/**
 * Error correction level to letter code map
 */
final class ErrorLevelLetterMap extends HashMap<Printer.ErrorCorrection, Byte> {

    /**
     * Construct class
     */
    ErrorLevelLetterMap() {
        super();
        put(Printer.ErrorCorrection.L, (byte) 'L' );
        put(Printer.ErrorCorrection.M, (byte) 'M' );
        put(Printer.ErrorCorrection.Q, (byte) 'Q' );
        put(Printer.ErrorCorrection.H, (byte) 'H' );
    }

}
