/*
 * Draws an EAN-8 pattern from 7 or 8 input bytes through the inherited drawing methods.
 * printBarcode copies seven bytes and adds a computed check byte, and encodeEan8 wraps four
 * DigitTable1 fragments and four DigitTable2 fragments in 101, 01010 and 101 guard bits. A byte
 * missing from its table yields null and nothing is drawn.
 */
package barcode;

import barcode.Printer.QrMode;

import android.util.SparseArray;

class Ean8Printer extends BarcodePrinterBase {
    Ean8Printer(int height) {
        super(height);
    }

    private static String encodeEan8(byte[] byteArray) {
        SparseArray<String> firstHalf = new DigitTable1();
        SparseArray<String> secondHalf = new DigitTable2();
        StringBuilder encoded = new StringBuilder();
        encoded.append("101");
        for (int i = 0; i < 4; i++) {
            int digit = byteArray[i];
            String fragment = firstHalf.get(digit);
            if (fragment == null) {
                return null;
            }
            encoded.append(fragment);
        }
        encoded.append("01010");
        // Index 7 here is the computed check byte, so it too must be found in DigitTable2.
        for (int i = 4; i < 8; i++) {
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
        if (length != 7 && length != 8) {
            return;
        }
        byte[] encodedData = new byte[8];
        // An 8th input byte is not copied; index 7 always holds the computed check value.
        System.arraycopy(data, 0, encodedData, 0, 7);
        encodedData[7] = CheckDigits.computeCheckDigit(data, 7);
        String encoded = encodeEan8(encodedData);
        if (encoded == null) {
            return;
        }
        int mappedMode = new Ean8ModeMap(this).get(mode);
        drawPattern(encoded, mappedMode);
        int[] labels = new int[8];
        for (int i = 0; i < 8; i++) {
            labels[i] = encodedData[i];
        }
        drawText(labels);
    }
}
