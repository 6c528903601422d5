/*
 * Keeps a character set as the keys of a SparseArray whose values are all empty strings, so
 * membership means get returns non-null. For example, get('A') gives "" and get('E') gives null.
 */
package barcode;

import android.util.SparseArray;

final class ValidCharTable extends SparseArray<String> {
    /**
     * Keys are appended in ascending character order, from '$' up to 'd', so each append adds at
     * the end.
     */
    ValidCharTable() {
        append('$', "");
        append('+', "");
        append('-', "");
        append('.', "");
        append('/', "");
        append('0', "");
        append('1', "");
        append('2', "");
        append('3', "");
        append('4', "");
        append('5', "");
        append('6', "");
        append('7', "");
        append('8', "");
        append('9', "");
        append(':', "");
        append('A', "");
        append('B', "");
        append('C', "");
        append('D', "");
        append('a', "");
        append('b', "");
        append('c', "");
        append('d', "");
    }
}
