/*
 * Appends drawer-kick byte sequences to a shared command list, taking the pin byte from one of
 * three maps; the None variants accept the same arguments but append nothing.
 */
package barcode;

import java.util.List;

class DrawerCommands {


    static void addDrawerKick(List<byte[]> commands, Printer.DrawerPin drawer) {
        byte code = new DrawerPinCodeMap().get(drawer);
        // The sequence has four bytes with the pin code last, so pin B ends it with 1.
        commands.add(new byte[]{27, 30, 70, code});
    }


    static void addDrawerKickNone(List<byte[]> commands, Printer.DrawerPin drawer) {
    }


    static void addDrawerKickAlt(List<byte[]> commands, Printer.DrawerPin drawer) {
        byte pin = new DrawerPinAltCodeMap().get(drawer);
        commands.add(new byte[]{27, 77, pin});
    }


    static void addDrawerKickAltNone(List<byte[]> commands, Printer.DrawerPin drawer) {
    }


    static void addDrawerKickSimple(List<byte[]> commands, Printer.DrawerPin drawer) {
        byte code = new DrawerPinSimpleCodeMap().get(drawer);
        commands.add(new byte[]{27, code});
    }

}
