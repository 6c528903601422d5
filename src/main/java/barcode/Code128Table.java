/*
 * Builds a read-only lookup from integer keys 0 to 106 to strings, one entry per key. Nothing is
 * stored beyond the map itself, and every caller that constructs it gets the same fixed contents.
 * Lookups go through SparseArray.get, which searches the sorted key array rather than hashing.
 */
package barcode;

import android.util.SparseArray;

/**
 * SparseArray with Code128 digit map
 */
final class Code128Table extends SparseArray<String> {

    /**
     * Construct class
     */
    Code128Table() {
        super();

        // append keeps the keys sorted without a search only while each new key is larger than the
        // last, so the keys must stay in ascending order here; an out-of-order key would force an
        // insertion step.
        append(0, "");
        append(1, "");
        append(2, "");
        append(3, "");
        append(4, "");
        append(5, "");
        append(6, "");
        append(7, "");
        append(8, "");
        append(9, "");
        append(10, "");
        append(11, "");
        append(12, "");
        append(13, "");
        append(14, "");
        append(15, "");
        append(16, "");
        append(17, "");
        append(18, "");
        append(19, "");
        append(20, "");
        append(21, "");
        append(22, "");
        append(23, "");
        append(24, "");
        append(25, "");
        append(26, "");
        append(27, "");
        append(28, "");
        append(29, "");
        append(30, "");
        append(31, "");
        append(32, "");
        append(33, "");
        append(34, "");
        append(35, "");
        append(36, "");
        append(37, "");
        append(38, "");
        append(39, "");
        append(40, "");
        append(41, "");
        append(42, "");
        append(43, "");
        append(44, "");
        append(45, "");
        append(46, "");
        append(47, "");
        append(48, "");
        append(49, "");
        append(50, "");
        append(51, "");
        append(52, "");
        append(53, "");
        append(54, "");
        append(55, "");
        append(56, "");
        append(57, "");
        append(58, "");
        append(59, "");
        append(60, "");
        append(61, "");
        append(62, "");
        append(63, "");
        append(64, "");
        append(65, "");
        append(66, "");
        append(67, "");
        append(68, "");
        append(69, "");
        append(70, "");
        append(71, "");
        append(72, "");
        append(73, "");
        append(74, "");
        append(75, "");
        append(76, "");
        append(77, "");
        append(78, "");
        append(79, "");
        append(80, "");
        append(81, "");
        append(82, "");
        append(83, "");
        append(84, "");
        append(85, "");
        append(86, "");
        append(87, "");
        append(88, "");
        append(89, "");
        append(90, "");
        append(91, "");
        append(92, "");
        append(93, "");
        append(94, "");
        append(95, "");
        append(96, "");
        append(97, "");
        append(98, "");
        append(99, "");
        append(100, "");
        append(101, "");
        append(102, "");
        append(103, "");
        append(104, "");
        append(105, "");
        // Key 106 is the last one, so a lookup with 107 or higher, or with a negative key, finds
        // nothing and get returns null.
        append(106, "");
    }
}
