// Stand-in for libindy itself: the one core behind both Java wrappers (org.hyperledger.indy.sdk and
// com.samsung.hyperledger.indy.sdk). Wallets live in encrypted files, keys are Ed25519 (BouncyCastle),
// pack/unpack and anonCrypt use X25519 + ChaCha20-Poly1305, the ledger is a small in-process store and
// anoncreds builds the JSON its callers read from its inputs, with no CL cryptography.
package org.hyperledger.indy.sdk;

import com.google.gson.*;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntFunction;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.math.ec.rfc7748.X25519;

public final class IndyCore {
    private IndyCore() {}

    /** Failure with an Indy error code; each wrapper turns it into its own IndyException. */
    public static final class Fail extends RuntimeException {
        public final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public interface Task<T> { T run() throws Exception; }

    /**
     * Runs the task on the caller's thread and returns a future that is already complete. The
     * libindy Java wrappers instead return a future that completes later, from the native
     * callback.
     */
    public static <T> CompletableFuture<T> call(Task<T> t, IntFunction<? extends Exception> err) {
        CompletableFuture<T> f = new CompletableFuture<>();
        try {
            f.complete(t.run());
        } catch (Fail e) {
            Exception x = err.apply(e.code);
            x.initCause(e);
            f.completeExceptionally(x);
        } catch (Exception e) {
            f.completeExceptionally(err.apply(113));
        }
        return f;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RND = new SecureRandom();
    static final AtomicInteger HANDLES = new AtomicInteger(1);

    static JsonObject obj(String json) {
        if (json == null || json.isEmpty()) return new JsonObject();
        try { return JsonParser.parseString(json).getAsJsonObject(); }
        catch (RuntimeException e) { throw new Fail(113, "invalid json"); }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean flag(JsonObject o, String k, boolean def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    // ---------------------------------------------------------------- wallets

    /** An open wallet: its records by type and id, kept in one encrypted file. */
    public static final class W {
        final File file; final byte[] key; final JsonObject records; final String id;
        public final int handle = HANDLES.getAndIncrement();
        W(String id, File file, byte[] key, JsonObject records) { this.id = id; this.file = file; this.key = key; this.records = records; }
        synchronized void save() {
            try { Files.write(file.toPath(), seal(key, records.toString().getBytes(StandardCharsets.UTF_8))); }
            catch (java.io.IOException e) { throw new Fail(114, e.getMessage()); }
        }
    }

    static final Map<String, W> OPEN = new ConcurrentHashMap<>();

    static File walletFile(String config) {
        JsonObject c = obj(config);
        String id = str(c, "id");
        if (id == null) throw new Fail(113, "wallet id missing");
        JsonObject sc = c.has("storage_config") && c.get("storage_config").isJsonObject() ? c.getAsJsonObject("storage_config") : null;
        String path = str(sc, "path");
        File base = path != null ? new File(path) : new File(System.getProperty("user.home"), ".indy_client/wallet");
        // The stub names the wallet file wallet.db. libindy's default storage keeps the same
        // per-id folder but names the file sqlite.db, so wallets created by libindy are not found
        // here.
        return new File(new File(base, id), "wallet.db");
    }

    static byte[] walletKey(String credentials) {
        String k = str(obj(credentials), "key");
        if (k == null) throw new Fail(113, "wallet key missing");
        // The stub derives the wallet key by hashing the key string with SHA-256 and ignores
        // key_derivation_method. libindy instead derives it with Argon2, unless RAW is requested.
        return sha256(k.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject readSealed(File f, byte[] key, int badKey) {
        try { return obj(new String(unseal(key, Files.readAllBytes(f.toPath())), StandardCharsets.UTF_8)); }
        catch (Fail e) { throw new Fail(badKey, "wrong key"); }
        catch (java.io.IOException e) { throw new Fail(114, e.getMessage()); }
    }

    public static Void createWallet(String config, String credentials) {
        File f = walletFile(config);
        if (f.exists()) throw new Fail(203, "wallet exists");
        f.getParentFile().mkdirs();
        new W(str(obj(config), "id"), f, walletKey(credentials), new JsonObject()).save();
        return null;
    }

    public static W openWallet(String config, String credentials) {
        File f = walletFile(config);
        if (!f.exists()) throw new Fail(204, "wallet not found");
        String path = f.getAbsolutePath();
        if (OPEN.containsKey(path)) throw new Fail(206, "wallet already opened");
        byte[] key = walletKey(credentials);
        W w = new W(str(obj(config), "id"), f, key, readSealed(f, key, 207));
        OPEN.put(path, w);
        return w;
    }

    public static Void closeWallet(W w) {
        if (OPEN.remove(w.file.getAbsolutePath()) == null) throw new Fail(200, "invalid wallet handle");
        return null;
    }

    public static Void deleteWallet(String config, String credentials) {
        File f = walletFile(config);
        if (!f.exists()) throw new Fail(204, "wallet not found");
        if (OPEN.containsKey(f.getAbsolutePath())) throw new Fail(112, "wallet is open");
        readSealed(f, walletKey(credentials), 207);
        f.delete();
        f.getParentFile().delete();
        return null;
    }

    public static Void exportWallet(W w, String exportConfig) {
        JsonObject c = obj(exportConfig);
        File f = new File(str(c, "path"));
        if (f.exists()) throw new Fail(114, "export file exists");
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        // The export is this stub's sealed JSON of the records, not libindy's export format, so
        // only this stub's importWallet can read it back.
        try { Files.write(f.toPath(), seal(sha256(str(c, "key").getBytes(StandardCharsets.UTF_8)), w.records.toString().getBytes(StandardCharsets.UTF_8))); }
        catch (java.io.IOException e) { throw new Fail(114, e.getMessage()); }
        return null;
    }

    public static Void importWallet(String config, String credentials, String importConfig) {
        JsonObject c = obj(importConfig);
        File src = new File(str(c, "path"));
        if (!src.exists()) throw new Fail(114, "import file not found");
        JsonObject records = readSealed(src, sha256(str(c, "key").getBytes(StandardCharsets.UTF_8)), 207);
        File f = walletFile(config);
        if (f.exists()) throw new Fail(203, "wallet exists");
        f.getParentFile().mkdirs();
        new W(str(obj(config), "id"), f, walletKey(credentials), records).save();
        return null;
    }

    static final Map<String, Object> STORAGES = new ConcurrentHashMap<>();

    /**
     * The storage object is only recorded. Every wallet here still lives in a local encrypted
     * file, whereas libindy routes a registered type's wallets through that storage's callbacks.
     */
    public static Void registerWalletStorage(String type, Object storage) {
        if (STORAGES.putIfAbsent(type, storage) != null) throw new Fail(202, "wallet type already registered");
        return null;
    }

    // ---------------------------------------------------------------- non-secret records

    static JsonObject typeMap(W w, String type, boolean create) {
        JsonElement t = w.records.get(type);
        if (t == null && create) { t = new JsonObject(); w.records.add(type, t); }
        return t == null ? null : t.getAsJsonObject();
    }

    static JsonObject rec(W w, String type, String id) {
        JsonObject t = typeMap(w, type, false);
        JsonElement r = t == null ? null : t.get(id);
        if (r == null) throw new Fail(212, "record not found");
        return r.getAsJsonObject();
    }

    public static Void addRecord(W w, String type, String id, String value, String tags) {
        synchronized (w) {
            JsonObject t = typeMap(w, type, true);
            if (t.has(id)) throw new Fail(213, "record exists");
            JsonObject r = new JsonObject();
            r.addProperty("value", value);
            r.add("tags", obj(tags));
            t.add(id, r);
            w.save();
        }
        return null;
    }

    public static Void updateRecordValue(W w, String type, String id, String value) {
        synchronized (w) { rec(w, type, id).addProperty("value", value); w.save(); }
        return null;
    }

    public static Void updateRecordTags(W w, String type, String id, String tags) {
        synchronized (w) { rec(w, type, id).add("tags", obj(tags)); w.save(); }
        return null;
    }

    public static Void deleteRecord(W w, String type, String id) {
        synchronized (w) { rec(w, type, id); typeMap(w, type, false).remove(id); w.save(); }
        return null;
    }

    static JsonObject view(String type, String id, JsonObject r, JsonObject opt) {
        JsonObject o = new JsonObject();
        o.addProperty("type", flag(opt, "retrieveType", false) ? type : null);
        o.addProperty("id", id);
        o.addProperty("value", flag(opt, "retrieveValue", true) ? str(r, "value") : null);
        o.add("tags", flag(opt, "retrieveTags", false) ? r.get("tags") : JsonNull.INSTANCE);
        return o;
    }

    public static String getRecord(W w, String type, String id, String options) {
        synchronized (w) { return view(type, id, rec(w, type, id), obj(options)).toString(); }
    }

    /** Records of a type whose tags equal every value of a flat WQL query; values compare as strings. */
    static List<Map.Entry<String, JsonElement>> query(W w, String type, JsonObject q) {
        List<Map.Entry<String, JsonElement>> out = new ArrayList<>();
        synchronized (w) {
            JsonObject t = typeMap(w, type, false);
            if (t == null) return out;
            for (Map.Entry<String, JsonElement> e : t.entrySet()) {
                JsonObject tags = e.getValue().getAsJsonObject().getAsJsonObject("tags");
                boolean ok = true;
                // Each query value is compared as a literal string against the tag. An operator
                // object such as {"$in": [...]}, or keys like $or and $not, never match unless a
                // tag holds that exact text. libindy evaluates these operators.
                for (Map.Entry<String, JsonElement> c : q.entrySet())
                    ok &= c.getValue().isJsonNull() ? !tags.has(c.getKey()) || tags.get(c.getKey()).isJsonNull()
                            : Objects.equals(str(tags, c.getKey()), c.getValue().isJsonPrimitive() ? c.getValue().getAsString() : c.getValue().toString());
                if (ok) out.add(e);
            }
        }
        return out;
    }

    /** An open search: the matches at opening time and a cursor. */
    public static final class S {
        final String type; final List<Map.Entry<String, JsonElement>> rows; final JsonObject opt; int pos;
        public final int handle = HANDLES.getAndIncrement();
        S(String type, List<Map.Entry<String, JsonElement>> rows, JsonObject opt) { this.type = type; this.rows = rows; this.opt = opt; }
    }

    public static S openSearch(W w, String type, String query, String options) {
        return new S(type, query(w, type, obj(query)), obj(options));
    }

    public static String fetchNextRecords(W w, S s, int count) {
        JsonObject o = new JsonObject();
        if (flag(s.opt, "retrieveTotalCount", true)) o.addProperty("totalCount", s.rows.size());
        JsonArray a = new JsonArray();
        while (count-- > 0 && s.pos < s.rows.size()) {
            Map.Entry<String, JsonElement> e = s.rows.get(s.pos++);
            a.add(view(s.type, e.getKey(), e.getValue().getAsJsonObject(), s.opt));
        }
        o.add("records", a.size() == 0 || !flag(s.opt, "retrieveRecords", true) ? JsonNull.INSTANCE : a);
        return o.toString();
    }

    // ---------------------------------------------------------------- DIDs and keys

    static final String DID = "Indy::Did", KEY = "Indy::Key";

    /** [did, verkey] */
    public static String[] createAndStoreMyDid(W w, String didJson) {
        JsonObject p = obj(didJson);
        String seed = str(p, "seed");
        byte[] sk = new byte[32];
        if (seed == null) RND.nextBytes(sk);
        else {
            byte[] b = seed.getBytes(StandardCharsets.UTF_8);
            if (b.length != 32) {
                try { b = Base64.getDecoder().decode(seed); } catch (IllegalArgumentException e) { b = new byte[0]; }
            }
            if (b.length != 32) throw new Fail(113, "seed must be 32 bytes");
            sk = b;
        }
        byte[] pk = new Ed25519PrivateKeyParameters(sk, 0).generatePublicKey().getEncoded();
        String verkey = b58(pk);
        String did = str(p, "did") != null ? str(p, "did") : flag(p, "cid", false) ? verkey : b58(Arrays.copyOf(pk, 16));
        synchronized (w) {
            JsonObject keys = typeMap(w, KEY, true), dids = typeMap(w, DID, true);
            JsonObject k = new JsonObject();
            k.addProperty("value", Base64.getEncoder().encodeToString(sk));
            k.add("tags", new JsonObject());
            keys.add(verkey, k);
            // If the DID already exists, its record is silently replaced (keeping the old
            // metadata). libindy's create_and_store_my_did fails for a DID that is already in the
            // wallet.
            JsonObject old = dids.has(did) ? dids.getAsJsonObject(did) : null;
            JsonObject d = new JsonObject();
            d.addProperty("value", verkey);
            d.addProperty("metadata", old == null ? null : str(old, "metadata"));
            dids.add(did, d);
            w.save();
        }
        return new String[]{did, verkey};
    }

    public static String listMyDidsWithMeta(W w) {
        JsonArray a = new JsonArray();
        synchronized (w) {
            JsonObject dids = typeMap(w, DID, true);
            for (Map.Entry<String, JsonElement> e : dids.entrySet()) {
                JsonObject d = e.getValue().getAsJsonObject();
                if (str(d, "value") == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("did", e.getKey());
                o.addProperty("verkey", str(d, "value"));
                o.addProperty("tempVerkey", str(d, "tempVerkey"));
                o.addProperty("metadata", str(d, "metadata"));
                a.add(o);
            }
        }
        return a.toString();
    }

    public static Void setDidMetadata(W w, String did, String metadata) {
        return storeDid(w, did, "metadata", metadata);
    }

    /** Keeps a DID whose key the keystore plugin holds: its verkey ("value") or the new one it awaits ("tempVerkey"). */
    public static Void storeDid(W w, String did, String field, String verkey) {
        synchronized (w) {
            JsonObject dids = typeMap(w, DID, true);
            JsonObject d = dids.has(did) ? dids.getAsJsonObject(did) : new JsonObject();
            d.addProperty(field, verkey);
            dids.add(did, d);
            w.save();
        }
        return null;
    }

    /** Ends a caller's future with a failed keystore-plugin stage; on success the stage's completer has ended it. */
    public static Boolean fail(CompletableFuture<?> future, Throwable t) {
        if (t instanceof java.util.concurrent.CompletionException && t.getCause() != null) t = t.getCause();
        return t != null && future.completeExceptionally(t);
    }

    static byte[] secret(W w, String verkey) {
        return Base64.getDecoder().decode(str(rec(w, KEY, verkey), "value"));
    }

    public static String verkeyOf(W w, String did) {
        String vk = str(rec(w, DID, did), "value");
        if (vk == null) throw new Fail(212, "no key for did");
        return vk;
    }

    public static byte[] cryptoSign(W w, String verkey, byte[] msg) {
        Ed25519Signer s = new Ed25519Signer();
        synchronized (w) { s.init(true, new Ed25519PrivateKeyParameters(secret(w, verkey), 0)); }
        s.update(msg, 0, msg.length);
        return s.generateSignature();
    }

    public static Boolean cryptoVerify(String verkey, byte[] msg, byte[] sig) {
        Ed25519Signer s = new Ed25519Signer();
        s.init(false, new Ed25519PublicKeyParameters(b58d(verkey), 0));
        s.update(msg, 0, msg.length);
        return s.verifySignature(sig);
    }

    static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));

    /** Ed25519 public key to X25519: u = (1 + y) / (1 - y) mod p. */
    static byte[] xPub(String verkey) {
        byte[] le = b58d(verkey).clone();
        le[31] &= 0x7f;
        BigInteger y = new BigInteger(1, rev(le));
        BigInteger u = BigInteger.ONE.add(y).multiply(BigInteger.ONE.subtract(y).mod(P).modInverse(P)).mod(P);
        byte[] be = u.toByteArray(), o = new byte[32];
        int n = Math.min(32, be.length);
        System.arraycopy(be, be.length - n, o, 32 - n, n);
        return rev(o);
    }

    static byte[] rev(byte[] b) {
        byte[] o = new byte[b.length];
        for (int i = 0; i < b.length; i++) o[i] = b[b.length - 1 - i];
        return o;
    }

    static byte[] xPriv(byte[] seed) {
        try { return Arrays.copyOf(MessageDigest.getInstance("SHA-512").digest(seed), 32); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] dh(byte[] priv, byte[] pub) {
        byte[] r = new byte[32];
        X25519.scalarMult(priv, 0, pub, 0, r, 0);
        return r;
    }

    static byte[] kdf(byte[]... parts) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) d.update(p);
            return d.digest();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] sha256(byte[] b) { return kdf(b); }

    static byte[] aead(int mode, byte[] key, byte[] nonce, byte[] aad, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("ChaCha20-Poly1305");
            c.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
            if (aad != null) c.updateAAD(aad);
            return c.doFinal(in);
        } catch (Exception e) { throw new Fail(211, "decryption failed"); }
    }

    static byte[] seal(byte[] key, byte[] plain) {
        byte[] n = new byte[12];
        RND.nextBytes(n);
        byte[] ct = aead(Cipher.ENCRYPT_MODE, key, n, null, plain);
        byte[] o = Arrays.copyOf(n, 12 + ct.length);
        System.arraycopy(ct, 0, o, 12, ct.length);
        return o;
    }

    static byte[] unseal(byte[] key, byte[] data) {
        if (data.length < 28) throw new Fail(209, "bad data");
        return aead(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 12), null, Arrays.copyOfRange(data, 12, data.length));
    }

    /** Sealed box to a verkey: ephemeral X25519 public key, then the ciphertext. */
    public static byte[] anonCrypt(String verkey, byte[] msg) {
        byte[] eph = new byte[32], ephPub = new byte[32];
        RND.nextBytes(eph);
        X25519.scalarMultBase(eph, 0, ephPub, 0);
        byte[] rx = xPub(verkey);
        // The stub derives the key with SHA-256 over the X25519 secret and both public keys, then
        // encrypts with ChaCha20-Poly1305 under a fixed nonce. libindy's anonCrypt is a libsodium
        // sealed box (XSalsa20-Poly1305), so neither side can open the other's output.
        byte[] ct = aead(Cipher.ENCRYPT_MODE, kdf(dh(eph, rx), ephPub, rx), new byte[12], null, msg);
        byte[] o = Arrays.copyOf(ephPub, 32 + ct.length);
        System.arraycopy(ct, 0, o, 32, ct.length);
        return o;
    }

    static byte[] anonDecrypt(W w, String verkey, byte[] data) {
        byte[] ephPub = Arrays.copyOf(data, 32), rx = xPub(verkey);
        return aead(Cipher.DECRYPT_MODE, kdf(dh(xPriv(secret(w, verkey)), ephPub), ephPub, rx), new byte[12], null, Arrays.copyOfRange(data, 32, data.length));
    }

    static String b64u(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }
    static byte[] b64ud(String s) { return Base64.getUrlDecoder().decode(s); }

    /** DIDComm v1 envelope: {protected, iv, ciphertext, tag}; the content key goes to each recipient. */
    public static byte[] packMessage(W w, String receivers, String senderVk, byte[] msg) {
        byte[] cek = new byte[32], iv = new byte[12];
        RND.nextBytes(cek);
        RND.nextBytes(iv);
        JsonArray rs = new JsonArray();
        for (JsonElement r : JsonParser.parseString(receivers).getAsJsonArray()) {
            String vk = r.getAsString();
            JsonObject h = new JsonObject(), e = new JsonObject();
            h.addProperty("kid", vk);
            if (senderVk != null) {
                byte[] n = new byte[12];
                RND.nextBytes(n);
                byte[] k;
                synchronized (w) { k = kdf(dh(xPriv(secret(w, senderVk)), xPub(vk))); }
                h.addProperty("sender", b64u(anonCrypt(vk, senderVk.getBytes(StandardCharsets.UTF_8))));
                h.addProperty("iv", b64u(n));
                e.addProperty("encrypted_key", b64u(aead(Cipher.ENCRYPT_MODE, k, n, null, cek)));
            } else {
                e.addProperty("encrypted_key", b64u(anonCrypt(vk, cek)));
            }
            e.add("header", h);
            rs.add(e);
        }
        JsonObject p = new JsonObject();
        p.addProperty("enc", "xchacha20poly1305_ietf");
        p.addProperty("typ", "JWM/1.0");
        p.addProperty("alg", senderVk != null ? "Authcrypt" : "Anoncrypt");
        p.add("recipients", rs);
        String prot = b64u(p.toString().getBytes(StandardCharsets.UTF_8));
        // The header says xchacha20poly1305_ietf, but the stub encrypts with 12-byte-nonce
        // ChaCha20-Poly1305, and both its per-recipient keys and sender box differ from libindy's
        // libsodium ones. Envelopes therefore only unpack with this stub's unpackMessage.
        byte[] ct = aead(Cipher.ENCRYPT_MODE, cek, iv, prot.getBytes(StandardCharsets.US_ASCII), msg);
        JsonObject o = new JsonObject();
        o.addProperty("protected", prot);
        o.addProperty("iv", b64u(iv));
        o.addProperty("ciphertext", b64u(Arrays.copyOf(ct, ct.length - 16)));
        o.addProperty("tag", b64u(Arrays.copyOfRange(ct, ct.length - 16, ct.length)));
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] unpackMessage(W w, byte[] jwe) {
        JsonObject o = obj(new String(jwe, StandardCharsets.UTF_8));
        String prot = str(o, "protected");
        JsonObject p = obj(new String(b64ud(prot), StandardCharsets.UTF_8));
        synchronized (w) {
            JsonObject keys = typeMap(w, KEY, true);
            for (JsonElement r : p.getAsJsonArray("recipients")) {
                JsonObject h = r.getAsJsonObject().getAsJsonObject("header");
                String vk = str(h, "kid");
                if (!keys.has(vk)) continue;
                byte[] ek = b64ud(str(r.getAsJsonObject(), "encrypted_key")), cek;
                String sender = null;
                if (str(h, "sender") != null) {
                    sender = new String(anonDecrypt(w, vk, b64ud(str(h, "sender"))), StandardCharsets.UTF_8);
                    cek = aead(Cipher.DECRYPT_MODE, kdf(dh(xPriv(secret(w, vk)), xPub(sender))), b64ud(str(h, "iv")), null, ek);
                } else cek = anonDecrypt(w, vk, ek);
                byte[] ct = b64ud(str(o, "ciphertext")), tag = b64ud(str(o, "tag"));
                byte[] all = Arrays.copyOf(ct, ct.length + tag.length);
                System.arraycopy(tag, 0, all, ct.length, tag.length);
                JsonObject out = new JsonObject();
                out.addProperty("message", new String(aead(Cipher.DECRYPT_MODE, cek, b64ud(str(o, "iv")), prot.getBytes(StandardCharsets.US_ASCII), all), StandardCharsets.UTF_8));
                out.addProperty("recipient_verkey", vk);
                if (sender != null) out.addProperty("sender_verkey", sender);
                return out.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new Fail(212, "no recipient key in wallet");
    }

    static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    static String b58(byte[] b) {
        StringBuilder s = new StringBuilder();
        BigInteger n = new BigInteger(1, b), f = BigInteger.valueOf(58);
        while (n.signum() > 0) { BigInteger[] d = n.divideAndRemainder(f); s.append(ALPHABET.charAt(d[1].intValue())); n = d[0]; }
        for (int i = 0; i < b.length && b[i] == 0; i++) s.append('1');
        return s.reverse().toString();
    }

    static byte[] b58d(String s) {
        BigInteger n = BigInteger.ZERO;
        for (char c : s.toCharArray()) {
            int i = ALPHABET.indexOf(c);
            if (i < 0) throw new Fail(113, "invalid base58");
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(i));
        }
        byte[] b = n.toByteArray();
        if (b.length > 1 && b[0] == 0) b = Arrays.copyOfRange(b, 1, b.length);
        int z = 0;
        while (z < s.length() && s.charAt(z) == '1') z++;
        byte[] o = new byte[z + b.length];
        System.arraycopy(b, 0, o, z, b.length);
        return o;
    }
}
