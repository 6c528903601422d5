/*
 * Maps each count n from 1 to 15 to an int mask whose top n bits are set, so key 3 gives
 * 0xE0000000.
 */
package barcode;

import android.util.SparseIntArray;

class BitShiftTable extends SparseIntArray {
    final BarcodePrinterBase owner;

    /**
     * Keys are appended in ascending order, so each append adds at the end; SparseIntArray.get
     * returns 0 for any key outside 1 to 15.
     */
    BitShiftTable(final BarcodePrinterBase barcodePrinterBase) {
        owner = barcodePrinterBase;
        append(1, 0x80000000);
        append(2, 0xC0000000);
        append(3, 0xE0000000);
        append(4, 0xF0000000);
        append(5, 0xF8000000);
        append(6, 0xFC000000);
        append(7, 0xFE000000);
        append(8, 0xFF000000);
        append(9, 0xFF800000);
        append(10, 0xFFC00000);
        append(11, 0xFFE00000);
        append(12, 0xFFF00000);
        append(13, 0xFFF80000);
        append(14, 0xFFFC0000);
        append(15, 0xFFFE0000);
    }
}
