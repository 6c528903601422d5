/*
 * Builds barcode commands for three emulations. addBarcode and addEscPosBarcode translate the
 * symbology, mode and HRI flag through lookup maps into a header, then append the caller's data.
 * addBarcodeAt instead draws the barcode with the matching BarcodePrinterBase subclass and sends
 * the picture through ImageWriter's Star raster path. Every method only appends to the given list.
 */
package barcode;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * Barcode commands
 */
class ImageCommands {

    /**
     * Star Line Mode / StarPRNT: ESC b n1 n2 n3 n4 d1...dk RS
     *
     * @param list Command list
     * @param data Barcode data
     * @param symbology Barcode type (n1, in the order of the command's types)
     * @param mode Bar width mode (n3)
     * @param height Bar height in dots (n4, 1 to 255)
     * @param hri Print the human readable characters under the bars (n2)
     */
    static void addBarcode(List<byte[]> list, byte[] data, Printer.BarcodeSymbology symbology,
                           Printer.QrMode mode, int height, boolean hri) {
        // Null data adds nothing, not even the header.
        if (data == null) return;
        Map<Boolean, Byte> hriMap = new BooleanByteMap();
        Map<Printer.QrMode, Byte> modeMap = new ModeByteMap();
        // n4 is one byte, so the height is clamped: 0 becomes 1 and 300 becomes 255.
        if (height < 1) {
            height = 1;
        }
        if (height > 255) {
            height = 255;
        }
        // n1 is the symbology's ordinal written as an ASCII digit, so the fourth constant gives
        // '3' (0x33); the enum's order therefore has to follow the command's type numbers.
        list.add(new byte[]{0x1B, 0x62, (byte) ('0' + symbology.ordinal()), hriMap.get(hri), modeMap.get(mode), (byte) height});
        list.add(data);
        // RS closes the variable-length data, so no length byte is sent.
        list.add(new byte[]{0x1E});
    }

    /**
     * ESC/POS: GS h n, GS w n, GS H n, GS k m n d1...dn
     *
     * @param list Command list
     * @param data Barcode data
     * @param symbology Barcode type (m)
     * @param mode Bar width mode (module width of GS w)
     * @param height Bar height in dots (1 to 255)
     * @param hri Print the human readable characters below the bars
     */
    static void addEscPosBarcode(List<byte[]> list, byte[] data, Printer.BarcodeSymbology symbology,
                                 Printer.QrMode mode, int height, boolean hri) {
        if (data == null) return;
        Map<Printer.BarcodeSymbology, Byte> typeMap = new BarcodeTypeMap();
        Map<Printer.QrMode, Byte> widthMap = new ModeCodeMap();
        Map<Boolean, Byte> hriMap = new BooleanCodeMap();
        // Same clamp as addBarcode, because GS h also takes one byte.
        if (height < 1) {
            height = 1;
        }
        if (height > 255) {
            height = 255;
        }
        // Code128 data starts with its code set, "{B" when the caller gives none
        if (symbology == Printer.BarcodeSymbology.Code128 && (data.length == 0 || data[0] != '{')) {
            // For example, "ABC" becomes "{BABC" with length 5 and empty data becomes just "{B",
            // while data already starting with '{' is sent unchanged.
            byte[] buffer = new byte[data.length + 2];
            buffer[0] = '{';
            buffer[1] = 'B';
            System.arraycopy(data, 0, buffer, 2, data.length);
            data = buffer;
        }
        // One array carries GS h, GS w, GS H and the GS k header; the final n is the data length
        // cast to a byte, so only its low 8 bits are sent.
        list.add(new byte[]{0x1D, 0x68, (byte) height, 0x1D, 0x77, widthMap.get(mode), 0x1D, 0x48, hriMap.get(hri),
                0x1D, 0x6B, typeMap.get(symbology), (byte) data.length});
        list.add(data);
    }

    /**
     * Star Graphic: the barcode drawn as an image by the writer of its symbology
     *
     * @param list Command list
     * @param data Barcode data
     * @param symbology Barcode type
     * @param mode Bar width mode
     * @param height Bar height in dots
     * @param hri Draw the human readable characters under the bars
     * @param lineOffset First image row to send
     */
    static void addBarcodeAt(List<byte[]> list, byte[] data, Printer.BarcodeSymbology symbology,
                             Printer.QrMode mode, int height, boolean hri, int lineOffset) {
        BarcodePrinterBase writer;
        // Symbologies without a writer here return without adding anything.
        switch (symbology) {
            case UPCA:
                writer = new UpcAPrinter(height);
                break;
            case JAN8:
                writer = new Ean8Printer(height);
                break;
            case JAN13:
                writer = new Ean13Printer(height);
                break;
            case Code39:
                writer = new Code39Writer(height);
                break;
            case ITF:
                writer = new PairCodeWriter(height);
                break;
            case Code128:
                writer = new Code128Encoder(height);
                break;
            case Code93:
                writer = new Code93Writer(height);
                break;
            case NW7:
                writer = new BarcodeCommand(height);
                break;
            default:
                return;
        }
        writer.printBarcode(data, mode);
        // getBitmap returns null when printBarcode added no runs, and then nothing is sent.
        Bitmap bitmap = writer.getBitmap(hri);
        if (bitmap == null) return;
        // 0xFFFFFFFF is -1 as an int, so toRows uses threshold 128; isLast true makes
        // writeNextBlock close raster mode with ESC * r B after the rows.
        ImageWriter.addImage(list, new BitmapOptions(bitmap, false, 0xFFFFFFFF, true, Printer.Rotation.Normal), lineOffset, true);
    }
}
