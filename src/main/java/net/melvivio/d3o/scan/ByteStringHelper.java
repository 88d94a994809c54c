/*
 * Holds string decoders that pass their argument on to library decoders, and a decrypt helper that
 * runs a named JCE cipher and then removes block padding.
 */
package net.melvivio.d3o.scan;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class ByteStringHelper {
    public static String decode(Object o) { return DroidXLibraryManager.decodeString(o); }

    public static String xorDecode(Object o) { return ServiceCallbackController.xorDecode(o); }

    // decrypts with the named cipher, then strips the block padding
    public String decrypt(byte[] data, byte[] key, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            // The key algorithm is the text before the first slash, so "AES/ECB/PKCS5Padding"
            // builds an AES key spec.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm.split("/")[0]));
            byte[] plain = cipher.doFinal(data);
            // The bytes are unpadded with the cipher's block size and then read as UTF-8.
            return new String(new BlockPadding().decode(plain, cipher.getBlockSize()), "UTF-8");
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            // Any crypto, encoding or argument failure returns null instead of throwing, so
            // callers must check for null.
            return null;
        }
    }
}
