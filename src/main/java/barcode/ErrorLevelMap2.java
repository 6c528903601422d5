package barcode;

import java.util.HashMap;

import qrcode.QrErrorLevel;

/**
 * Error correction level to QR encoder error correction level map
 */
final class ErrorLevelMap2 extends HashMap<Printer.ErrorCorrection, QrErrorLevel> {

    /**
     * Construct class
     */
    ErrorLevelMap2() {
        super();
        put(Printer.ErrorCorrection.L, QrErrorLevel.L );
        put(Printer.ErrorCorrection.M, QrErrorLevel.M );
        put(Printer.ErrorCorrection.Q, QrErrorLevel.Q );
        put(Printer.ErrorCorrection.H, QrErrorLevel.H );
    }
}
