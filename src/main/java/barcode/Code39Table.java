/*
 * Maps 43 ASCII codes (space, $, %, +, -, ., /, the digits and the uppercase letters) to strings.
 * Code39Writer looks up each data byte here.
 */
package barcode;

import android.util.SparseArray;

/**
 * SparseArray with Code39 digit map
 */
final class Code39Table extends SparseArray<String> {

    /**
     * Construct class
     */
    Code39Table() {
        super();

        // Any byte not listed, such as a lowercase letter, returns null from get, and encodeCode39
        // then returns null so nothing is printed.
        put(0x20, "");
        put(0x24, "");
        put(0x25, "");
        put(0x2B, "");
        put(0x2D, "");
        put(0x2E, "");
        put(0x2F, "");
        put(0x30, "");
        put(0x31, "");
        put(0x32, "");
        put(0x33, "");
        put(0x34, "");
        put(0x35, "");
        put(0x36, "");
        put(0x37, "");
        put(0x38, "");
        put(0x39, "");
        put(0x41, "");
        put(0x42, "");
        put(0x43, "");
        put(0x44, "");
        put(0x45, "");
        put(0x46, "");
        put(0x47, "");
        put(0x48, "");
        put(0x49, "");
        put(0x4A, "");
        put(0x4B, "");
        put(0x4C, "");
        put(0x4D, "");
        put(0x4E, "");
        put(0x4F, "");
        put(0x50, "");
        put(0x51, "");
        put(0x52, "");
        put(0x53, "");
        put(0x54, "");
        put(0x55, "");
        put(0x56, "");
        put(0x57, "");
        put(0x58, "");
        put(0x59, "");
        put(0x5A, "");
    }
}
