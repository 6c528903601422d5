/*
 * Static helpers that append an end-of-block command to a command list; both non-empty variants
 * add the same single LF byte.
 */
package barcode;

import java.util.List;

class BlockEndCommands {

    /**
     * ESC/POS and dot impact: LF, print the data and feed one line
     */
    static void addEnd(List<byte[]> commands) {
        commands.add(new byte[]{0x0A});
    }

    /**
     * Star Line Mode / StarPRNT: LF, print the data and feed one line
     */
    static void addBlockEnd(List<byte[]> commands) {
        commands.add(new byte[]{0x0A});
    }

    static void addEndNone(List<byte[]> commands) {
    }
}
