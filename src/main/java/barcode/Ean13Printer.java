/*
 * Draws an EAN-13 pattern from 12 or 13 input bytes. printBarcode appends a computed check byte,
 * encodeEan13 builds the module string from guard bits and per-digit table fragments, the mode
 * lookup picks the drawPattern argument, and drawText then gets all 13 values. A byte missing from
 * its table stops the print with nothing drawn.
 */
package barcode;

import barcode.Printer.QrMode;

import android.util.SparseArray;
import android.util.SparseIntArray;

class Ean13Printer extends BarcodePrinterBase {
    Ean13Printer(int height) {
        super(height);
    }

    private static String encodeEan13(byte[] byteArray) {
        SparseIntArray leftPatternMap = new Ean13FirstDigitMap();
        SparseArray<String> leftTable = new Ean13RightDigitTable();
        SparseArray<String> rightTable = new UpcaDigitTable();
        SparseArray<String> guardTable = new Ean8DigitTable();
        StringBuilder encoded = new StringBuilder();
        encoded.append("101");
        // The first digit's bits pick, one by one, the table used for each of the next six digits
        int leftPattern = leftPatternMap.get(byteArray[0]);
        for (int i = 1; i < 7; i++) {
            int digit = byteArray[i];
            // Example: the value 11 stored for key 49 is binary 001011, so digits 1, 2 and 4 use
            // leftTable and digits 3, 5 and 6 use rightTable as each shift moves the next bit into
            // 0x20.
            boolean rightPattern = (leftPattern & 0x20) == 0;
            String fragment = rightPattern ? leftTable.get(digit) : rightTable.get(digit);
            if (fragment == null) {
                return null;
            }
            encoded.append(fragment);
            leftPattern <<= 1;
        }
        encoded.append("01010");
        // The last six bytes, including the check byte at index 12, all use guardTable.
        for (int i = 7; i < 13; i++) {
            String fragment = guardTable.get((int) byteArray[i]);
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
        if (length != 12 && length != 13) {
            return;
        }
        byte[] encodedData = new byte[13];
        // A 13th input byte is never copied; index 12 always holds the computed check value.
        System.arraycopy(data, 0, encodedData, 0, 12);
        encodedData[12] = CheckDigits.computeCheckDigit(data, 12);
        String encoded = encodeEan13(encodedData);
        if (encoded == null) {
            return;
        }
        // Unboxing the Integer throws NullPointerException when the mode is null or absent from
        // the lookup.
        int mappedMode = new Ean13ModeLookup(this).get(mode);
        drawPattern(encoded, mappedMode);
        int[] labels = new int[13];
        for (int i = 0; i < 13; i++) {
            labels[i] = encodedData[i];
        }
        drawText(labels);
    }
}
