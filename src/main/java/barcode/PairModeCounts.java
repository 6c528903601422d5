package barcode;

import java.util.HashMap;

/**
 * Mode to second pattern value map for PairCodeWriter
 */
class PairModeCounts extends HashMap<Printer.QrMode, Integer> {
    /**
     * Parent class of this class
     */
    final PairCodeWriter owner;

    /**
     * Construct class
     * @param owner Parent class of this class
     */
    PairModeCounts(PairCodeWriter owner) {
        super();
        this.owner = owner;
        put(Printer.QrMode.Mode1, 2);
        put(Printer.QrMode.Mode2, 4);
        put(Printer.QrMode.Mode3, 6);
        put(Printer.QrMode.Mode4, 2);
        put(Printer.QrMode.Mode5, 4);
        put(Printer.QrMode.Mode6, 6);
        put(Printer.QrMode.Mode7, 2);
        put(Printer.QrMode.Mode8, 3);
        put(Printer.QrMode.Mode9, 4);
    }
}
