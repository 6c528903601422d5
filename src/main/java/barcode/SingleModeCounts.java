package barcode;

import java.util.HashMap;

/**
 * Mode to second pattern value map for Code39Writer
 */
class SingleModeCounts extends HashMap<Printer.QrMode, Integer> {
    /**
     * Parent class of this class
     */
    final Code39Writer owner;

    /**
     * Construct class
     * @param owner Parent class of this class
     */
    SingleModeCounts(Code39Writer owner) {
        super();
        this.owner = owner;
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
