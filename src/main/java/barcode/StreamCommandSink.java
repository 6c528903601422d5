package barcode;

/**
 * Printer that collects command bytes in a list and ignores raw bytes
 */
class StreamCommandSink extends BaseCommandSink {

    /**
     * Set while a bitmap block has been written and not reset
     */
    private boolean inBlock = false;

    //Methods

    @Override
    public void initialize() {
        // Stack command or byte array
        ResetCommands.addResetNone(chunks);
    }

    @Override
    public void printBarcode(byte[] data, Printer.BarcodeSymbology symbology, Printer.QrMode mode, int height, boolean hri) {
        ImageCommands.addBarcodeAt(chunks, data, symbology, mode, height, hri, 0);
    }

    @Override
    public void setAlignment(Printer.Alignment alignment) {
        // Stack command or byte array
        CommandBytes.addNoopCommand(chunks, alignment);
    }

    @Override
    public void cut(Printer.CutType type) {
        // Stack command or byte array
        CutCommands.addCutWithFeedCommand(chunks, type);
    }

    @Override
    public void setCharacterSize(int width, int height) {
        // Stack command or byte array
        PrinterLayoutCommands.addPositionNone(chunks, width, height);
    }

    @Override
    public void printQrCode(byte[] data, Printer.DrawerNumber model, Printer.ErrorCorrection errorLvl, int moduleSize) {
        PrinterCommands.addBitmapBarcode(chunks, data, model, errorLvl, moduleSize, 0);
    }

    @Override
    public void kickDrawer(Printer.DrawerPin pin) {
        // Stack command or byte array
        DrawerCommands.addDrawerKickNone(chunks, pin);
    }

    @Override
    public void reset() {
        // Stack command or byte array
        ListFiller.addEmptyRow(chunks);
        inBlock = false;
    }

    // Data blocks
    @Override
    protected void writeBlock(BitmapOptions options, int lineOffset, boolean isLast) {
        // Stack command or byte array
        ImageWriter.addBitmapBuffered(chunks, options, lineOffset, isLast);
        inBlock = true;
    }

    @Override
    public void writeBytes(byte[] bytes) {
    }

    @Override
    public void endBlock() {
        // Stack command or byte array
        BlockEndCommands.addEndNone(chunks);
    }
}
