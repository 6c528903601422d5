/*
 * Gives each of the four cut types the code byte that CutCommands.addCutCodeCommand places before
 * its trailing 0.
 */
package barcode;

import barcode.Printer.CutType;

import java.util.HashMap;

final class CutCodeAltMap extends HashMap<CutType, Byte> {
    CutCodeAltMap() {
        put(CutType.FullCut, (byte) 48);
        put(CutType.PartialCut, (byte) 49);
        put(CutType.FullCutWithFeed, (byte) 65);
        put(CutType.PartialCutWithFeed, (byte) 66);
    }
}
