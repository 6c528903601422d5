/*
 * Draws a UPC-A pattern from 11 or 12 input bytes: printBarcode copies 11, appends a computed
 * check byte and passes all 12 to encodeUpcA. The encoder wraps six UpcEDigitTable fragments and
 * six UpcEDigitMap fragments in 101, 01010 and 101 guard bits. A byte missing from its table
 * returns null and nothing is drawn.
 */
package barcode;

import barcode.Printer.QrMode;

import android.util.SparseArray;

class UpcAPrinter extends BarcodePrinterBase {
    UpcAPrinter(int height) {
        super(height);
    }

    private static String encodeUpcA(byte[] byteArray) {
        SparseArray<String> firstHalf = new UpcEDigitTable();
        SparseArray<String> secondHalf = new UpcEDigitMap();
        StringBuilder encoded = new StringBuilder();
        encoded.append("101");
        for (int i = 0; i < 6; i++) {
            int digit = byteArray[i];
            String fragment = firstHalf.get(digit);
            if (fragment == null) {
                return null;
            }
            encoded.append(fragment);
        }
        encoded.append("01010");
        // Index 11, the computed check byte, is looked up in UpcEDigitMap like the others.
        for (int i = 6; i < 12; i++) {
            String fragment = secondHalf.get((int) byteArray[i]);
            if (fragment == null) {
                return null;
            }
            encoded.append(fragment);
        }
        encoded.append("101");
        return encoded.toString();
    }

    @Override
    public void printBarcode(byte[] data, QrMode mode) {
        if (data == null) {
            return;
        }
        int length = data.length;
        if (length != 11 && length != 12) {
            return;
        }
        byte[] encodedData = new byte[12];
        // A 12th input byte is never copied; index 11 always holds the computed check value.
        System.arraycopy(data, 0, encodedData, 0, 11);
        encodedData[11] = CheckDigits.computeCheckDigit(data, 11);
        String encoded = encodeUpcA(encodedData);
        if (encoded == null) {
            return;
        }
        int mappedMode = new UpcAModeMap(this).get(mode);
        drawPattern(encoded, mappedMode);
        // Only indexes 0 to 10 become labels, so drawText gets 11 values, not the check byte at
        // index 11.
        int[] labels = new int[11];
        for (int i = 0; i < 11; i++) {
            labels[i] = encodedData[i];
        }
        drawText(labels);
    }
}
