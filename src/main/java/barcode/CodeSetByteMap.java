package barcode;

import java.util.HashMap;

/**
 * Gives the start value for each plain code set. The shift states have no entry, so get returns
 * null for them.
 */
final class CodeSetByteMap extends HashMap<Code128Encoder.CodeSet, Byte> {
    CodeSetByteMap() {
        put(Code128Encoder.CodeSet.A, (byte) 103);
        put(Code128Encoder.CodeSet.B, (byte) 104);
        put(Code128Encoder.CodeSet.C, (byte) 105);
    }
}
