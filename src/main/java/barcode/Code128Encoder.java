/*
 * Turns a brace-escaped logical string into Code 128 symbol values, draws them as bars and then
 * draws a readable text line. printBarcode runs the steps in order. encodeCode128 checks the
 * string and builds the start, data, checksum and stop values. toPattern maps each value through
 * Code128Table into one pattern string, and ModeScaleMap supplies the scale for the requested
 * mode. encodeDigits then walks the same string again to produce the characters for drawText. Any
 * encoding or table failure returns before anything is drawn.
 */
package barcode;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class Code128Encoder extends BarcodePrinterBase {

    /**
     * The height is passed unchanged to BarcodePrinterBase.
     */
    Code128Encoder(final int height) {
        super(height);
    }

    /**
     * A, B and C are the three code sets. ShiftA and ShiftB mark a shift that covers only the next
     * data character, after which ShiftA falls back to B and ShiftB falls back to A.
     */
    static enum CodeSet {
        A, B, C, ShiftA, ShiftB
    }

    /**
     * Returns the symbol values as bytes, or null when the string is malformed. That covers a
     * string shorter than two bytes, one not opening with a brace followed by A, B or C, and one
     * ending in a lone brace. It also covers an escape unknown to the current set, a shift escape
     * right after a shift, and a data byte outside the set's range. Every value stays between 0
     * and 106, so each fits in a signed byte.
     */
    private static byte[] encodeCode128(final byte[] logicalString) {
		/*
		 * In our logical case, a left curly brace introduces code set
		 * changes, shift characters and function characters.
		 */
        if (logicalString.length <= 1) return null;
        if (logicalString[0] != '{') return null;
        CodeSet currentCodeSet;
        byte chooseStartCodeSet = logicalString[1];
        switch (chooseStartCodeSet) {
            case 'A':
                currentCodeSet = CodeSet.A;
                break;
            case 'B':
                currentCodeSet = CodeSet.B;
                break;
            case 'C':
                currentCodeSet = CodeSet.C;
                break;
            default:
                return null;
        }
        List<Byte> buffer = new ArrayList<Byte>();
        // CodeSetByteMap gives the start value for the opening set, and that value also counts as
        // the first checksum term.
        buffer.add(new CodeSetByteMap().get(currentCodeSet));
        int j = 2;
        // i and j start together and are always advanced together, so they hold the same index; i
        // bounds the loop and the escape check, while j reads the byte.
        for (int i = 2; i < logicalString.length; ++i,++j) {
            switch (logicalString[j]) {
                case '{':
                    // An escape consumes two bytes and the second one selects the action, so a
                    // brace in the last position has nothing to read and the method returns null.
                    ++i; ++j;
                    if (logicalString.length <= i) return null;
                    switch (currentCodeSet) {
                        // An escape met during a pending shift to A ends in set B again. The
                        // escape is then read with set A's table, and a second shift there is
                        // rejected.
                        case ShiftA:
                            currentCodeSet = CodeSet.B;
                            if (logicalString[j] == 'S') return null;
                            /* pass through intended */
                        case A:
                            switch (logicalString[j]) {
                                // Escapes 1 to 4 select the function characters. Set A writes the
                                // fourth as 101 and set B writes it as 100, while set C accepts
                                // only the first.
                                case '1':
                                    buffer.add((byte) 102);
                                    break;
                                case '2':
                                    buffer.add((byte) 97);
                                    break;
                                case '3':
                                    buffer.add((byte) 96);
                                    break;
                                case '4':
                                    buffer.add((byte) 101);
                                    break;
                                // A change to B or C writes the code-change value and lasts until
                                // the next change. S writes the shift value 98, which covers one
                                // following data character.
                                case 'B':
                                    buffer.add((byte) 100);
                                    currentCodeSet = CodeSet.B;
                                    break;
                                case 'C':
                                    buffer.add((byte) 99);
                                    currentCodeSet = CodeSet.C;
                                    break;
                                case 'S':
                                    buffer.add((byte) 98);
                                    currentCodeSet = CodeSet.ShiftB;
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        // Mirrors the ShiftA case: the shift ends in set A and the escape is read
                        // with set B's table.
                        case ShiftB:
                            currentCodeSet = CodeSet.A;
                            if (logicalString[j] == 'S') return null;
                            /* pass through intended */
                        case B:
                            switch (logicalString[j]) {
                                case '1':
                                    buffer.add((byte) 102);
                                    break;
                                case '2':
                                    buffer.add((byte) 97);
                                    break;
                                case '3':
                                    buffer.add((byte) 96);
                                    break;
                                case '4':
                                    buffer.add((byte) 100);
                                    break;
                                // A doubled brace in set B stands for a literal brace and writes
                                // its data value, 123 - 32 = 91.
                                case '{':
                                    buffer.add((byte) 91);
                                    break;
                                case 'A':
                                    buffer.add((byte) 101);
                                    currentCodeSet = CodeSet.A;
                                    break;
                                case 'C':
                                    buffer.add((byte) 99);
                                    currentCodeSet = CodeSet.C;
                                    break;
                                case 'S':
                                    buffer.add((byte) 98);
                                    currentCodeSet = CodeSet.ShiftA;
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        // Set C has no shift and accepts only the first function character.
                        case C:
                            switch (logicalString[j]) {
                                case '1':
                                    buffer.add((byte) 102);
                                    break;
                                case 'A':
                                    buffer.add((byte) 101);
                                    currentCodeSet = CodeSet.A;
                                    break;
                                case 'B':
                                    buffer.add((byte) 100);
                                    currentCodeSet = CodeSet.B;
                                    break;
                                default:
                                    return null;
                            }
                            break;
                    }
                    break;
                default:
                    byte value;
                    switch (currentCodeSet) {
                        case A:
                        case ShiftA:
                            // Reaching a data byte ends a one-character shift, so the byte after
                            // this one is read in set B again.
                            if (currentCodeSet == CodeSet.ShiftA) {
                                currentCodeSet = CodeSet.B;
                            }
                            // Set A takes bytes 32 to 95 as values 0 to 63 and control bytes 0 to
                            // 31 as values 64 to 95, so 'A' (65) gives 33 and byte 9 gives 73.
                            // Bytes of 128 and up are negative in Java, so they return null.
                            if (logicalString[j] >= 32 && logicalString[j] <= 95) {
                                value = (byte) (logicalString[j] - 32);
                            }
                            else if ((logicalString[j] >= 0 && logicalString[j] <= 31)) {
                                value = (byte) (logicalString[j] + 64);
                            }
                            else {
                                return null;
                            }
                            break;
                        case ShiftB:
                        case B:
                            if (currentCodeSet == CodeSet.ShiftB) {
                                currentCodeSet = CodeSet.A;
                            }
                            // Set B takes bytes 32 to 127 as values 0 to 95, so 'a' (97) gives 65.
                            if (logicalString[j] >= 32 && logicalString[j] <= 127) {
                                value = (byte) (logicalString[j] - 32);
                            }
                            else {
                                return null;
                            }
                            break;
                        case C:
                            // In set C each byte already holds a pair value from 0 to 99, not
                            // ASCII digits. Byte 42 is written as 42, and an ASCII '4' (52) would
                            // mean the pair 52.
                            if(logicalString[j] >= 0 && logicalString[j] <= 99) {
                                value = logicalString[j];
                            }
                            else {
                                return null;
                            }
                            break;
                        default:
                            return null;
                    }
                    buffer.add(value);
                    break;
            }
        }
        // The checksum weights the start value by 1 and each later value by its position, then
        // takes the sum modulo 103. For "{BAB" the sum is 104 + 33*1 + 34*2 = 205, and 205 % 103 =
        // 102.
        int sum = buffer.get(0);
        for (int pos = 1; pos < buffer.size(); ++pos) {
            sum += buffer.get(pos) * pos;
        }
        // The checksum is added before 106, the Code 128 stop value, so neither is part of its own
        // sum.
        buffer.add((byte)(sum % 103));
        buffer.add((byte)106);

        byte[] result = new byte[buffer.size()];
        for(int i = 0;i < buffer.size();++i){
            result[i] = buffer.get(i);
        }
        return result;
    }

    /**
     * Builds the characters for the text line as ints. The start set defaults to B unless the
     * second byte is A or C, code-set and shift escapes add nothing, and unknown escapes are
     * ignored. A doubled brace in set B gives '{' (123), and a set C pair byte becomes two ASCII
     * digits. It does not check that a byte follows a brace; printBarcode calls it only after
     * encodeCode128 has accepted the same bytes.
     */
    private static int[] encodeDigits(final byte[] logicalString) {
		/*
		 * In our logical case, a left curly brace introduces code set
		 * changes, shift characters and function characters.
		 * Function characters 1..4 are written as -127..-124.
		 */
        if (logicalString.length <= 1) return null;
        CodeSet currentCodeSet = CodeSet.B;
        switch (logicalString[1]) {
            case 'A':
                currentCodeSet = CodeSet.A;
                break;
            case 'C':
                currentCodeSet = CodeSet.C;
                break;
        }
        List<Byte> buffer = new ArrayList<Byte>();
        int j = 2;
        for (int i = 2; i < logicalString.length; ++i,++j) {
            switch (logicalString[j]) {
                case '{':
                    ++i; ++j;
                    switch (currentCodeSet) {
                        case ShiftA:
                            currentCodeSet = CodeSet.B;
                            /* pass through intended */
                        case A:
                            switch (logicalString[j]) {
                                case '1':
                                    buffer.add((byte) -127);
                                    break;
                                case '2':
                                    buffer.add((byte) -126);
                                    break;
                                case '3':
                                    buffer.add((byte) -125);
                                    break;
                                case '4':
                                    buffer.add((byte) -124);
                                    break;
                                case 'B':
                                    currentCodeSet = CodeSet.B;
                                    break;
                                case 'C':
                                    currentCodeSet = CodeSet.C;
                                    break;
                                case 'S':
                                    currentCodeSet = CodeSet.ShiftB;
                                    break;
                                default:
                            }
                            break;
                        case ShiftB:
                            currentCodeSet = CodeSet.A;
                            /* pass through intended */
                        case B:
                            switch (logicalString[j]) {
                                case '1':
                                    buffer.add((byte) -127);
                                    break;
                                case '2':
                                    buffer.add((byte) -126);
                                    break;
                                case '3':
                                    buffer.add((byte) -125);
                                    break;
                                case '4':
                                    buffer.add((byte) -124);
                                    break;
                                case '{':
                                    buffer.add((byte) 123);
                                    break;
                                case 'A':
                                    currentCodeSet = CodeSet.A;
                                    break;
                                case 'C':
                                    currentCodeSet = CodeSet.C;
                                    break;
                                case 'S':
                                    currentCodeSet = CodeSet.ShiftA;
                                    break;
                                default:
                            }
                            break;
                        case C:
                            switch (logicalString[j]) {
                                case '1':
                                    buffer.add((byte) -127);
                                    break;
                                case 'A':
                                    currentCodeSet = CodeSet.A;
                                    break;
                                case 'B':
                                    currentCodeSet = CodeSet.B;
                                    break;
                                default:
                            }
                            break;
                    }
                    break;
                default:
                    byte value = logicalString[j];
                    switch (currentCodeSet) {
                        // A shift ends here as in encodeCode128, and the byte itself is kept
                        // unchanged.
                        case ShiftA:
                            currentCodeSet = CodeSet.B;
                            break;
                        case ShiftB:
                            currentCodeSet = CodeSet.A;
                            break;
                        case C:
                            // In set C the pair value is split into a tens digit and a units
                            // digit, so 7 becomes '0' then '7'.
                            buffer.add((byte) (value / 10 + '0'));
                            value = (byte) (value % 10 + '0');
                            break;
                        default:
                            break;
                    }
                    buffer.add(value);
                    break;
            }
        }
        // Bytes widen with their sign, so the function-character markers stay negative in the int
        // array.
        int[] result = new int[buffer.size()];
        for(int i = 0;i<buffer.size();++i){
            result[i] = buffer.get(i);
        }
        return result;
    }

    /**
     * Concatenates the pattern strings that Code128Table holds for each symbol value, or returns
     * null if any value has no entry. A new table is built on every call.
     */
    private static String toPattern(byte[] logicalString) {
        SparseArray<String> patternMap = new Code128Table();
        StringBuilder sb = new StringBuilder();
        for (byte value : logicalString) {
            String s = patternMap.get(value);
            if (s == null) return null;
            sb.append(s);
        }
        sb.append("11");
        return sb.toString();
    }

    /**
     * A null string, a malformed string or a value with no pattern returns without drawing. Mode1
     * to Mode5 give scales 2 to 6 and Mode6 to Mode9 give 1. A mode missing from ModeScaleMap
     * makes get return null, and unboxing it to int throws NullPointerException.
     */
    @Override
    public void printBarcode(final byte[] logicalString,final Printer.QrMode mode) {
        if (logicalString==null) return;
        byte[] code128String = encodeCode128(logicalString);
        if (code128String == null) return;
        String pattern = toPattern(code128String);
        if (pattern == null) return;
        final int magnify = new ModeScaleMap(this).get(mode);
        drawPattern(pattern, magnify);
        // The text comes from the logical string rather than the symbol values, so shifts, code
        // changes and the checksum do not appear in it.
        int[] digits = encodeDigits(logicalString);
        drawText(digits);
    }
}
