/*
 * Maps the nine modes to 2, 3, 4 repeating, so Mode n gives 2 + (n - 1) % 3 and Mode5 gives 3. Any
 * mode not listed makes get return null.
 */
package barcode;

import java.util.HashMap;

class ModeIntegerMap extends HashMap<Printer.QrMode, Integer> {
    final BarcodeCommand owner;

    ModeIntegerMap(final BarcodeCommand barcodeCommand) {
        owner = barcodeCommand;
        put(Printer.QrMode.Mode1, 2);
        put(Printer.QrMode.Mode2, 3);
        put(Printer.QrMode.Mode3, 4);
        put(Printer.QrMode.Mode4, 2);
        put(Printer.QrMode.Mode5, 3);
        put(Printer.QrMode.Mode6, 4);
        put(Printer.QrMode.Mode7, 2);
        put(Printer.QrMode.Mode8, 3);
        put(Printer.QrMode.Mode9, 4);
    }
}
