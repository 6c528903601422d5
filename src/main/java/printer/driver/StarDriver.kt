package printer.driver

import android.text.TextUtils
import android.util.Log
import printer.api.PrinterManager
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import printer.api.PrinterManager.PrinterModel
import printer.job.PrintCapabilities

/**
 * printerModel selects both the emulation and the fallback port settings.
 */
class StarDriver(private var printerModel: PrinterModel) : PrinterDriver() {

    private var port: w1.b_2? = null

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportBitmapPrinting = true
            it.supportTextPrinting = true
        }

    private fun Alignment?.toStarAlignment(): x1.a_2.a_3 {
        return when (this) {
            PrinterManager.Alignment.RIGHT -> x1.a_2.a_3.Right
            PrinterManager.Alignment.CENTER -> x1.a_2.a_3.Center
            else -> x1.a_2.a_3.Left
        }
    }

    /**
     * STAR_SM_T300I uses EscPosMobile. Every other model uses StarPRNTL.
     */
    private fun getStarModel(): x1.b_2.c_2 {
        return if (printerModel == PrinterModel.STAR_SM_T300I) {
            x1.b_2.c_2.EscPosMobile
        } else {
            x1.b_2.c_2.StarPRNTL
        }
    }

    private fun getModelName(): String {
        // A null or empty portSettings falls back to a fixed string for the model.
        return if (TextUtils.isEmpty(connection?.portSettings)) {
            if (printerModel == PrinterModel.STAR_SM_T300I) "mini" else "Portable;I"
        } else {
            connection?.portSettings!!
        }
    }

    private fun getConnectionPrefix(): String {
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
            port = w1.b_2.d(model, name, 10000, null)
            return port != null
        } catch (e: w1.c_2) {
            Log.d("ALEX", e.toString())
            disconnect()
        }
        return false
    }

    override fun disconnect() {
        w1.b_2.f(port)
        port = null
    }

    override fun print(copies: Int) {
        // The elvis applies only to buildBitmapJob, so the bitmap path returns early when no
        // bitmap item exists. The text path always builds a job.
        val commands = if (connected) buildTextJob() else buildBitmapJob() ?: return
        val taskBytes = commands.g()
        try {
            // The same bytes are written once per copy between b() and c(). After a failure port
            // is null, so later calls do nothing until connect runs again.
            port?.b()
            var i = 0
            while (i < copies) {
                port?.g(taskBytes, 0, taskBytes.size)
                i++
            }
            port?.c()
        } catch (e: w1.c_2) {
            e.printStackTrace()
            disconnect()
        }
    }

    /**
     * Uses only the newest item. Returns null when the queue is empty or that item has no bitmap.
     */
    fun buildBitmapJob(): x1.a_2? {
        if (items.isEmpty()) return null
        val item = items.last()
        val bitmap = item.bitmap
        if (bitmap == null) {
            return null
        } else {
            val printer = x1.b_2.a(getStarModel())
            printer.k()
            printer.b(bitmap, true)
            printer.e(x1.a_2.e_2.PartialCutWithFeed)
            printer.a()
            return printer
        }
    }

    /**
     * Items without text are skipped. Alignment is set before each item's content, and a null mode
     * adds only the alignment.
     */
    fun buildTextJob(): x1.a_2 {
        val printer = x1.b_2.a(getStarModel())
        printer.k()
        for (item in items) {
            val text = item.text ?: continue
            printer.d(item.alignment.toStarAlignment())

            when (item.mode) {
                PrintMode.NORMAL -> {
                    // The same size value is used for both width and height scaling.
                    printer.f(item.size, item.size)
                    printer.j(x1.a_2.f_2.A)
                    printer.h(text.toByteArray())
                }

                PrintMode.QR_CODE -> {
                    printer.i(
                        text.toByteArray(),
                        x1.a_2.h_2.No1,
                        x1.a_2.g_2.L,
                        6
                    )
                }

                PrintMode.BARCODE -> {
                    printer.c(
                        text.toByteArray(),
                        x1.a_2.b_2.Code39,
                        x1.a_2.c_2.Mode1,
                        80,
                        true
                    )
                }

                else -> {}
            }
        }
        // One partial cut with feed ends the whole job, not each item.
        printer.e(x1.a_2.e_2.PartialCutWithFeed)
        printer.a()
        return printer
    }
}
