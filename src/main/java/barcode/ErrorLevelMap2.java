package barcode;

import java.util.HashMap;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Error correction level to QR encoder error correction level map
 */
final class ErrorLevelMap2 extends HashMap<Printer.ErrorCorrection, ErrorCorrectionLevel> {

    /**
     * Construct class
     */
    ErrorLevelMap2() {
        super();
        put(Printer.ErrorCorrection.L, ErrorCorrectionLevel.L );
        put(Printer.ErrorCorrection.M, ErrorCorrectionLevel.M );
        put(Printer.ErrorCorrection.Q, ErrorCorrectionLevel.Q );
        put(Printer.ErrorCorrection.H, ErrorCorrectionLevel.H );
    }
}
