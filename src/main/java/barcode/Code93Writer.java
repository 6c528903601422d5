package barcode;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Code93 Barcode writer
 */
class Code93Writer extends BarcodePrinterBase {

    /**
     * Construct class
     * 
     * @param height Height of the bars in pixels
     */
    Code93Writer(int height) {
        super(height);
    }

    /**
     * Converts ASCII values into Code93 values and appends 2 check characters
     * 
     * @param source ASCII byte values
     * @return Array of Code93 characters with 2 checksum characters
     */
    private byte[] appendChecksums(byte[] source) {
        // Return null if source is null
        if (source == null) {
            return null;
        }

        // Mapping
        SparseIntArray mapping = new CodepageMap(this);

        // Create byte list and add start
        List<Byte> encoded = new ArrayList<>();
        encoded.add((byte) 47);

        // Loop through source
        for (byte value : source) {
            // Try get Code93 character value
            int code = mapping.get(value, -1);

            // Return null if not in mapping
            if (code == -1) {
                return null;
            }

            // Values of 100 and above take an extra leading character
            if (100 <= code) {
                encoded.add((byte) (code / 100));
            }

            // Character for the value below 100
            encoded.add((byte) (code % 100));
        }

        // Calculate first check character
        int total1 = 0;
        for (int i = 1; i < encoded.size(); i++) {
            int weight = (encoded.size() - i - 1) % 20 + 1;
            total1 += encoded.get(i) * weight;
        }
        encoded.add((byte) (total1 % 47));

        // Calculate second check character
        int total2 = 0;
        for (int i = 1; i < encoded.size(); i++) {
            int weight = (encoded.size() - i - 1) % 15 + 1;
            total2 += encoded.get(i) * weight;
        }
        encoded.add((byte) (total2 % 47));

        // Add end
        encoded.add((byte) 47);

        // 配列に変換
        byte[] temp = new byte[encoded.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = encoded.get(i);
        }

        return temp;
    }

    /**
     * Encodes Code93 list to Barcode character pattern string
     * 
     * @param data Code93 data with checksums
     * @return Encoded barcode character pattern string
     */
    private static String encodeCode93(byte[] data) {
        // Mapping
        SparseArray<String> mapping = new EmptyDigitTable();

        // Encode
        StringBuilder encoded = new StringBuilder();

        for (byte data1 : data) {
            String pattern = mapping.get(data1);
            if (pattern == null) {
                return null;
            }
            encoded.append(pattern);
        }

        // ストップコードの追加
        encoded.append("1");
        return encoded.toString();
    }

    @Override
    public void printBarcode(byte[] data, Printer.QrMode mode) {
        // Return if data array is null
        if (data == null) {
            return;
        }

        // Add checksum
        byte[] data2 = appendChecksums(data);
        if (data2 == null) {
            return;
        }

        // Encode
        String encoded = encodeCode93(data2);
        if (encoded == null) {
            return;
        }

        // Initialize variables
        Map<Printer.QrMode, Integer> moduleWidths = new Ean13ModeMap(this);
        Integer module = moduleWidths.get(mode);

        // Write pattern then data
        drawPattern(encoded, module);
        int[] data3 = new int[data.length + 2];

        // スタートコードの追加
        data3[0] = 128;
        for (int i = 0; i < data.length; i++) {
            data3[i + 1] = data[i];
        }

        // ストップコードの追加
        data3[data3.length - 1] = 128;
        drawText(data3);
    }
}
