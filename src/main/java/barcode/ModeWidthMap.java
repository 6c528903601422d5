/*
 * Fixed table from each of the nine QrMode values to an integer, filled in the constructor and
 * tied to the BarcodeCommand kept in owner.
 */
package barcode;

import java.util.HashMap;

class ModeWidthMap extends HashMap<Printer.QrMode, Integer> {
    final BarcodeCommand owner;

    ModeWidthMap(final BarcodeCommand barcodeCommand) {
        owner = barcodeCommand;
        put(Printer.QrMode.Mode1, 6);
        put(Printer.QrMode.Mode2, 9);
        put(Printer.QrMode.Mode3, 12);
        put(Printer.QrMode.Mode4, 5);
        put(Printer.QrMode.Mode5, 8);
        put(Printer.QrMode.Mode6, 10);
        put(Printer.QrMode.Mode7, 4);
        put(Printer.QrMode.Mode8, 6);
        put(Printer.QrMode.Mode9, 8);
    }
}
