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
        append((byte) '0', "");
        append((byte) '1', "");
        append((byte) '2', "");
        append((byte) '3', "");
        append((byte) '4', "");
        append((byte) '5', "");
        append((byte) '6', "");
        append((byte) '7', "");
        append((byte) '8', "");
        append((byte) '9',  "");

    }
}
