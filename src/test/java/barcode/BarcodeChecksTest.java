/*
 * Checks the check-character arithmetic of three encoders: the mod-10 digit for EAN and UPC, the
 * start code, set switches and mod-103 check of Code 128, and the C and K checks of Code 93.
 * Private methods are reached through reflection. Input the encoders cannot handle yields null.
 */
package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Check characters, expected values worked out by hand from each symbology's rule. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeChecksTest {

    @Test
    public void mod10CheckDigitsOfEanAndUpc() {
        // By the EAN rule, the digits weighted 1, 3, 1, 3… from the left sum to 89, and (10 - 9)
        // gives '1'.
        assertEquals('1', CheckDigits.computeCheckDigit("400638133393".getBytes(), 12)); // EAN-13
        assertEquals('4', CheckDigits.computeCheckDigit("9638507".getBytes(), 7)); // EAN-8
        assertEquals('2', CheckDigits.computeCheckDigit("03600029145".getBytes(), 11)); // UPC-A
        // A sum of 0 must give '0', not 10, so the result wraps mod 10.
        assertEquals('0', CheckDigits.computeCheckDigit("0000000".getBytes(), 7));
    }

    @Test
    public void code128StartCodeSetsAndMod103Check() throws Exception {
        // A private static method, so it is invoked with a null receiver.
        Method encode = Code128Encoder.class.getDeclaredMethod("encodeCode128", byte[].class);
        encode.setAccessible(true);
        // 104 + 33*1 + 34*2 + 17*3 + 18*4 = 328 = 3*103 + 19
        assertArrayEquals(new byte[] {104, 33, 34, 17, 18, 19, 106},
                (byte[]) encode.invoke(null, (Object) "{BAB12".getBytes()));
        // set C pairs 12 and 34, code B (100), 'a' (65): 105 + 12 + 68 + 300 + 260 = 745 = 7*103 + 24
        assertArrayEquals(new byte[] {105, 12, 34, 100, 65, 24, 106},
                (byte[]) encode.invoke(null, (Object) new byte[] {'{', 'C', 12, 34, '{', 'B', 'a'}));
        // "{X" names no code set, so the whole result is null and not partly encoded.
        assertNull(encode.invoke(null, (Object) "{XAB".getBytes()));
    }

    @Test
    public void code93CAndKChecks() throws Exception {
        // appendChecksums is an instance method, so a writer is built to invoke it on.
        Method append = Code93Writer.class.getDeclaredMethod("appendChecksums", byte[].class);
        append.setAccessible(true);
        Code93Writer writer = new Code93Writer(1);
        // C: 3*1 + 9*2 + 29*3 + 28*4 + 14*5 + 29*6 = 464, mod 47 = 41; K: 617 mod 47 = 6
        assertArrayEquals(new byte[] {47, 29, 14, 28, 29, 9, 3, 41, 6, 47},
                (byte[]) append.invoke(writer, (Object) "TEST93".getBytes()));
        // 'a' is shift 46 then 10: C = 10 + 46*2 = 102 mod 47 = 8; K = 8 + 20 + 138 = 166 mod 47 = 25
        assertArrayEquals(new byte[] {47, 46, 10, 8, 25, 47},
                (byte[]) append.invoke(writer, (Object) "a".getBytes()));
        // A byte above 127 cannot be encoded, so the whole result is null.
        assertNull(append.invoke(writer, (Object) new byte[] {'A', (byte) 0x80}));
    }
}
