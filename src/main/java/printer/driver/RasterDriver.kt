/*
 * Sends the last queued bitmap as one job over a TCP channel. connect opens the channel to the
 * stored ip and port, and print builds the job and writes its bytes.
 */
package printer.driver

import a2.b_2
import a2.d_2
import printer.job.PrintCapabilities
import java.io.IOException

class RasterDriver : PrinterDriver() {

    private var session: transport.Channel? = null

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportBitmapPrinting = true
        }

    override fun connect(): Boolean {
        return try {
            val host: String? = connection?.ip
            val port: Int = connection?.port!!
            session = transport.TcpConnection.connectTo(host, port)
            session?.open()
            // Only IOException is caught, so other failures leave connect by throwing.
            session?.isOpen()!!
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    override fun disconnect() {
        session?.disconnect()
    }

    override fun print(copies: Int) {
        println(items.isEmpty())
        if (items.isEmpty()) return

        val item = items.last()
        val bitmap = item.bitmap ?: return
        println(item)
        val job = b_2()
        // The copy count goes into the job itself, so the bytes are written once whatever copies
        // is.
        job.s(copies)
        job.u(bitmap, null, item.width, item.height, d_2())
        session?.write(job.h())
    }
}
