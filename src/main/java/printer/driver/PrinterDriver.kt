package printer.driver

import a3.l_2
import a3.m_2
import android.graphics.Bitmap
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import printer.api.PrinterManager.PrinterModel
import printer.job.PrintCapabilities
import printer.job.PrintConnection
import printer.job.PrintItem
import java.io.File
import java.io.IOException

/**
 * Holds the queued items and the connection settings that subclasses read inside connect().
 */
abstract class PrinterDriver {

    val items = ArrayList<PrintItem>()

    var connection: PrintConnection? = null
        private set

    var connected = false
        private set

    fun addItem(bitmap: Bitmap, width: Int, height: Int) {
        items.add(PrintItem(bitmap, width, height))
    }

    fun addItem(text: String, mode: PrintMode?, alignment: Alignment?, size: Int) {
        items.add(PrintItem(text, mode, alignment, size))
    }

    fun addItem(file: File) {
        items.add(PrintItem(file))
    }

    abstract val capabilities: PrintCapabilities

    abstract fun connect(): Boolean

    @Throws(l_2::class, m_2::class, IOException::class)
    abstract fun disconnect()

    abstract fun print(copies: Int)

    /**
     * Clears the queue and settings only. An open session is not closed here.
     */
    open fun reset() {
        items.clear()
        connection = null
    }

    fun connectTo(
        ip: String?,
        port: Int,
        username: String?,
        password: String?,
        baudRate: String?,
        outputFolder: String?
    ): Boolean {
        // Must be assigned before connect(), which reads connection and assumes it is set.
        connection = PrintConnection(ip, port, username, password, baudRate, outputFolder)
        return connect()
    }

    companion object {
        fun createDriver(printerModel: PrinterModel?): PrinterDriver? {
            if (printerModel == null) return null
            // Exhaustive when, so a new PrinterModel needs a branch. Both Star models share
            // StarDriver, which uses the model to pick the protocol.
            return when (printerModel) {
                PrinterModel.DATAMAX_E_CLASS -> RasterDriver()
                PrinterModel.STAR_SM_T300I, PrinterModel.STAR_SM_L300 -> StarDriver(printerModel)
                PrinterModel.FTP -> FtpDriver()
                PrinterModel.UCOM -> Pum300Driver()
            }
        }
    }
}
