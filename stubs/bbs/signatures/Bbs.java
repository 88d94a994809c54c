// Stand-in for the native BBS+ signature library (bbs.signatures.Bbs). Plain: a signature is a SHA-512 digest
// binding the messages to the public key, so verify accepts exactly what sign made for that key; no pairing
// cryptography.
package bbs.signatures;

import java.security.MessageDigest;
import java.util.Arrays;

public final class Bbs {
    public static byte[] blsPublicToBbsPublicKey(byte[] blsPublicKey, int messageCount) {
        byte[] out = Arrays.copyOf(blsPublicKey, blsPublicKey.length + 4);
        for (int i = 0; i < 4; i++) out[blsPublicKey.length + i] = (byte) (messageCount >>> (24 - 8 * i));
        return out;
    }

    public static byte[] sign(byte[] secretKey, byte[] publicKey, byte[][] messages) throws Exception {
        if (secretKey == null) throw new IllegalArgumentException("no secret key");
        return digest(publicKey, messages);
    }

    public static boolean verify(byte[] publicKey, byte[] signature, byte[][] messages) throws Exception {
        return MessageDigest.isEqual(digest(publicKey, messages), signature);
    }

    private static byte[] digest(byte[] publicKey, byte[][] messages) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-512");
        d.update(publicKey);
        for (byte[] m : messages) { d.update(Integer.toString(m.length).getBytes()); d.update(m); }
        return d.digest();
    }
}
