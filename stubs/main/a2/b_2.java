// Stands in for the label job of the label-job library that RasterDriver builds (not served by any
// registry). It builds a plain monochrome label job: a header, the quantity, then the image as a
// binary PBM (P4: rows of 1 bit a dot, most significant bit first, 1 = black), and an end line.
package a2;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class b_2 {

    private int quantity = 1;
    private int width;
    private int height;
    private byte[] rows = new byte[0];

    // Set the number of labels to print.
    public void s(int copies) {
        quantity = copies;
    }

    // Set the image: the bitmap scaled to width x height dots (nearest pixel), each dot black when
    // the pixel is opaque and dark. The second argument is not used here.
    public void u(Bitmap bitmap, Object unused, int width, int height, d_2 parameters) {
        int stride = (width + 7) / 8;
        byte[] packed = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            int sy = y * bitmap.getHeight() / height;
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x * bitmap.getWidth() / width, sy);
                int alpha = pixel >>> 24;
                int luma = (299 * ((pixel >> 16) & 0xff) + 587 * ((pixel >> 8) & 0xff)
                        + 114 * (pixel & 0xff)) / 1000;
                if (alpha >= 128 && luma < 128) packed[y * stride + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        this.width = width;
        this.height = height;
        this.rows = packed;
    }

    // The job's bytes.
    public byte[] h() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String head = "LABEL\r\nQUANTITY " + quantity + "\r\nP4\n" + width + " " + height + "\n";
        out.writeBytes(head.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(rows);
        out.writeBytes("\r\nEND\r\n".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
