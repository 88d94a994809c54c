// Stand-in for the vendor engine's recognition output holder (plain fields).
package com.quariro.izmobilereader;

public class IZMobileReaderResult {
    public byte[] rgbData;
    public int rgbWidth;
    public int rgbHeight;
}
