/*
 * Mutable set of three capability flags, all false until assigned.
 */
package printer.job

/**
 * What the selected driver can print. Every flag is off until a driver sets it.
 */
class PrintCapabilities {
    var supportBitmapPrinting = false
    var supportTextPrinting = false
    var supportfilePrinting = false
}
