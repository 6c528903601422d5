package printer.driver

import a3.d_2
import a3.l_2
import a3.m_2
import printer.job.PrintCapabilities
import java.io.IOException

class FtpDriver : PrinterDriver() {

    /**
     * lateinit, so calling disconnect or print before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ftpClient: d_2

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportfilePrinting = true
        }

    /**
     * Each call creates a new client. The four caught types give false, but a null connection
     * makes !! throw an uncaught NullPointerException.
     */
    override fun connect(): Boolean {
        return try {
            ftpClient = d_2()
            ftpClient.j(connection?.ip, connection?.port!!)
            ftpClient.p(connection?.username, connection?.password)
            ftpClient.o()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: m_2) {
            e.printStackTrace()
            false
        } catch (e: l_2) {
            e.printStackTrace()
            false
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            false
        }
    }

    @Throws(l_2::class, m_2::class, IOException::class)
    override fun disconnect() {
        ftpClient.l(false)
    }

    override fun print(copies: Int) {
        if (items.isEmpty()) return

        // Only the newest item's file is sent, once per copy. A null file sends nothing.
        val item = items.last()
        val file = item.file ?: return
        var i = 0
        while (i < copies) {
            ftpClient.E(file)
            i++
        }
    }
}
