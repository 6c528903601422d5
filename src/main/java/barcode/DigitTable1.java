/*
 * Holds one string for each of the ten consecutive keys 0x30 through 0x39, appended in ascending
 * key order.
 */
package barcode;

import android.util.SparseArray;

final class DigitTable1 extends SparseArray<String> {
    DigitTable1() {
        append(0x30, "");
        append(0x31, "");
        append(0x32, "");
        append(0x33, "");
        append(0x34, "");
        append(0x35, "");
        append(0x36, "");
        append(0x37, "");
        append(0x38, "");
        append(0x39, "");
    }
}
