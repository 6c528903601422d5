package printer.job

import android.graphics.Bitmap
import printer.api.PrinterManager.Alignment
import printer.api.PrinterManager.PrintMode
import java.io.File

/**
 * Each constructor assigns only its own fields, and setters are private. The others stay null, and
 * size, width and height stay 0.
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

    constructor(text: String, mode: PrintMode?, alignment: Alignment?, size: Int) : this() {
        this.text = text
        this.mode = mode
        this.alignment = alignment
        this.size = size
    }

    constructor(file: File) : this() {
        this.file = file
    }
}
