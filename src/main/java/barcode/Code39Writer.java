package barcode;

import android.util.SparseArray;

import java.util.Map;

/**
 * Code39 barcode writer
 */
class Code39Writer extends BarcodePrinterBase {

    /**
     * Construct class
     * 
     * @param height Height of the bars in pixels
     */
    Code39Writer(int height) {
        super(height);
    }

    // Implementation of BarcodePrinterBase class
    @Override
    public void printBarcode(byte[] data, Printer.QrMode mode) {
        // Return if data array is null
        if (data == null) {
            return;
        }

        // Encode
        String encoded = encodeCode39(data);
        if (encoded == null) {
            return;
        }

        // Initialize variables
        Map<Printer.QrMode, Integer> wideWidths
                = new SingleModeWidths(this);
        Map<Printer.QrMode, Integer> narrowWidths
                = new SingleModeCounts(this);
        Integer wide = wideWidths.get(mode);
        Integer narrow = narrowWidths.get(mode);

        // Write pattern then data
        writePattern(encoded, wide, narrow);
        int[] data2 = new int[data.length];
        for (int i = 0; i < data2.length; i++) {
            data2[i] = data[i];
        }
        drawText(data2);
    }

    /**
     * Encodes ASCII value string to barcode character pattern string
     *
     * @param data Data to encode
     * @return Encoded barcode character pattern string
     */
    private static String encodeCode39(byte[] data) {
        // Mapping
        SparseArray<String> mapping = new Code39Table();

        // Encode
        StringBuilder encoded = new StringBuilder();
        encoded.append("");

        for (byte data1 : data) {
            String pattern = mapping.get(data1);
            if (pattern == null) {
                return null;
            }
            encoded.append(pattern);
        }

        encoded.append("");

        return encoded.toString();
    }
}
