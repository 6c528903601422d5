/*
 * Keys 48–57 map to fragments Ean13Printer appends for its last six digits; other keys give null,
 * ending the print.
 */
package barcode;

import android.util.SparseArray;

final class Ean8DigitTable extends SparseArray<String> {
    Ean8DigitTable() {
        append(48, "");
        append(49, "");
        append(50, "");
        append(51, "");
        append(52, "");
        append(53, "");
        append(54, "");
        append(55, "");
        append(56, "");
        append(57, "");
    }
}
