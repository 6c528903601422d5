package barcode;

import java.util.HashMap;

/**
 * Mode to width value map for PairCodeWriter
 */
class PairModeWidths extends HashMap<Printer.QrMode, Integer> {
    /**
     * Parent class of this class
     */
    final PairCodeWriter owner;

    /**
     * Construct class
     * @param owner Parent class of this class
     */
    PairModeWidths(PairCodeWriter owner) {
        super();
        this.owner = owner;
        put(Printer.QrMode.Mode1, 5);
        put(Printer.QrMode.Mode2, 10);
        put(Printer.QrMode.Mode3, 15);
        put(Printer.QrMode.Mode4, 4);
        put(Printer.QrMode.Mode5, 8);
        put(Printer.QrMode.Mode6, 12);
        put(Printer.QrMode.Mode7, 6);
        put(Printer.QrMode.Mode8, 9);
        put(Printer.QrMode.Mode9, 12);
    }
}
