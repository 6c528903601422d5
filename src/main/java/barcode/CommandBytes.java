/*
 * Appends alignment commands to a caller's byte-array list: each builds one array from fixed bytes
 * plus a code looked up by alignment, except addNoopCommand, which adds nothing.
 */
package barcode;

import barcode.Printer.Alignment;

import java.util.List;
import java.util.Map;

class CommandBytes {
    static void addAlignmentCommand(List<byte[]> commands, Alignment alignment) {
        Map<Alignment, Byte> alignmentByteMap = new AlignmentCodeMap();
        // The map's Byte is unboxed into the array, so an unmapped alignment throws
        // NullPointerException.
        commands.add(new byte[]{27, 29, 97, alignmentByteMap.get(alignment)});
    }

    static void addNoopCommand(List<byte[]> commands, Alignment alignment) {
    }

    static void addFontCommand(List<byte[]> commands, Alignment alignment) {
        Map<Alignment, Byte> alignmentByteMap = new AlignmentByteMap();
        commands.add(new byte[]{27, 97, alignmentByteMap.get(alignment)});
    }
}
