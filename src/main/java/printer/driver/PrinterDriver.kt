/*
 * Base for every driver: it keeps the queue of items and the connection details, and leaves
 * connecting, printing and capabilities to subclasses. connectTo stores a PrintConnection before
 * calling the subclass connect, which reads it. createDriver maps each PrinterModel to its driver.
 */
package printer.driver

import android.graphics.Bitmap
import it.sauronsoftware.ftp4j.FTPException
import it.sauronsoftware.ftp4j.FTPIllegalReplyException
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import printer.api.PrinterManager.PrinterModel
import printer.job.PrintCapabilities
import printer.job.PrintConnection
import printer.job.PrintItem
import java.io.File
import java.io.IOException

abstract class PrinterDriver {

    /**
     * Items keep insertion order. FtpDriver, RasterDriver and the bitmap job in StarDriver read
     * only the last one, while Pum300Driver and the StarDriver text job walk all of them.
     */
    val items = ArrayList<PrintItem>()

    var connection: PrintConnection? = null
        private set

    /**
     * StarDriver reads this flag to choose a text job over a bitmap job.
     */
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

    @Throws(FTPIllegalReplyException::class, FTPException::class, IOException::class)
    abstract fun disconnect()

    abstract fun print(copies: Int)

    /**
     * Clears only queued state and stored details. The shown drivers don't override this, so an
     * open link stays open and disconnect is a separate call.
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
        connection = PrintConnection(ip, port, username, password, baudRate, outputFolder)
        return connect()
    }

    companion object {
        fun createDriver(printerModel: PrinterModel?): PrinterDriver? {
            if (printerModel == null) return null
            return when (printerModel) {
                PrinterModel.DATAMAX_E_CLASS -> RasterDriver()
                // Both models share StarDriver, which keeps the model to pick its command set and
                // default name.
                PrinterModel.STAR_SM_T300I, PrinterModel.STAR_SM_L300 -> StarDriver(printerModel)
                PrinterModel.FTP -> FtpDriver()
                PrinterModel.UCOM -> Pum300Driver()
            }
        }
    }
}
