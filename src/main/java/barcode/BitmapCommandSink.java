/*
 * Each Printer call appends one or more byte arrays to the inherited chunks list through a static
 * helper, and getCommands later joins them in call order. printImage and addBitmapBlock reach
 * writeBlock, and setRawBytes runs writeBytes then endBlock. The sink has no state of its own
 * beyond that list, so output depends only on the order of calls.
 */
package barcode;

/**
 * Printer that collects command bytes in a list
 */
class BitmapCommandSink extends BaseCommandSink {

    @Override
    public void initialize() {
        ResetCommands.addReset(chunks);
    }

    @Override
    public void printBarcode(byte[] data, Printer.BarcodeSymbology symbology, Printer.QrMode mode, int height, boolean hri) {
        ImageCommands.addBarcode(chunks, data, symbology, mode, height, hri);
    }

    @Override
    public void setAlignment(Printer.Alignment alignment) {
        CommandBytes.addAlignmentCommand(chunks, alignment);
    }

    @Override
    public void cut(Printer.CutType type) {
        CutCommands.addCutCommand(chunks, type);
    }

    @Override
    public void setCharacterSize(int width, int height) {
        PrinterLayoutCommands.addPositionAndMode(chunks, width, height);
    }

    @Override
    public void printQrCode(byte[] data, Printer.DrawerNumber model, Printer.ErrorCorrection errorLvl, int moduleSize) {
        PrinterCommands.addNothing(chunks, data, model, errorLvl, moduleSize);
    }

    @Override
    public void kickDrawer(Printer.DrawerPin drawerPin) {
        DrawerCommands.addDrawerKickSimple(chunks, drawerPin);
    }

    /**
     * The zero-length array adds nothing to the result of getCommands but still takes one slot in
     * chunks, so the chunk count grows by one.
     */
    @Override
    public void reset() {
        // Stack empty step
        ListFiller.addEmptyBlock(chunks);
    }

    // Data blocks
    @Override
    protected void writeBlock(BitmapOptions options, int lineOffset, boolean isLast) {
        // Stack bitmap block
        ImageWriter.addBitmap(chunks, options, lineOffset, isLast);
    }

    @Override
    public void writeBytes(byte[] data) {
        ListUtils.addNonNull(chunks, data);
    }

    /**
     * setRawBytes calls this right after writeBytes, so the end marker always follows the raw data
     * in chunks.
     */
    @Override
    public void endBlock() {
        BlockEndCommands.addEnd(chunks);

    }

}
