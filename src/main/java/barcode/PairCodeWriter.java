package barcode;

import android.util.SparseArray;

import java.util.Map;

/**
 * Barcode base class that encodes digits as interleaved pairs
 */
class PairCodeWriter extends BarcodePrinterBase {

    /**
     * Construct class
     *
     * @param height Height of the bars in pixels
     */
    PairCodeWriter(int height) {
        super(height);
    }

    /**
     * Encodes ASCII value string to barcode character pattern string
     *
     * @param data Data to encode
     * @return Encoded barcode character pattern string
     */
    private static String encodePairs(byte[] data) {
        // Mappings
        SparseArray<String> digitMap = new DigitTable();
        SparseArray<String> shorterMap = new ShortDigitTable();

        // Encode
        StringBuilder encoded = new StringBuilder();
        encoded.append("");
        for (int i = 0; i < data.length; i += 2) {
            String pattern1 = digitMap.get(data[i + 0]);
            String pattern2 = shorterMap.get(data[i + 1]);

            // Check if pattern is valid
            if (pattern1 == null || pattern2 == null) {
                return null;
            }

            // Interleave the patterns of both characters
            encoded.append(pattern1.substring(0, 1));
            encoded.append(pattern2.substring(0, 1));
            encoded.append(pattern1.substring(1, 2));
            encoded.append(pattern2.substring(1, 2));
            encoded.append(pattern1.substring(2, 3));
            encoded.append(pattern2.substring(2, 3));
            encoded.append(pattern1.substring(3, 4));
            encoded.append(pattern2.substring(3, 4));
            encoded.append(pattern1.substring(4, 5));
            encoded.append(pattern2.substring(4, 5));
        }

        encoded.append("");
        return encoded.toString();
    }

    // Implementation of BarcodePrinterBase class
    @Override
    public void printBarcode(byte[] data, Printer.QrMode mode) {
        // Return if data array is null
        if (data == null) {
            return;
        }

        // Pad to an even length with a leading '0'
        if (data.length % 2 != 0) {
            byte[] buffer = new byte[data.length + 1];
            buffer[0] = (byte) '0';
            System.arraycopy(data, 0, buffer, 1, data.length);
            data = buffer;
        }

        // Encode
        String encoded = encodePairs(data);
        if (encoded == null) {
            return;
        }

        // Initialize variables
        Map<Printer.QrMode, Integer> wideWidths
                = new PairModeWidths(this);
        Map<Printer.QrMode, Integer> narrowWidths
                = new PairModeCounts(this);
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
}
