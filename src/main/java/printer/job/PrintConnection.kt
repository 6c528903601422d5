package printer.job

/**
 * The settings passed to PrinterManager.connect. The fifth value is read as portSettings.
 */
class PrintConnection(
    val ip: String?,
    val port: Int,
    val username: String?,
    val password: String?,
    val portSettings: String?,
    val outputFolder: String?
)
