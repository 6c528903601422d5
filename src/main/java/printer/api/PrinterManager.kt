/*
 * Gives callers one entry point to a printer: selectModel builds a driver for the chosen model,
 * and every other call forwards to it. Until selectModel yields a non-null driver, the add, reset,
 * print and disconnect calls do nothing and connect returns false. The expected order is
 * selectModel, connect, queue items, then print. reset empties the queue and forgets the
 * connection details but does not close the link.
 */
package printer.api

import android.graphics.Bitmap
import it.sauronsoftware.ftp4j.FTPException
import it.sauronsoftware.ftp4j.FTPIllegalReplyException
import printer.driver.PrinterDriver
import printer.job.PrintCapabilities
import java.io.File
import java.io.IOException

class PrinterManager {

    enum class PrinterModel(private var label: String) {
        DATAMAX_E_CLASS("Datamax E-Class"),
        STAR_SM_T300I("Star SM-T300i"),
        STAR_SM_L300("Star SM-L300"),
        FTP("Ftp"),
        UCOM("Ucom");

        /**
         * The display text is the label, so a list of models shows the readable name rather than
         * the constant.
         */
        override fun toString(): String {
            return label
        }
    }

    enum class PrintMode(private var label: String) {
        NORMAL("NORMAL"),
        QR_CODE("QR_CODE"),
        BARCODE("BARCODE");
    }

    enum class Alignment(private var label: String) {
        LEFT("LEFT"),
        RIGHT("RIGHT"),
        CENTER("CENTER");
    }

    private var driver: PrinterDriver? = null

    fun addBitmap(bitmap: Bitmap?, width: Int, height: Int) {
        bitmap?.let {
            driver?.addItem(it, width, height)
        }
    }

    /**
     * A null text is dropped without any message, as a null bitmap is.
     */
    fun addText(text: String?, mode: PrintMode?, alignment: Alignment?, size: Int) {
        text?.let {
            driver?.addItem(it, mode, alignment, size)
        }
    }

    /**
     * A null file is dropped without any message.
     */
    fun addFile(file: File?) {
        file?.let {
            driver?.addItem(it)
        }
    }

    fun reset() {
        driver?.reset()
    }

    fun connect(ip: String?, port: Int, username: String?, password: String?, baudRate: String?, outputFolder: String?): Boolean {
        return driver?.connectTo(ip, port, username, password, baudRate, outputFolder) ?: false
    }

    @Throws(FTPIllegalReplyException::class, FTPException::class, IOException::class)
    fun disconnect() {
        driver?.disconnect()
    }

    fun print(copies: Int) {
        driver?.print(copies)
    }

    /**
     * Replaces any current driver, so items queued on the old one are dropped with it. A null
     * model leaves no driver and returns a freshly built PrintCapabilities.
     */
    fun selectModel(model: PrinterModel?): PrintCapabilities {
        driver = PrinterDriver.createDriver(model)
        return driver?.capabilities ?: PrintCapabilities()
    }
}
