/*
 * Holds one byte array per cut type for CutCommands.addCutWithFeedCommand, which appends the same
 * stored array twice.
 */
package barcode;

import barcode.Printer.CutType;

import java.util.HashMap;

final class CutEmptyMap extends HashMap<CutType, byte[]> {
    CutEmptyMap() {
        put(CutType.FullCut, new byte[]{});
        put(CutType.PartialCut, new byte[]{});
        put(CutType.FullCutWithFeed, new byte[]{});
        put(CutType.PartialCutWithFeed, new byte[]{});
    }
}
