/*
 * Drives a ThermalPrinter over Ethernet for text items. connect hands it the stored ip and asks it
 * to hold the connection, and the result is isReady; port and credentials go unused. print turns
 * each queued item into printer calls by its mode.
 */
package printer.driver

import app.printer.ThermalPrinter
import printer.api.PrinterManager
import printer.job.PrintCapabilities

class Pum300Driver : PrinterDriver() {

    private var printer: ThermalPrinter? = ThermalPrinter(ThermalPrinter.PrinterModel.PUM300WB)

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportTextPrinting = true
        }

    /**
     * A null or LEFT alignment maps to LEFT.
     */
    private fun PrinterManager.Alignment?.toPumAlignment(): ThermalPrinter.Alignment {
        return when (this) {
            PrinterManager.Alignment.RIGHT -> ThermalPrinter.Alignment.RIGHT
            PrinterManager.Alignment.CENTER -> ThermalPrinter.Alignment.CENTER
            else -> ThermalPrinter.Alignment.LEFT
        }
    }

    override fun connect(): Boolean {
        printer?.useEthernet(connection?.ip)
        printer?.setHoldConnection(true)
        return printer?.isReady() ?: false
    }

    /**
     * There is nothing to close here, and the printer object is left as it is.
     */
    override fun disconnect() {
    }

    override fun print(copies: Int) {
        // Unlike the other drivers, every queued item is sent in order for each copy. flush(true)
        // runs once after the last copy, so all the copies go out as one job.
        repeat(copies) {
            for (item in items) {
                // Only items built from text have a mode, so bitmap and file items fall to the
                // empty else branch and are skipped.
                when (item.mode) {
                    PrinterManager.PrintMode.NORMAL -> {
                        printer?.setMode(
                            if (item.size > 0) {
                                ThermalPrinter.ParamCodes.toOffset(item.size) or
                                        ThermalPrinter.ParamCodes.toHighNibble(item.size)
                            } else {
                                ThermalPrinter.ParamCodes.value
                            }
                        )
                        printer?.printAligned(item.text, item.alignment.toPumAlignment())
                        // Only normal text gets a line feed after it.
                        printer?.feedLine()
                    }

                    PrinterManager.PrintMode.QR_CODE -> {
                        printer?.printQrCode(item.text, item.alignment.toPumAlignment())
                    }

                    PrinterManager.PrintMode.BARCODE -> {
                        printer?.printBarcode(item.text, item.alignment.toPumAlignment())
                    }

                    else -> {}
                }
            }
        }
        printer?.flush(true)
    }
}
