/*
 * Draws a barcode by looking up each input byte in a character table, then passing the joined
 * strings with a wide and a narrow width chosen by mode to writePattern, then drawing the original
 * bytes as text.
 */
package barcode;

import android.util.SparseArray;

import java.util.Map;

class BarcodeCommand extends BarcodePrinterBase {

    BarcodeCommand(int height) {
        super(height);
    }

    /**
     * Returns null once any byte lacks a table entry, so one unknown byte rejects the whole input;
     * an empty array yields an empty string.
     */
    private static String decodeDigits(byte[] data) {
        SparseArray<String> validCharTable = new ValidCharTable();
        String res = "";
        for (byte b : data) {
            String value = validCharTable.get(b);
            if (value == null) {
                return null;
            }

            res = res.concat(value);
        }
        return res;
    }

    @Override
    public void printBarcode(byte [] data, Printer.QrMode mode) {
        if (data == null) {
            return;
        }

        String barcodeData = decodeDigits(data);
        int i;

        // Null or unmapped input draws nothing, not even the text line.
        if (barcodeData == null) {
            return;
        }

        Map<Printer.QrMode, Integer> modeWidthMap = new ModeWidthMap(this);
        Map<Printer.QrMode, Integer> modeIntegerMap = new ModeIntegerMap(this);

        int wide = modeWidthMap.get(mode);
        int narrow = modeIntegerMap.get(mode);

        writePattern(barcodeData, wide, narrow);

        int [] codes = new int[data.length];
        for (i = 0; i < data.length; i++) {
            codes[i] = data[i];
        }

        drawText(codes);
    }
}
