package barcode;

import java.util.HashMap;

/**
 * Drawer number to Drawer number code map
 */
final class NumberSelectMap extends HashMap<Printer.DrawerNumber, Byte> {

    /**
     * Construct class
     */
    NumberSelectMap() {
        super();
        put(Printer.DrawerNumber.No1, (byte) '1' );
        put(Printer.DrawerNumber.No2, (byte) '2' );
    }

}
