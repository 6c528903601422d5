package printer.job

import android.graphics.Bitmap
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import java.io.File

/**
 * Only the bitmap constructor assigns fields, and setters are private. Mode, alignment, text and
 * file therefore stay null and size stays 0 here.
 */
class PrintItem() {

    var mode: PrintMode? = null
        private set
    var alignment: Alignment? = null
        private set
    var text: String? = null
        private set
    var size = 0
        private set
    var file: File? = null
        private set

    var width = 0
        private set
    var height = 0
        private set
    var bitmap: Bitmap? = null
        private set

    constructor(bitmap: Bitmap, width: Int, height: Int) : this() {
        this.bitmap = bitmap
        this.width = width
        this.height = height
    }
}
