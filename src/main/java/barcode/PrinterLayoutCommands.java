/*
 * Builds layout byte sequences and appends them to a command list. Each helper clamps its
 * one-based inputs into range, shifts them to zero-based and adds the bytes.
 */
package barcode;

import java.util.List;

class PrinterLayoutCommands {

    static void addPosition(List<byte[]> commands, int x, int y) {
        if (x < 1) {
            x = 1;
        }
        if (x > 6) {
            x = 6;
        }
        if (y < 1) {
            y = 1;
        }
        if (y > 6) {
            y = 6;
        }
        
        // Example: x = 9 clamps to 6 and becomes 5; y = 0 clamps to 1 and becomes 0.
        x--;
        y--;
        
        commands.add(new byte[]{27, 87, (byte) x, 27, 104, (byte) y});
    }


    static void addPositionNone(List<byte[]> commands, int x, int y) {
    }


    static void addCharacterSize(List<byte[]> commands, int width, int height) {
        if (width < 1) {
            width = 1;
        }

        if (width > 8) {
            width = 8;
        }

        if (height < 1) {
            height = 1;
        }

        int max;
        if (height > 8) {
            max = 8;
        } else {
            max = height;
        }

        // Example: width 2 and height 10 give (1 << 4) | 7 = 0x17.
        width--;
        height = max - 1;

        // Width in the high nibble, height in the low nibble.
        byte value = (byte) (width << 4 | height);
        commands.add(new byte[]{29, 33, value});
    }


    static void addPositionAndMode(List<byte[]> commands, int x, int y) {
        if (x < 1) {
            x = 1;
        }

        if (x > 2) {
            x = 2;
        }

        if (y < 1) {
            y = 1;
        }

        if (y > 2) {
            y = 2;
        }

        x--;
        y--;

        commands.add(new byte[]{27, 87, (byte) x, 27, 104, (byte) y});
        // The extra flag is 1 when y was clamped to 1 and 0 when it was 2.
        commands.add(new byte[]{27, 120, (byte) (y == 0 ? 1 : 0)});
    }

}
