/*
 * Pads data up to a whole number of blocks with zero bytes and puts the pad count in the last
 * byte, and decode removes that padding.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.ScanResult;

public class BlockPadding implements ByteCodec {
    private final byte padByte = 0;
    private String value = ScanResult.decode("");

    @Override
    public byte[] encode(byte[] payload, int blockSize)
    {
        // Worked example: 13 bytes with block size 8 leaves 5, so dst is 16 bytes, padding is 3,
        // bytes 13 and 14 are zero and byte 15 is 3. A block size of 0 throws ArithmeticException.
        int remaining = payload.length % blockSize;

        if(remaining != 0)
        {
            byte[] dst = new byte[payload.length + blockSize - remaining];
            int padding = dst.length - payload.length;
            System.arraycopy(payload, 0, dst, 0, payload.length);

            for (int i = 0; i < padding; i++) {
                dst[(payload.length + i)] = padByte;
            }

            dst[(dst.length - 1)] = (byte)padding;
            payload = dst;
        }

        // Input that is already a multiple of the block size is returned as the same array, with
        // no pad byte.
        return payload;
    }

    @Override
    public byte[] decode(byte[] dst, int blockSize)
    {
        // The last byte is read unsigned as the pad count. An empty array throws here.
        int padding = 0x000000FF & dst[(dst.length - 1)];
        boolean flags = true;

        // Padding is stripped only when the count is below blockSize - 1 and the count - 1 bytes
        // before the last are zero. For the 16-byte example, 3 < 7, bytes 14 and 13 are zero, and
        // 13 bytes come back.
        if (padding < blockSize - 1)
        {
            for (int i = 0; i < padding - 1; i++) {
                int index = dst.length - (2 + i);
                if (dst[index] != 0)
                {
                    flags = false;
                    break;
                }
            }

        }
        else
        {
            flags = false;
        }

        if (flags)
        {
            // A count of 0 passes the checks and yields a same-length copy.
            byte[] dst2 = new byte[dst.length - padding];
            System.arraycopy(dst, 0, dst2, 0, dst2.length);
            dst = dst2;
        }

        return dst;
    }

    public String getValue() {
        return value;
    }
}
