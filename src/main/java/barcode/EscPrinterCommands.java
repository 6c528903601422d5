/*
 * Turns printer calls into byte arrays appended, in call order, to the inherited chunks list by
 * handing each call to a static command helper. Alignment, cuts, barcodes, QR codes, drawer kicks,
 * character size and raw bytes each become one helper call.
 */
package barcode;

class EscPrinterCommands extends BaseCommandSink {
    private boolean firstBlock = false;

    @Override
    public void initialize() {
        ResetCommands.addInitialize(this.chunks);
    }

    @Override
    public void printBarcode(byte[] data, BarcodeSymbology symbology, QrMode mode, int height, boolean hri) {
        ImageCommands.addBarcode(this.chunks, data, symbology, mode, height, hri);
    }

    @Override
    public void setAlignment(Alignment alignment) {
        CommandBytes.addAlignmentCommand(this.chunks, alignment);
    }

    @Override
    public void cut(CutType cutType) {
        CutCommands.addCutCommand(this.chunks, cutType);
    }

    @Override
    public void setCharacterSize(int width, int height) {
        PrinterLayoutCommands.addPosition(this.chunks, width, height);
    }

    @Override
    public void printQrCode(byte[] data, DrawerNumber model, ErrorCorrection errorCorrection, int size) {
        PrinterCommands.addEscPosBarcode(this.chunks, data, model, errorCorrection, size);
    }

    @Override
    public void kickDrawer(DrawerPin drawerPin) {
        DrawerCommands.addDrawerKick(this.chunks, drawerPin);
    }

    @Override
    public void reset() {
        ListFiller.addEmptyBlock(this.chunks);
        this.firstBlock = false;
    }

    @Override
    protected void writeBlock(BitmapOptions bitmapOptions, int lineOffset, boolean isLast) {
        // Every image block, including the first after construction or reset, goes through the
        // same writer here, unlike the Star and non-Star sinks.
        ImageWriter.writeNextBlock(this.chunks, bitmapOptions, lineOffset, isLast);
    }

    @Override
    public void writeBytes(byte[] data) {
        ListUtils.addNonNull(this.chunks, data);
    }

    @Override
    public void endBlock() {
        BlockEndCommands.addBlockEnd(this.chunks);
    }
}
