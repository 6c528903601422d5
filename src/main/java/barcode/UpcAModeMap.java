/*
 * Translates QrMode into the drawPattern argument for UpcAPrinter: Mode1–Mode5 give 2–6,
 * Mode6–Mode9 give 1, and other keys give null.
 */
package barcode;

import barcode.Printer.QrMode;

import java.util.HashMap;

class UpcAModeMap extends HashMap<QrMode, Integer> {
    private final UpcAPrinter printer;

    UpcAModeMap(UpcAPrinter printer) {
        super();
        this.printer = printer;
        put(QrMode.Mode1, 2);
        put(QrMode.Mode2, 3);
        put(QrMode.Mode3, 4);
        put(QrMode.Mode4, 5);
        put(QrMode.Mode5, 6);
        put(QrMode.Mode6, 1);
        put(QrMode.Mode7, 1);
        put(QrMode.Mode8, 1);
        put(QrMode.Mode9, 1);
    }
}
