/*
 * Appends printer command byte arrays for a two-dimensional code to a caller's list, with one
 * static builder per output style. Each builder adds nothing for null data and clamps the
 * magnification into the range 2 to 8. Three builders write setup bytes, a two-byte length, the
 * data itself and then an empty array. addBitmapBarcode instead renders the code with ZXing and
 * hands the resulting image to ImageWriter.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

class PrinterCommands {


    static void addEscPosBarcode(List<byte[]> list, byte[] logicalString, Printer.DrawerNumber model, Printer.ErrorCorrection ec, int qrMagnify) {
        if (logicalString == null) return;
        Map<Printer.DrawerNumber, Byte> dm= new NumberByteMap();
        Map<Printer.ErrorCorrection, Byte> ecm = new ErrorLevelMap();

        // Out-of-range magnifications are clamped rather than rejected, so 1 becomes 2 and 12
        // becomes 8.
        if (qrMagnify < 2) {
            qrMagnify = 2;
        }
        if (qrMagnify > 8) {
            qrMagnify = 8;
        }

        // A model or level missing from NumberByteMap or ErrorLevelMap makes get return null, and
        // unboxing that into the array throws NullPointerException.
        list.add(new byte[] {0x1B, 0x1D, 0x79, 0x53, 0x30, dm.get(model),
                0x1B, 0x1D, 0x79, 0x53, 0x31, ecm.get(ec),
                0x1B, 0x1D, 0x79, 0x53, 0x32, (byte) qrMagnify});
        // The length is written low byte first, so 300 bytes give 44 then 1.
        list.add(new byte[] {0x1B, 0x1D, 0x79, 0x44, 0x31, 0x00, (byte) (logicalString.length % 256), (byte) (logicalString.length / 256)});
        list.add(logicalString);
        list.add(new byte[] {});
    }



    static void addBitmapBarcode(List<byte[]> list, byte[] logicalString, Printer.DrawerNumber model, Printer.ErrorCorrection ec, int qrMagnify, int lineOffset) {
        if (logicalString == null) return;
        Map<Printer.ErrorCorrection, ErrorCorrectionLevel> ecm = new ErrorLevelMap2();
        if (qrMagnify < 2) {
            qrMagnify = 2;
        }
        if (qrMagnify > 8) {
            qrMagnify = 8;
        }
        // If encoding fails, the exception is caught and the list is left unchanged.
        try {
            // ZXing encodes the data, read as UTF-8, into a module matrix. Each module with value
            // 1 becomes a black pixel, and any other value becomes white.
            final ByteMatrix bitMatrix = Encoder.encode(new String(logicalString, "UTF-8"), ecm.get(ec)).getMatrix();
            final Bitmap logicalBitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < bitMatrix.getHeight(); ++i) {
                for (int j = 0; j < bitMatrix.getWidth(); ++j) {
                    logicalBitmap.setPixel(j, i, bitMatrix.get(j, i) == 1 ? Color.BLACK : Color.WHITE);
                }
            }
            // Scaling without filtering keeps module edges hard, so a 21 by 21 matrix at
            // magnification 4 becomes 84 by 84 pixels.
            final Bitmap bitmap = Bitmap.createScaledBitmap(logicalBitmap, bitMatrix.getWidth() * qrMagnify, bitMatrix.getHeight() * qrMagnify, false);
            ImageWriter.addImage(list, new BitmapOptions(bitmap,false,0xFFFFFFFF,true, Printer.Rotation.Normal), lineOffset, true);
        } catch (WriterException e) {

        } catch (UnsupportedEncodingException e) {

        }
    }


    static void addQrCode(List<byte[]> list, byte[] logicalString, Printer.DrawerNumber model, Printer.ErrorCorrection ec, int qrMagnify) {
        if (logicalString == null) return;
        Map<Printer.DrawerNumber, Byte> dm= new NumberSelectMap();
        Map<Printer.ErrorCorrection, Byte> ecm = new ErrorLevelCodeMap();
        if (qrMagnify < 2) {
            qrMagnify = 2;
        }
        if (qrMagnify > 8) {
            qrMagnify = 8;
        }

        list.add(new byte[] {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, dm.get(model), 0,
                0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, ecm.get(ec),
                0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) qrMagnify});
        // The two length bytes count the three bytes 0x31 0x50 0x30 plus the data, so 10 data
        // bytes give 13 and 0.
        list.add(new byte[] {0x1D, 0x28, 0x6B, (byte) ((logicalString.length + 3) % 256), (byte) ((logicalString.length + 3) / 256), 0x31, 0x50, 0x30});
        list.add(logicalString);
        list.add(new byte[] {});
    }

    static void addRasterBarcode(List<byte[]> list, byte[] logicalString, Printer.DrawerNumber model, Printer.ErrorCorrection ec, int qrMagnify) {
        if (logicalString == null) return;
        Map<Printer.ErrorCorrection, Byte> ecm = new ErrorLevelLetterMap();
        if (qrMagnify < 2) {
            qrMagnify = 2;
        }
        if (qrMagnify > 8) {
            qrMagnify = 8;
        }

        // An empty array goes before the command here, as well as after the data. The header
        // carries the level from ErrorLevelLetterMap, the magnification and the data length low
        // byte first.
        list.add(new byte[] {});
        int lo, hi;
        lo = logicalString.length % 256;
        hi = logicalString.length / 256;
        list.add(new byte[] {0x1B, 0x5A, 0x00, ecm.get(ec), (byte) qrMagnify, (byte) lo, (byte) hi});
        list.add(logicalString);
        list.add(new byte[] {});
    }


    /**
     * Takes the same parameters as the other builders but leaves the list untouched, even for
     * non-null data.
     */
    static void addNothing(List<byte[]> list, byte[] logicalString, Printer.DrawerNumber model, Printer.ErrorCorrection ec, int qrMagnify) {}
}
