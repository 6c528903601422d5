package printer.driver

import printer.api.PrinterManager
import printer.job.PrintCapabilities

class Pum300Driver : PrinterDriver() {

    /**
     * Created with the driver, so every connect reuses this one instance with the fixed PUM300WB
     * type.
     */
    private var printer: d2.a_2? = d2.a_2(d2.a_2.e_2.PUM300WB)

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportTextPrinting = true
        }

    private fun PrinterManager.Alignment?.toPumAlignment(): d2.a_2.b_2 {
        return when (this) {
            PrinterManager.Alignment.RIGHT -> d2.a_2.b_2.RIGHT
            PrinterManager.Alignment.CENTER -> d2.a_2.b_2.CENTER
            else -> d2.a_2.b_2.LEFT
        }
    }

    /**
     * Only ip is used. Port, credentials and other settings are ignored.
     */
    override fun connect(): Boolean {
        printer?.r(connection?.ip)
        printer?.v(true)
        return printer?.i() ?: false
    }

    /**
     * Intentionally empty, so the client stays alive for later connect calls.
     */
    override fun disconnect() {
    }

    override fun print(copies: Int) {
        // Unlike the other drivers, every queued item is sent in order for each copy. e(true) runs
        // once after each copy.
        repeat(copies) {
            for (item in items) {
                when (item.mode) {
                    PrinterManager.PrintMode.NORMAL -> {
                        printer?.t(
                            if (item.size > 0) {
                                d2.a_2.d_2.a(item.size) or
                                        d2.a_2.d_2.b(item.size)
                            } else {
                                d2.a_2.d_2.a
                            }
                        )
                        printer?.o(item.text, item.alignment.toPumAlignment())
                        printer?.y()
                    }

                    PrinterManager.PrintMode.QR_CODE -> {
                        printer?.l(item.text, item.alignment.toPumAlignment())
                    }

                    PrinterManager.PrintMode.BARCODE -> {
                        printer?.k(item.text, item.alignment.toPumAlignment())
                    }

                    else -> {}
                }
            }
            printer?.e(true)
        }
    }
}
