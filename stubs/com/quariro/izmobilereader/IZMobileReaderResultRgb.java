// Stand-in for the vendor engine's cropped-image holder (plain fields).
package com.quariro.izmobilereader;

public class IZMobileReaderResultRgb {
    public byte[] rgbData;
    public int rgbDataLen;
    public int rgbWidth;
    public int rgbHeight;

    public void clear() {
        rgbData = null;
        rgbDataLen = rgbWidth = rgbHeight = 0;
    }
}
