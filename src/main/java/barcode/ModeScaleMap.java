/*
 * Gives Code128Encoder its drawing scale for each mode: Mode1 to Mode5 rise from 2 to 6, and Mode6
 * to Mode9 all give 1.
 */
package barcode;

import java.util.HashMap;

class ModeScaleMap extends HashMap<Printer.QrMode, Integer> {
    final Code128Encoder owner;

    ModeScaleMap(final Code128Encoder pe) {
        owner = pe;
        put(Printer.QrMode.Mode1, 2);
        put(Printer.QrMode.Mode2, 3);
        put(Printer.QrMode.Mode3, 4);
        put(Printer.QrMode.Mode4, 5);
        put(Printer.QrMode.Mode5, 6);
        put(Printer.QrMode.Mode6, 1);
        put(Printer.QrMode.Mode7, 1);
        put(Printer.QrMode.Mode8, 1);
        put(Printer.QrMode.Mode9, 1);
    }
}
