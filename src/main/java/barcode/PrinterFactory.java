/*
 * Maps a PrinterModel to the Printer implementation that builds its commands; None and any value
 * without its own case fall to the default branch. The remaining enums only list peripheral
 * choices and take no part in the switch.
 */
package barcode;

public class PrinterFactory {
    public static Printer create(PrinterModel model) {
        // A null model throws NullPointerException, since switching on an enum calls ordinal() on
        // it.
        switch (model) {
            case StarPRNT: {
                return new NonStarPrinterCommands();
            }
            case StarPRNTL: {
                return new StarPrinterCommands();
            }
            case StarLine: {
                return new EscPrinterCommands();
            }
            case StarGraphic: {
                return new StreamCommandSink();
            }
            case EscPos: {
                return new EscPosCommands();
            }
            case EscPosMobile: {
                return new EscPosPrinter();
            }
            case StarDotImpact: {
                return new BitmapCommandSink();
            }
            default: {
                // None lands here and gets the same type as StarPRNT.
                return new NonStarPrinterCommands();
            }
        }
    }

    public enum PrinterModel {
        None,
        StarPRNT,
        StarPRNTL,
        StarLine,
        StarGraphic,
        EscPos,
        EscPosMobile,
        StarDotImpact
    }

    public enum CashDrawerType {
        None,
        SCD222
    }

    public enum CustomerDisplayType {
        None,
        POP1
    }

    public enum PeripheralType {
        None,
        APS10,
        APS12,
        APS20
    }
}
