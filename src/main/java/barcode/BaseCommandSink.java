package barcode;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Printer abstract base class that records commands as byte arrays
 */
abstract class BaseCommandSink implements Printer {

    /**
     * List of recorded command bytes
     */
    List<byte[]> chunks = new ArrayList<>();


    // Data blocks
    @Override
    public void printImage(Bitmap image, boolean highDensity) {
        addBitmapBlock(image, highDensity, -1, true,
                Rotation.Normal);
    }

    @Override
    public byte[] getCommands() {
        // 送信するデータを生成
        int size = 0;
        for (byte[] array : chunks) {
            size += array.length;
        }

        byte[] data = new byte[size];
        int offset = 0;
        for (byte[] array : chunks) {
            System.arraycopy(array, 0, data, offset, array.length);
            offset += array.length;
        }
        return data;
    }

    @Override
    public void setRawBytes(byte[] rawdata) {
        writeBytes(rawdata);
        endBlock();
    }

    /**
     * Write image block
     * 
     * @param options Image and options to send
     * @param lineOffset Line number top write
     * @param isLast If this is the last line
     */
    protected abstract void writeBlock(BitmapOptions options, int lineOffset,
            boolean isLast);

    public abstract void writeBytes(byte[] bytes);

    /**
     * Add a bitmap as an image block
     * 
     * Small differences are done in writeBlock() calls
     * 
     * 
     * @param image Bitmap to print
     * @param highDensity Use high density mode
     * @param density Image density if specified
     * @param center If image should be centered
     * @param rotation Image rotation
     */
    public void addBitmapBlock(Bitmap image, boolean highDensity, int density,
                               boolean center, Rotation rotation) {
        writeBlock(
                new BitmapOptions(image, highDensity, density, center, rotation), 0,
                true);
    }

    /**
     * End a block of data
     */
    public abstract void endBlock();

}
