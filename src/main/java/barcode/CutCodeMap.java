/*
 * Gives each of the four cut types the final byte of the four-byte command that
 * CutCommands.addCutCommand appends.
 */
package barcode;

import barcode.Printer.CutType;

import java.util.HashMap;

final class CutCodeMap extends HashMap<CutType, Byte> {
    CutCodeMap() {
        put(CutType.FullCut, (byte) 48);
        put(CutType.PartialCut, (byte) 49);
        put(CutType.FullCutWithFeed, (byte) 50);
        put(CutType.PartialCutWithFeed, (byte) 51);
    }
}
