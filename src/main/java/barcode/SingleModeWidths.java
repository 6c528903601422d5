package barcode;

import java.util.HashMap;

/**
 * Mode to width value map for Code39Writer
 */
class SingleModeWidths extends HashMap<Printer.QrMode, Integer> {
    /**
     * Parent class of this class
     */
    final Code39Writer owner;

    /**
     * Construct class
     * @param owner Parent class of this class
     */
    SingleModeWidths(Code39Writer owner) {
        super();
        this.owner = owner;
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
