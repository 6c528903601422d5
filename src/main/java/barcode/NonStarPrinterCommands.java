package barcode;

class NonStarPrinterCommands extends BaseCommandSink {
    private boolean firstBlock = false;

    @Override
    public void initialize() {
        ResetCommands.addInitialize(this.chunks);
    }

    @Override
    public void printBarcode(byte[] data, BarcodeSymbology symbology, QrMode mode, int height, boolean feed) {
        ImageCommands.addBarcode(this.chunks, data, symbology, mode, height, feed);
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
    public void printQrCode(byte[] data, DrawerNumber modelOrDrawer, ErrorCorrection errorCorrection, int width) {
        PrinterCommands.addEscPosBarcode(this.chunks, data, modelOrDrawer, errorCorrection, width);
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
    protected void writeBlock(BitmapOptions bitmapOptions, int packetLength, boolean feed) {
        if (!this.firstBlock) {
            ImageWriter.writeFirstBlock(this.chunks, bitmapOptions, packetLength, feed);
            this.firstBlock = true;
            return;
        }
        ImageWriter.writeNextBlock(this.chunks, bitmapOptions, packetLength, feed);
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
