/*
 * Holds the same digit patterns as DigitTable and is used for the second digit of each pair. For
 * example, "12" interleaves "10001" with "01001" to give "1001000011".
 */
package barcode;

import android.util.SparseArray;

/**
 * SparseArray with short digit map
 */
final class ShortDigitTable extends SparseArray<String> {

    /**
     * Construct class
     */
    ShortDigitTable() {
        super();
        append((byte) '0', "00110");
        append((byte) '1', "10001");
        append((byte) '2', "01001");
        append((byte) '3', "11000");
        append((byte) '4', "00101");
        append((byte) '5', "10100");
        append((byte) '6', "01100");
        append((byte) '7', "00011");
        append((byte) '8', "10010");
        append((byte) '9',  "01010");

    }
}
