/*
 * Appends command unless it is null; an empty array is still appended.
 */
package barcode;

import java.util.List;

class ListUtils {
    static void addNonNull(List<byte[]> list, byte[] command) {
        if (command == null)
            return;
        else
            list.add(command);
    }
}
