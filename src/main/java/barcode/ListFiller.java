package barcode;

import java.util.List;

/**
 * Class that adds empty byte arrays to list
 */
class ListFiller {

    /**
     * Add three byte arrays of length zero to list
     *
     * @param list Byte list
     */
    static void addTripleBlock(List<byte[]> list) {
        // Add byte array with length zero three times
        list.add(new byte[0]);
        list.add(new byte[0]);
        list.add(new byte[0]);
    }

    /**
     * Add two byte arrays of length zero to list
     *
     * @param list Byte list
     */
    static void addDoubleBlock(List<byte[]> list) {
        // Add byte array with length zero two times
        list.add(new byte[0]);
        list.add(new byte[0]);
    }

    /**
     * Add a byte array of length zero to a list
     * @param list List to add byte[] of length zero
     */
    static void addEmptyBlock(List<byte[]> list) {
        // Add byte array with length zero
        list.add(new byte[0]);
    }

    /**
     * Add a byte array of length zero to a list
     * @param list List to add byte[] of length zero
     */
    static void addEmptyRow(List<byte[]> list) {
        // Add byte array with length zero
        list.add(new byte[0]);
    }

}
