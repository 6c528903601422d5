/*
 * Builds printer output by passing each call to a static command helper, and every helper appends
 * byte arrays to the inherited chunks list, so bytes pile up in the order the calls are made.
 * reset appends a double block and clears flagActive, and writeBlock forwards that flag to the
 * image writer with each block.
 */
package barcode;

class EscPosPrinter extends BaseCommandSink {
    /**
     * Passed with every image block write; only reset assigns it, always to false.
     */
    private boolean flagActive = false;

    @Override
    public void initialize() {
        ResetCommands.addReset(super.chunks);
    }

    @Override
    public void printBarcode(byte [] data, Printer.BarcodeSymbology symbology, Printer.QrMode mode, int height, boolean hri) {
        ImageCommands.addEscPosBarcode(super.chunks, data, symbology, mode, height, hri);
    }

    @Override
    public void setAlignment(Printer.Alignment a) {
        CommandBytes.addFontCommand(super.chunks, a);
    }

    @Override
    public void cut(Printer.CutType cut) {
        CutCommands.addCutModeCommand(super.chunks, cut);
    }

    @Override
    public void setCharacterSize(int width, int height) {
        PrinterLayoutCommands.addCharacterSize(super.chunks, width, height);
    }

    @Override
    public void printQrCode(byte [] data, Printer.DrawerNumber model, Printer.ErrorCorrection level, int size) {
        PrinterCommands.addRasterBarcode(super.chunks, data, model, level, size);
    }

    @Override
    public void kickDrawer(Printer.DrawerPin drawer) {
        // Uses the None variant, which appends no bytes, so a drawer kick leaves chunks unchanged.
        DrawerCommands.addDrawerKickAltNone(super.chunks, drawer);
    }

    @Override
    public void reset() {
        ListFiller.addDoubleBlock(super.chunks);
        flagActive = false;
    }

    @Override
    protected void writeBlock(BitmapOptions opts, int lineOffset, boolean isLast) {
        ImageWriter.writeImage(super.chunks, opts, lineOffset, isLast, flagActive);
    }

    @Override
    public void writeBytes(byte [] data) {
        ListUtils.addNonNull(super.chunks, data);
    }

    @Override
    public void endBlock() {
        BlockEndCommands.addEnd(super.chunks);
    }
}
