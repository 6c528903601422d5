/*
 * Computes a mod-10 check digit over ASCII decimal digits.
 */
package barcode;

class CheckDigits {
    /**
     * The last digit and every second digit before it weigh 3, and the others weigh 1. For "123"
     * the sum is 9 + 2 + 3 = 14, so the result is '6'. Throws IllegalStateException if the array
     * holds fewer than length bytes.
     */
    static byte computeCheckDigit(byte[] digits, int length) {
        if (digits.length < length)
            throw new IllegalStateException();

        int weight = 0;
        int last = length - 1;
        for (int idx = last; idx >= 0; --idx) {
            weight += (last % 2 + idx) % 2 == 0 ? (digits[idx] - '0') * 3 : digits[idx] - '0';
        }
        weight = weight % 10;
        if (weight != 0) {
            weight = 10 - weight;
        }
        weight += '0';
        return (byte) weight;
    }
}
