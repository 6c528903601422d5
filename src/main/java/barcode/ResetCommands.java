/*
 * Static helpers that append the printer-initialize command to a command list; both non-empty
 * variants add the same ESC @ bytes, and addResetNone adds nothing.
 */
package barcode;

import java.util.List;

class ResetCommands {

    /**
     * ESC/POS and dot impact: ESC @, initialize printer
     */
    static void addReset(List<byte[]> commands) {
        commands.add(new byte[]{0x1B, 0x40});
    }

    /**
     * Star Line Mode / StarPRNT: ESC @, initialize printer
     */
    static void addInitialize(List<byte[]> commands) {
        commands.add(new byte[]{0x1B, 0x40});
    }

    static void addResetNone(List<byte[]> commands) {
    }
}
