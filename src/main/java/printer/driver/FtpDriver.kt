/*
 * Sends files to an FTP server as print jobs with ftp4j. connect opens and logs in a new client
 * using the connection that connectTo stored, and print uploads the queued file once per copy.
 */
package printer.driver

import it.sauronsoftware.ftp4j.FTPClient
import it.sauronsoftware.ftp4j.FTPException
import it.sauronsoftware.ftp4j.FTPIllegalReplyException
import printer.job.PrintCapabilities
import java.io.IOException

class FtpDriver : PrinterDriver() {

    private lateinit var ftpClient: FTPClient

    override val capabilities: PrintCapabilities
        get() = PrintCapabilities().also {
            it.supportfilePrinting = true
        }

    override fun connect(): Boolean {
        return try {
            // A new client is made on each connect. connect must run first, because disconnect and
            // print use this lateinit field.
            ftpClient = FTPClient()
            ftpClient.connect(connection?.ip, connection?.port!!)
            ftpClient.login(connection?.username, connection?.password)
            ftpClient.isAuthenticated()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: FTPException) {
            e.printStackTrace()
            false
        } catch (e: FTPIllegalReplyException) {
            e.printStackTrace()
            false
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            false
        }
    }

    @Throws(FTPIllegalReplyException::class, FTPException::class, IOException::class)
    override fun disconnect() {
        ftpClient.disconnect(false)
    }

    override fun print(copies: Int) {
        if (items.isEmpty()) return

        // Only the last queued item counts, and only if it holds a file. With copies of 0 or less
        // nothing is uploaded.
        val item = items.last()
        val file = item.file ?: return
        var i = 0
        while (i < copies) {
            ftpClient.upload(file)
            i++
        }
    }
}
