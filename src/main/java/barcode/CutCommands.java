/*
 * Appends cut commands for a cut type to the end of a caller's byte-array list. The code maps are
 * rebuilt on each call; they share the codes for the two plain cuts and differ for the with-feed
 * types.
 */
package barcode;

import barcode.Printer.CutType;

import java.util.List;
import java.util.Map;

class CutCommands {
    static void addCutCommand(List<byte[]> commands, CutType cutType) {
        Map<CutType, Byte> cutCodeMap = new CutCodeMap();
        commands.add(new byte[]{10, 27, 100, cutCodeMap.get(cutType)});
    }

    static void addCutWithFeedCommand(List<byte[]> commands, CutType cutType) {
        // Six entries are added; the second and fifth are the same array, the one CutEmptyMap
        // holds for this cut type.
        Map<CutType, byte[]> emptyMap = new CutEmptyMap();
        commands.add(new byte[]{});
        commands.add(emptyMap.get(cutType));
        commands.add(new byte[]{});
        commands.add(new byte[]{});
        commands.add(emptyMap.get(cutType));
        commands.add(new byte[]{});
    }

    static void addCutCodeCommand(List<byte[]> commands, CutType cutType) {
        Map<CutType, Byte> cutCodeAltMap = new CutCodeAltMap();
        commands.add(new byte[]{10, 29, 86, cutCodeAltMap.get(cutType), 0});
    }

    static void addCutModeCommand(List<byte[]> commands, CutType cutType) {
        // Switching on a null cut type throws NullPointerException; either branch adds one entry
        // before the shared one below.
        switch (cutType) {
            case FullCutWithFeed:
            case PartialCutWithFeed:
                commands.add(new byte[]{});
                break;
            default:
                commands.add(new byte[]{});
                break;
        }
        commands.add(new byte[]{});
    }
}
