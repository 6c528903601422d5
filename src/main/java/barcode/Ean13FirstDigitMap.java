/*
 * Maps keys 48–57 to values whose low six bits Ean13Printer reads high bit first; unknown keys
 * give 0 from SparseIntArray.
 */
package barcode;

import android.util.SparseIntArray;

final class Ean13FirstDigitMap extends SparseIntArray {
    Ean13FirstDigitMap() {
        append(48, 0);
        append(49, 11);
        append(50, 13);
        append(51, 14);
        append(52, 19);
        append(53, 25);
        append(54, 28);
        append(55, 21);
        append(56, 22);
        append(57, 26);
    }
}
