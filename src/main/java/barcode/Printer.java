package barcode;

import android.graphics.Bitmap;

/**
 * Declares the operations a printer command builder offers and the enums those operations take.
 * Callers issue initialize, content, layout, cut, drawer and reset calls, and getCommands returns
 * bytes. Each implementation decides how every call turns into output.
 */
public interface Printer {
    enum Rotation {
        Normal,
        Right90,
        Left90,
        Rotate180
    }

    enum ErrorCorrection {
        L,
        M,
        Q,
        H;
    }

    enum DrawerNumber {
        No1,
        No2
    }

    enum QrMode {
        Mode1,
        Mode2,
        Mode3,
        Mode4,
        Mode5,
        Mode6,
        Mode7,
        Mode8,
        Mode9
    }

    enum BarcodeSymbology {
        UPCE,
        UPCA,
        JAN8,
        JAN13,
        Code39,
        ITF,
        Code128,
        Code93,
        NW7
    }

    enum CutType {
        FullCut,
        PartialCut,
        FullCutWithFeed,
        PartialCutWithFeed
    }

    enum Alignment {
        Left,
        Center,
        Right
    }

    enum DrawerPin {
        A,
        B
    }

    void initialize();

    void printImage(Bitmap bmp, boolean highDensity);

    /**
     * Height and the hri flag travel with each barcode call instead of being set separately.
     */
    void printBarcode(byte [] data, BarcodeSymbology symbology, QrMode mode, int height, boolean hri);

    void setAlignment(Alignment a);

    void cut(CutType cut);

    /**
     * Plain ints with no declared range; EscPosPrinter clamps each one to 1 through 8.
     */
    void setCharacterSize(int width, int height);

    byte [] getCommands();

    void setRawBytes(byte [] data);

    void printQrCode(byte [] data, DrawerNumber model, ErrorCorrection level, int size);

    void kickDrawer(DrawerPin drawer);

    void reset();
}
