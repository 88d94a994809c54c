// Stand-in for the vendor BMP writer: a 24-bit bottom-up BMP of the bitmap.
package com.quariro.mobile.util;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AndroidBmpUtil {
    public static byte[] save(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), row = (w * 3 + 3) & ~3;
        ByteBuffer out = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54)
                .putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int p = bitmap.getPixel(x, y);
                out.put((byte) p).put((byte) (p >> 8)).put((byte) (p >> 16));
            }
            for (int i = w * 3; i < row; i++) out.put((byte) 0);
        }
        return out.array();
    }
}
