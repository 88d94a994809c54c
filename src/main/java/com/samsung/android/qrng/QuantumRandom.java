/*
 * Fills caller byte arrays from the /dev/qrandom device node. nextBytes first calls hasQRNG to
 * check that the node exists, then opens the node, reads until the array is full and closes the
 * streams. Any IOException leaves the method undeclared through rethrow.
 */
package com.samsung.android.qrng;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class QuantumRandom {
    private static final String QRNG_DEV_NAME = "/dev/qrandom";
    private static File sQrngNode = null;
    private static boolean sIsQRNGEnabled = false;
    private static final String TAG = "QRNG-LIB";
    private static final String LIB_VERSIOPN = "1.0.20200317";
    private static final int BUFFER_SIZE = 64;

    /**
     * Only a positive result is cached; after a miss, every call checks the file system again.
     */
    public static boolean hasQRNG() {
        if (sIsQRNGEnabled == false) {
            sQrngNode = new File(QRNG_DEV_NAME);
            if(sQrngNode.exists())
                sIsQRNGEnabled = true;
            else
                sIsQRNGEnabled = false;
        }
        return sIsQRNGEnabled;
    }
    public static void nextBytes(byte bytes[]) {
        try {
            if(hasQRNG() == false) {
                throw new IOException("QRNG device node is not enabled.");
            }
            // A null or empty array reads nothing, but the device check above has already run, so
            // a missing node still throws.
            int len = bytes != null ? bytes.length : 0;
            if (len > 0) {
                FileInputStream fis =   new FileInputStream(QRNG_DEV_NAME);
                // Buffer size is the smaller of len and BUFFER_SIZE: a 10-byte request gets a
                // 10-byte buffer, and a 200-byte request gets 64.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fis, ((len > BUFFER_SIZE) ? BUFFER_SIZE : len));
                int off = 0;
                while (off < len) {
                    // A read may return fewer bytes than asked, so off advances until all len
                    // bytes are filled.
                    int n = bufferedInputStream.read(bytes, off, len - off);
                    if (n < 0) {
                        throw new IOException("QRNG device node reached end of stream.");
                    }
                    off += n;
                }
                bufferedInputStream.close();
                fis.close();
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }
    public static String getLibraryVersion() {
        return LIB_VERSIOPN;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
