/*
 * Drives two printer models through a port connection. It builds either a bitmap job from the last
 * queued item or a text job from every text item. connect opens the port from the stored ip and
 * port settings, and print picks the job by the connected flag and turns it into bytes. Any port
 * error releases the port.
 */
package printer.driver

import android.text.TextUtils
import android.util.Log
import printer.api.PrinterManager
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import printer.api.PrinterManager.PrinterModel
import printer.job.PrintCapabilities

class StarDriver(private var printerModel: PrinterModel) : PrinterDriver() {

    private var port: net.selrivo.PrinterConnection? = null

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportBitmapPrinting = true
            it.supportTextPrinting = true
        }

    /**
     * Null and LEFT both map to Left.
     */
    private fun Alignment?.toStarAlignment(): barcode.Printer.Alignment {
        return when (this) {
            PrinterManager.Alignment.RIGHT -> barcode.Printer.Alignment.Right
            PrinterManager.Alignment.CENTER -> barcode.Printer.Alignment.Center
            else -> barcode.Printer.Alignment.Left
        }
    }

    /**
     * The model chooses the command set: STAR_SM_T300I gets EscPosMobile, and the other model
     * routed here gets StarPRNTL.
     */
    private fun getStarModel(): barcode.PrinterFactory.PrinterModel {
        return if (printerModel == PrinterModel.STAR_SM_T300I) {
            barcode.PrinterFactory.PrinterModel.EscPosMobile
        } else {
            barcode.PrinterFactory.PrinterModel.StarPRNTL
        }
    }

    private fun getModelName(): String {
        // Non-empty portSettings win. Otherwise a default name is chosen by the same STAR_SM_T300I
        // check used for the command set.
        return if (TextUtils.isEmpty(connection?.portSettings)) {
            if (printerModel == PrinterModel.STAR_SM_T300I) "mini" else "Portable;I"
        } else {
            connection?.portSettings!!
        }
    }

    private fun getConnectionPrefix(): String {
        // An ip containing a colon gets the BT: prefix and any other ip the TCP: prefix. connect
        // has already returned on a null ip, so the !! always sees a value.
        return when {
            connection?.ip?.contains(":")!! -> "BT:"
            else -> "TCP:"
        }
    }

    override fun connect(): Boolean {
        try {
            if (connection?.ip == null) return false
            val model = getConnectionPrefix() + connection?.ip
            val name = getModelName()
            // The open call gets the prefixed ip, the name from getModelName and 10000 as passed.
            // A null port counts as failure.
            port = net.selrivo.PrinterConnection.open(model, name, 10000, null)
            return port != null
        } catch (e: net.selrivo.PrinterException) {
            Log.d("ALEX", e.toString())
            // Releases whatever port was held and sets it to null before false is returned.
            disconnect()
        }
        return false
    }

    override fun disconnect() {
        net.selrivo.PrinterConnection.release(port)
        port = null
    }

    override fun print(copies: Int) {
        // The elvis applies only to the bitmap branch. With no items, or a last item without a
        // bitmap, print returns before any write.
        val commands = if (connected) buildTextJob() else buildBitmapJob() ?: return
        val taskBytes = commands.getCommands()
        try {
            // The same bytes are written once per copy between awaitCounterUpdate() and
            // awaitPrintEnd(). After a failure port is null, so later calls do nothing until
            // connect runs again.
            port?.awaitCounterUpdate()
            var i = 0
            while (i < copies) {
                port?.write(taskBytes, 0, taskBytes.size)
                i++
            }
            port?.awaitPrintEnd()
        } catch (e: net.selrivo.PrinterException) {
            e.printStackTrace()
            disconnect()
        }
    }

    /**
     * Uses only the last item. The job starts with initialize and ends with a partial cut with
     * feed and a reset.
     */
    fun buildBitmapJob(): barcode.Printer? {
        if (items.isEmpty()) return null
        val item = items.last()
        val bitmap = item.bitmap
        if (bitmap == null) {
            return null
        } else {
            val printer = barcode.PrinterFactory.create(getStarModel())
            printer.initialize()
            printer.printImage(bitmap, true)
            printer.cut(barcode.Printer.CutType.PartialCutWithFeed)
            printer.reset()
            return printer
        }
    }

    fun buildTextJob(): barcode.Printer {
        val printer = barcode.PrinterFactory.create(getStarModel())
        printer.initialize()
        for (item in items) {
            // Items without text, which are the bitmap and file items, are skipped. Alignment is
            // set again for each item.
            val text = item.text ?: continue
            printer.setAlignment(item.alignment.toStarAlignment())

            when (item.mode) {
                PrintMode.NORMAL -> {
                    // The size sets both character width and height. The drawer is kicked once for
                    // every normal item, and the text is sent as UTF-8 bytes, the default of
                    // toByteArray.
                    printer.setCharacterSize(item.size, item.size)
                    printer.kickDrawer(barcode.Printer.DrawerPin.A)
                    printer.setRawBytes(text.toByteArray())
                }

                PrintMode.QR_CODE -> {
                    // QR and barcode items ignore the item's size and use the fixed arguments
                    // below.
                    printer.printQrCode(
                        text.toByteArray(),
                        barcode.Printer.DrawerNumber.No1,
                        barcode.Printer.ErrorCorrection.L,
                        6
                    )
                }

                PrintMode.BARCODE -> {
                    printer.printBarcode(
                        text.toByteArray(),
                        barcode.Printer.BarcodeSymbology.Code39,
                        barcode.Printer.QrMode.Mode1,
                        80,
                        true
                    )
                }

                else -> {}
            }
        }
        // One cut and reset close the job after all items.
        printer.cut(barcode.Printer.CutType.PartialCutWithFeed)
        printer.reset()
        return printer
    }
}
