package barcode;

import java.util.HashMap;

/**
 * Maps the error correction levels L, M, Q and H to the bytes 0 to 3 in that order;
 * addEscPosBarcode writes the result into its setup command.
 */
final class ErrorLevelMap extends HashMap<Printer.ErrorCorrection, Byte> {
    ErrorLevelMap() {
        put(Printer.ErrorCorrection.L, (byte) 0);
        put(Printer.ErrorCorrection.M, (byte) 1);
        put(Printer.ErrorCorrection.Q, (byte) 2);
        put(Printer.ErrorCorrection.H, (byte) 3);
    }
}
