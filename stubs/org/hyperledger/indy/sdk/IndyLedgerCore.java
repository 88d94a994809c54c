// Stand-in for libindy's pool, ledger, blob-storage and anoncreds parts (second half of the core that both
// Java wrappers share). The pool is a small in-process ledger: it keeps what is written and answers reads
// from it. Anoncreds builds, from its inputs, the JSON its callers read; there is no CL cryptography.
package org.hyperledger.indy.sdk;

import com.google.gson.*;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.hyperledger.indy.sdk.IndyCore.Fail;
import org.hyperledger.indy.sdk.IndyCore.W;
import static org.hyperledger.indy.sdk.IndyCore.*;

/**
 * Keeps pool configs, per-pool ledger maps and blob handles in static maps shared by every caller,
 * so a ledger persists for a pool name across openPoolLedger calls. submitRequest dispatches on
 * the operation type number, and writes and reads both go through that pool's one map under its
 * lock; parseResponse turns a GET reply into id, object JSON and timestamp. Anoncreds calls look
 * ledger objects up by id across every pool ledger opened, and keep master secrets, credentials
 * and a per-registry issuance counter as wallet records.
 */
public final class IndyLedgerCore {
    private IndyLedgerCore() {}

    // ---------------------------------------------------------------- pool

    static final Map<String, String> POOL_CONFIGS = new ConcurrentHashMap<>();
    /** Ledger objects by pool name, then by key ("1:did", "100:did", schema/cred-def/rev-reg ids). */
    static final Map<String, Map<String, JsonObject>> LEDGERS = new ConcurrentHashMap<>();
    static int protocolVersion = 2;

    /**
     * Real libindy requires the config to name a genesis transactions file and fails without one;
     * here any config, even null, is accepted and never read.
     */
    public static Void createPoolLedgerConfig(String name, String config) {
        if (POOL_CONFIGS.putIfAbsent(name, config == null ? "{}" : config) != null) throw new Fail(306, "pool ledger config exists");
        return null;
    }

    /**
     * Real libindy connects to the validator nodes listed in the genesis file and returns a
     * numeric pool handle; here config is ignored, nothing connects, and the pool name itself
     * serves as the handle.
     */
    public static String openPoolLedger(String name, String config) {
        if (!POOL_CONFIGS.containsKey(name)) throw new Fail(300, "pool ledger not created");
        LEDGERS.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
        return name;
    }

    public static Void setProtocolVersion(int v) {
        if (v != 1 && v != 2) throw new Fail(308, "unknown protocol version");
        protocolVersion = v;
        return null;
    }

    // ---------------------------------------------------------------- request building

    static String request(String submitter, JsonObject op) {
        JsonObject r = new JsonObject();
        r.addProperty("reqId", System.nanoTime());
        r.addProperty("identifier", submitter != null ? submitter : "LibindyDid111111111111");
        r.add("operation", op);
        r.addProperty("protocolVersion", protocolVersion);
        return r.toString();
    }

    static JsonObject op(String type, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    public static String buildNymRequest(String sub, String target, String verkey, String alias, String role) {
        return request(sub, op("1", "dest", target, "verkey", verkey, "alias", alias, "role", role));
    }

    public static String buildGetNymRequest(String sub, String target) {
        return request(sub, op("105", "dest", target));
    }

    public static String buildGetAttribRequest(String sub, String target, String raw, String hash, String enc) {
        return request(sub, op("104", "dest", target, "raw", raw, "hash", hash, "enc", enc));
    }

    public static String buildGetSchemaRequest(String sub, String id) {
        String[] p = id.split(":");
        if (p.length != 4) throw new Fail(113, "invalid schema id");
        JsonObject o = op("107", "dest", p[0]);
        JsonObject d = new JsonObject();
        d.addProperty("name", p[2]);
        d.addProperty("version", p[3]);
        o.add("data", d);
        return request(sub, o);
    }

    public static String buildGetCredDefRequest(String sub, String id) {
        String[] p = id.split(":");
        if (p.length < 5) throw new Fail(113, "invalid cred def id");
        JsonObject o = op("108", "origin", p[0], "signature_type", p[2], "tag", p[p.length - 1]);
        o.addProperty("ref", p[3]);
        return request(sub, o);
    }

    public static String buildGetRevocRegDefRequest(String sub, String id) {
        return request(sub, op("115", "id", id));
    }

    public static String buildGetRevocRegRequest(String sub, String id, long ts) {
        JsonObject o = op("116", "revocRegDefId", id);
        o.addProperty("timestamp", ts);
        return request(sub, o);
    }

    public static String buildGetRevocRegDeltaRequest(String sub, String id, long from, long to) {
        JsonObject o = op("117", "revocRegDefId", id);
        if (from >= 0) o.addProperty("from", from);
        o.addProperty("to", to);
        return request(sub, o);
    }

    /**
     * Real libindy signs indy-node's signature serialization of the request fields rather than the
     * JSON text; here the Gson JSON string is signed as it is.
     */
    public static String signRequest(W w, String did, String requestJson) {
        JsonObject r = obj(requestJson);
        r.remove("signature");
        byte[] sig;
        synchronized (w) { sig = cryptoSign(w, verkeyOf(w, did), r.toString().getBytes(StandardCharsets.UTF_8)); }
        r.addProperty("signature", b58(sig));
        return r.toString();
    }

    // ---------------------------------------------------------------- the ledger

    static JsonObject reply(JsonObject req, JsonElement data, JsonObject extra) {
        JsonObject res = extra != null ? extra : new JsonObject();
        res.add("type", req.getAsJsonObject("operation").get("type"));
        res.add("reqId", req.get("reqId"));
        res.add("identifier", req.get("identifier"));
        res.add("data", data == null ? JsonNull.INSTANCE : data);
        res.addProperty("txnTime", System.currentTimeMillis() / 1000);
        JsonObject o = new JsonObject();
        o.addProperty("op", "REPLY");
        o.add("result", res);
        return o;
    }

    static String nack(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("op", "REQNACK");
        o.addProperty("reason", reason);
        return o.toString();
    }

    static String schemaId(String did, JsonObject d) { return did + ":2:" + str(d, "name") + ":" + str(d, "version"); }

    /**
     * Real validators verify each write's signature against the submitter's verkey and check role
     * permissions. Here NYM, ATTRIB and unknown types only need a signature field to be present,
     * and it is never verified. Schema, cred-def, revocation-definition and revocation-entry
     * writes need none at all.
     */
    public static String submitRequest(String pool, String requestJson) {
        Map<String, JsonObject> led = LEDGERS.get(pool);
        if (led == null) throw new Fail(301, "pool closed");
        JsonObject req = obj(requestJson), op = req.getAsJsonObject("operation");
        String type = str(op, "type"), sub = str(req, "identifier");
        synchronized (led) {
            switch (type == null ? "" : type) {
                case "1": {
                    if (str(req, "signature") == null) return nack("missing signature");
                    JsonObject old = led.get("1:" + str(op, "dest"));
                    JsonObject nym = op.deepCopy();
                    nym.remove("type");
                    nym.addProperty("identifier", sub);
                    if (old != null && !nym.has("verkey")) nym.add("verkey", old.get("verkey"));
                    nym.addProperty("seqNo", led.size() + 1);
                    led.put("1:" + str(op, "dest"), nym);
                    return reply(req, nym, null).toString();
                }
                case "105": {
                    JsonObject nym = led.get("1:" + str(op, "dest"));
                    JsonObject x = new JsonObject();
                    x.addProperty("dest", str(op, "dest"));
                    return reply(req, nym == null ? null : new JsonPrimitive(nym.toString()), x).toString();
                }
                case "100": {
                    if (str(req, "signature") == null) return nack("missing signature");
                    JsonObject a = led.getOrDefault("100:" + str(op, "dest"), new JsonObject());
                    obj(str(op, "raw")).entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
                    led.put("100:" + str(op, "dest"), a);
                    return reply(req, op, null).toString();
                }
                case "104": {
                    JsonObject a = led.get("100:" + str(op, "dest"));
                    String raw = str(op, "raw");
                    JsonObject v = null;
                    if (a != null && raw != null && a.has(raw)) { v = new JsonObject(); v.add(raw, a.get(raw)); }
                    return reply(req, v == null ? null : new JsonPrimitive(v.toString()), null).toString();
                }
                case "101": {
                    JsonObject d = op.getAsJsonObject("data");
                    String id = schemaId(sub, d);
                    if (led.containsKey(id)) return nack("schema exists");
                    JsonObject s = new JsonObject();
                    s.addProperty("ver", "1.0");
                    s.addProperty("id", id);
                    s.add("name", d.get("name"));
                    s.add("version", d.get("version"));
                    s.add("attrNames", d.get("attr_names"));
                    s.addProperty("seqNo", led.size() + 1);
                    led.put(id, s);
                    led.put("seq:" + s.get("seqNo"), s);
                    return reply(req, s, null).toString();
                }
                case "107":
                    return reply(req, led.get(schemaId(str(op, "dest"), op.getAsJsonObject("data"))), null).toString();
                case "102": {
                    JsonObject c = new JsonObject();
                    String id = sub + ":3:" + str(op, "signature_type") + ":" + str(op, "ref") + ":" + str(op, "tag");
                    c.addProperty("ver", "1.0");
                    c.addProperty("id", id);
                    c.addProperty("schemaId", str(op, "ref"));
                    c.add("type", op.get("signature_type"));
                    c.add("tag", op.get("tag"));
                    c.add("value", op.get("data"));
                    led.put(id, c);
                    return reply(req, c, null).toString();
                }
                case "108":
                    return reply(req, led.get(str(op, "origin") + ":3:" + str(op, "signature_type") + ":" + str(op, "ref") + ":" + str(op, "tag")), null).toString();
                case "113": {
                    JsonObject d = op.deepCopy();
                    d.remove("type");
                    d.addProperty("ver", "1.0");
                    led.put(str(op, "id"), d);
                    return reply(req, d, null).toString();
                }
                case "115":
                    return reply(req, led.get(str(op, "id")), null).toString();
                case "114": {
                    JsonObject e = led.getOrDefault("114:" + str(op, "revocRegDefId"), new JsonObject());
                    JsonArray list = e.has("entries") ? e.getAsJsonArray("entries") : new JsonArray();
                    JsonObject entry = op.getAsJsonObject("value").deepCopy();
                    entry.addProperty("txnTime", System.currentTimeMillis() / 1000);
                    list.add(entry);
                    e.add("entries", list);
                    led.put("114:" + str(op, "revocRegDefId"), e);
                    return reply(req, entry, null).toString();
                }
                case "116":
                case "117": {
                    JsonObject e = led.get("114:" + str(op, "revocRegDefId"));
                    long to = op.has("to") ? op.get("to").getAsLong() : op.get("timestamp").getAsLong();
                    long from = op.has("from") ? op.get("from").getAsLong() : -1;
                    Set<Integer> issued = new TreeSet<>(), revoked = new TreeSet<>();
                    String accum = null;
                    long ts = 0;
                    if (e != null) for (JsonElement x : e.getAsJsonArray("entries")) {
                        JsonObject en = x.getAsJsonObject();
                        long t = en.get("txnTime").getAsLong();
                        if (t > to) break;
                        accum = str(en, "accum");
                        ts = t;
                        if (t <= from) continue;
                        for (String k : new String[]{"issued", "revoked"})
                            if (en.has(k)) for (JsonElement i : en.getAsJsonArray(k)) {
                                (k.equals("issued") ? issued : revoked).add(i.getAsInt());
                                (k.equals("issued") ? revoked : issued).remove(i.getAsInt());
                            }
                    }
                    if (accum == null) return reply(req, null, null).toString();
                    JsonObject value = new JsonObject(), d = new JsonObject();
                    value.addProperty("accum", accum);
                    if ("117".equals(type)) {
                        value.add("issued", GSON.toJsonTree(issued));
                        value.add("revoked", GSON.toJsonTree(revoked));
                    }
                    d.addProperty("revocRegDefId", str(op, "revocRegDefId"));
                    d.add("value", value);
                    d.addProperty("timestamp", ts);
                    return reply(req, d, null).toString();
                }
                default: {
                    if (str(req, "signature") == null) return nack("missing signature");
                    led.put(type + ":" + str(req, "reqId"), op);
                    return reply(req, op, null).toString();
                }
            }
        }
    }

    /** [id, objectJson, timestamp] of a GET reply; a missing object fails with LedgerNotFound (309). */
    public static String[] parseResponse(String response) {
        JsonObject res = obj(response).getAsJsonObject("result");
        JsonElement d = res == null ? null : res.get("data");
        if (d == null || d.isJsonNull()) throw new Fail(309, "ledger object not found");
        JsonObject o = d.getAsJsonObject();
        String type = str(res, "type");
        if ("116".equals(type) || "117".equals(type)) {
            JsonObject v = new JsonObject();
            v.addProperty("ver", "1.0");
            v.add("value", o.get("value"));
            return new String[]{str(o, "revocRegDefId"), v.toString(), str(o, "timestamp")};
        }
        return new String[]{str(o, "id"), o.toString(), null};
    }

    // ---------------------------------------------------------------- blob storage

    static final Map<Integer, String> BLOBS = new ConcurrentHashMap<>();

    /**
     * Real libindy opens a tails-file reader of the given type and validates its config; here type
     * is ignored, only base_dir is kept and no file is read.
     */
    public static int openBlob(String type, String config) {
        int h = HANDLES.getAndIncrement();
        BLOBS.put(h, str(obj(config), "base_dir") + "");
        return h;
    }

    // ---------------------------------------------------------------- anoncreds

    static final String MS = "Indy::MasterSecret", CRED = "Indy::Credential", REVCNT = "Indy::RevocationRegistryInfo";

    static String uuid() { return UUID.randomUUID().toString(); }

    public static String proverCreateMasterSecret(W w, String id) {
        String msId = id != null ? id : uuid();
        try { addRecord(w, MS, msId, b64u(random32()), null); }
        catch (Fail e) { throw new Fail(404, "master secret exists"); }
        return msId;
    }

    static byte[] random32() { byte[] b = new byte[32]; RND.nextBytes(b); return b; }

    static String nonce() { return new BigInteger(80, RND).toString(); }

    static JsonObject ledgerObject(String id) {
        for (Map<String, JsonObject> led : LEDGERS.values()) if (led.containsKey(id)) return led.get(id);
        return null;
    }

    /**
     * Real libindy reads the cred def and its key-correctness proof from the issuer's wallet,
     * where issuerCreateAndStoreCredentialDef put them; here the cred def comes from any opened
     * pool ledger and the proof fields are random numbers.
     */
    public static String issuerCreateCredentialOffer(W w, String credDefId) {
        JsonObject cd = ledgerObject(credDefId);
        if (cd == null) throw new Fail(212, "cred def not found");
        JsonArray xr = new JsonArray();
        JsonElement value = cd.get("value");
        JsonObject r = value != null && value.isJsonObject() && value.getAsJsonObject().has("primary")
                ? value.getAsJsonObject().getAsJsonObject("primary").getAsJsonObject("r") : new JsonObject();
        for (String name : r.keySet()) { JsonArray p = new JsonArray(); p.add(name); p.add(nonce()); xr.add(p); }
        JsonObject kcp = new JsonObject();
        kcp.addProperty("c", nonce());
        kcp.addProperty("xz_cap", nonce());
        kcp.add("xr_cap", xr);
        JsonObject o = new JsonObject();
        // The cred def names its schema by seqNo; the offer carries the schema id, as libindy gives it.
        JsonObject schema = ledgerObject("seq:" + str(cd, "schemaId"));
        o.addProperty("schema_id", schema != null ? str(schema, "id") : str(cd, "schemaId"));
        o.addProperty("cred_def_id", credDefId);
        o.add("key_correctness_proof", kcp);
        o.addProperty("nonce", nonce());
        return o.toString();
    }

    /** [request, metadata] */
    public static String[] proverCreateCredentialReq(W w, String proverDid, String offer, String credDef, String msId) {
        // Real libindy blinds the master secret against the cred def and offer; here credDef is
        // ignored, the master secret is only looked up and the blinded fields are empty objects.
        rec(w, MS, msId);
        JsonObject of = obj(offer), req = new JsonObject(), meta = new JsonObject();
        req.addProperty("prover_did", proverDid);
        req.addProperty("cred_def_id", str(of, "cred_def_id"));
        req.add("blinded_ms", new JsonObject());
        req.add("blinded_ms_correctness_proof", new JsonObject());
        req.addProperty("nonce", nonce());
        meta.add("master_secret_blinding_data", new JsonObject());
        meta.addProperty("nonce", str(req, "nonce"));
        meta.addProperty("master_secret_name", msId);
        return new String[]{req.toString(), meta.toString()};
    }

    /** [credential, revocId, revocRegDelta] */
    public static String[] issuerCreateCredential(W w, String offer, String req, String values, String revRegId, int blobHandle) {
        // Real libindy signs the values with the issuer's private cred-def key and reads the tails
        // file through blobHandle for revocation; here req and blobHandle are ignored, the
        // signature parts are empty and the delta's accumulator is a random number.
        JsonObject of = obj(offer), vals = obj(values), cred = new JsonObject();
        String revId = null, delta = null;
        if (revRegId != null) {
            JsonObject def = ledgerObject(revRegId);
            int max = def == null ? Integer.MAX_VALUE : def.getAsJsonObject("value").get("maxCredNum").getAsInt();
            int next;
            synchronized (w) {
                JsonObject t = typeMap(w, REVCNT, true);
                next = t.has(revRegId) ? Integer.parseInt(str(t.getAsJsonObject(revRegId), "value")) + 1 : 1;
                if (next > max) throw new Fail(400, "revocation registry full");
                JsonObject r = new JsonObject();
                r.addProperty("value", String.valueOf(next));
                r.add("tags", new JsonObject());
                t.add(revRegId, r);
                w.save();
            }
            revId = String.valueOf(next);
            JsonObject dv = new JsonObject(), d = new JsonObject();
            dv.addProperty("accum", nonce());
            dv.add("issued", GSON.toJsonTree(Collections.singletonList(next)));
            dv.add("revoked", new JsonArray());
            d.addProperty("ver", "1.0");
            d.add("value", dv);
            delta = d.toString();
        }
        for (Map.Entry<String, JsonElement> e : vals.entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            if (!v.has("encoded")) v.addProperty("encoded", encode(str(v, "raw")));
        }
        cred.addProperty("schema_id", str(of, "schema_id"));
        cred.addProperty("cred_def_id", str(of, "cred_def_id"));
        cred.addProperty("rev_reg_id", revRegId);
        cred.add("values", vals);
        JsonObject sig = new JsonObject();
        sig.add("p_credential", new JsonObject());
        if (revId != null) { JsonObject rc = new JsonObject(); rc.addProperty("i", Integer.parseInt(revId)); sig.add("r_credential", rc); }
        else sig.add("r_credential", JsonNull.INSTANCE);
        cred.add("signature", sig);
        cred.add("signature_correctness_proof", new JsonObject());
        cred.add("rev_reg", JsonNull.INSTANCE);
        cred.add("witness", JsonNull.INSTANCE);
        return new String[]{cred.toString(), revId, delta};
    }

    /** Indy's attribute encoding: integers as they are, anything else as the decimal SHA-256. */
    static String encode(String raw) {
        if (raw != null && raw.matches("-?\\d{1,9}")) return raw;
        return new BigInteger(1, sha256((raw == null ? "None" : raw).getBytes(StandardCharsets.UTF_8))).toString();
    }

    public static String proverStoreCredential(W w, String credId, String reqMeta, String cred, String credDef, String revRegDef) {
        // Real libindy checks the credential's signature against credDef and revRegDef and
        // processes it with reqMeta before storing, and it lowercases attribute names and drops
        // their spaces in tag names; here all three arguments are ignored and names are tagged as
        // written.
        String id = credId != null ? credId : uuid();
        JsonObject c = obj(cred), info = new JsonObject(), attrs = new JsonObject(), tags = new JsonObject();
        info.addProperty("referent", id);
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("values").entrySet()) {
            String raw = str(e.getValue().getAsJsonObject(), "raw");
            attrs.addProperty(e.getKey(), raw);
            tags.addProperty("attr::" + e.getKey() + "::marker", "1");
            tags.addProperty("attr::" + e.getKey() + "::value", raw);
        }
        info.add("attrs", attrs);
        for (String k : new String[]{"schema_id", "cred_def_id", "rev_reg_id"}) {
            info.addProperty(k, str(c, k));
            if (str(c, k) != null) tags.addProperty(k, str(c, k));
        }
        JsonElement rc = c.getAsJsonObject("signature").get("r_credential");
        info.addProperty("cred_rev_id", rc == null || rc.isJsonNull() ? null : str(rc.getAsJsonObject(), "i"));
        String[] s = str(c, "schema_id") == null ? new String[0] : str(c, "schema_id").split(":");
        if (s.length == 4) { tags.addProperty("schema_issuer_did", s[0]); tags.addProperty("schema_name", s[2]); tags.addProperty("schema_version", s[3]); }
        tags.addProperty("issuer_did", str(c, "cred_def_id") == null ? null : str(c, "cred_def_id").split(":")[0]);
        JsonObject val = new JsonObject();
        val.add("info", info);
        val.add("values", c.get("values"));
        addRecord(w, CRED, id, val.toString(), tags.toString());
        return id;
    }

    public static String proverGetCredential(W w, String credId) {
        synchronized (w) { return obj(str(rec(w, CRED, credId), "value")).get("info").toString(); }
    }

    public static String proverGetCredentials(W w, String filter) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonElement> e : query(w, CRED, obj(filter)))
            a.add(obj(str(e.getValue().getAsJsonObject(), "value")).get("info"));
        return a.toString();
    }

    public static Void proverDeleteCredential(W w, String credId) {
        return deleteRecord(w, CRED, credId);
    }

    /** An open proof-request search: per referent, the credentials that hold the asked attributes, and a cursor. */
    public static final class PS {
        final Map<String, List<JsonObject>> found = new HashMap<>();
        final Map<String, Integer> pos = new HashMap<>();
        final Map<String, JsonElement> intervals = new HashMap<>();
    }

    public static PS openProofSearch(W w, String proofReq, String extraQuery) {
        JsonObject pr = obj(proofReq), extra = obj(extraQuery);
        PS ps = new PS();
        for (String group : new String[]{"requested_attributes", "requested_predicates"}) {
            if (!pr.has(group)) continue;
            for (Map.Entry<String, JsonElement> e : pr.getAsJsonObject(group).entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                List<String> names = new ArrayList<>();
                if (a.has("name")) names.add(str(a, "name"));
                if (a.has("names")) for (JsonElement n : a.getAsJsonArray("names")) names.add(n.getAsString());
                JsonObject q = extra.has(e.getKey()) ? extra.getAsJsonObject(e.getKey()) : new JsonObject();
                for (String n : names) q.addProperty("attr::" + n + "::marker", "1");
                List<JsonObject> rows = new ArrayList<>();
                for (Map.Entry<String, JsonElement> c : query(w, CRED, q)) {
                    JsonObject tags = c.getValue().getAsJsonObject().getAsJsonObject("tags");
                    if (restricted(a.get("restrictions"), tags))
                        rows.add(obj(str(c.getValue().getAsJsonObject(), "value")).getAsJsonObject("info"));
                }
                ps.found.put(e.getKey(), rows);
                ps.intervals.put(e.getKey(), a.has("non_revoked") ? a.get("non_revoked") : pr.get("non_revoked"));
            }
        }
        return ps;
    }

    /** Restrictions are a list (any may match) of flat equality maps over the credential's tags. */
    static boolean restricted(JsonElement r, JsonObject tags) {
        // Real libindy reads restrictions as WQL with operators such as $or, $and and $in; here
        // only flat equality on tag values is checked.
        if (r == null || r.isJsonNull()) return true;
        JsonArray list = r.isJsonArray() ? r.getAsJsonArray() : new JsonArray();
        if (r.isJsonObject()) list.add(r);
        if (list.size() == 0) return true;
        for (JsonElement x : list) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> c : x.getAsJsonObject().entrySet())
                ok &= Objects.equals(str(tags, c.getKey()), c.getValue().getAsString());
            if (ok) return true;
        }
        return false;
    }

    public static String fetchProofSearch(PS ps, String referent, int count) {
        List<JsonObject> rows = ps.found.get(referent);
        if (rows == null) throw new Fail(113, "unknown referent");
        int p = ps.pos.getOrDefault(referent, 0);
        JsonArray a = new JsonArray();
        for (; count > 0 && p < rows.size(); count--, p++) {
            JsonObject o = new JsonObject();
            o.add("cred_info", rows.get(p));
            o.add("interval", ps.intervals.get(referent) == null ? JsonNull.INSTANCE : ps.intervals.get(referent));
            a.add(o);
        }
        ps.pos.put(referent, p);
        return a.toString();
    }

    public static String proverCreateProof(W w, String proofReq, String requestedCreds, String msId, String schemas, String credDefs, String revStates) {
        // Real libindy needs schemas, credDefs and revStates to hold an entry for every credential
        // used; here all three are ignored.
        rec(w, MS, msId);
        JsonObject pr = obj(proofReq), rc = obj(requestedCreds);
        JsonArray identifiers = new JsonArray(), proofs = new JsonArray();
        Map<String, Integer> index = new HashMap<>();
        JsonObject rp = new JsonObject(), revealed = new JsonObject(), unrevealed = new JsonObject(), preds = new JsonObject();
        rp.add("self_attested_attrs", rc.has("self_attested_attributes") ? rc.get("self_attested_attributes") : new JsonObject());
        for (String group : new String[]{"requested_attributes", "requested_predicates"}) {
            if (!rc.has(group)) continue;
            for (Map.Entry<String, JsonElement> e : rc.getAsJsonObject(group).entrySet()) {
                JsonObject sel = e.getValue().getAsJsonObject();
                String credId = str(sel, "cred_id"), key = credId + "@" + str(sel, "timestamp");
                JsonObject val;
                synchronized (w) { val = obj(str(rec(w, CRED, credId), "value")); }
                JsonObject info = val.getAsJsonObject("info");
                Integer idx = index.get(key);
                if (idx == null) {
                    idx = identifiers.size();
                    index.put(key, idx);
                    JsonObject id = new JsonObject();
                    for (String k : new String[]{"schema_id", "cred_def_id", "rev_reg_id"}) id.add(k, info.get(k));
                    id.add("timestamp", sel.has("timestamp") ? sel.get("timestamp") : JsonNull.INSTANCE);
                    identifiers.add(id);
                    JsonObject eq = new JsonObject(), primary = new JsonObject(), proof = new JsonObject();
                    eq.add("revealed_attrs", new JsonObject());
                    primary.add("eq_proof", eq);
                    primary.add("ge_proofs", new JsonArray());
                    proof.add("primary_proof", primary);
                    proof.add("non_revoc_proof", sel.has("timestamp") && str(info, "rev_reg_id") != null ? new JsonObject() : JsonNull.INSTANCE);
                    proofs.add(proof);
                }
                JsonObject primary = proofs.get(idx).getAsJsonObject().getAsJsonObject("primary_proof");
                JsonObject asked = pr.getAsJsonObject(group).getAsJsonObject(e.getKey());
                JsonObject values = val.getAsJsonObject("values");
                if (group.equals("requested_predicates")) {
                    String name = str(asked, "name");
                    long have = Long.parseLong(str(values.getAsJsonObject(name), "raw")), want = asked.get("p_value").getAsLong();
                    String t = str(asked, "p_type");
                    boolean ok = ">=".equals(t) ? have >= want : ">".equals(t) ? have > want : "<=".equals(t) ? have <= want : have < want;
                    if (!ok) throw new Fail(113, "predicate not satisfied");
                    JsonObject ge = new JsonObject(), p = new JsonObject();
                    p.addProperty("attr_name", name);
                    p.addProperty("p_type", t);
                    p.addProperty("value", want);
                    ge.add("predicate", p);
                    primary.getAsJsonArray("ge_proofs").add(ge);
                    JsonObject s = new JsonObject();
                    s.addProperty("sub_proof_index", idx);
                    preds.add(e.getKey(), s);
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("sub_proof_index", idx);
                if (!flag(sel, "revealed", true)) { unrevealed.add(e.getKey(), s); continue; }
                String name = str(asked, "name");
                JsonObject v = values.getAsJsonObject(name);
                s.add("raw", v.get("raw"));
                s.add("encoded", v.get("encoded"));
                revealed.add(e.getKey(), s);
                primary.getAsJsonObject("eq_proof").getAsJsonObject("revealed_attrs").add(name, v.get("encoded"));
            }
        }
        rp.add("revealed_attrs", revealed);
        rp.add("unrevealed_attrs", unrevealed);
        rp.add("predicates", preds);
        JsonObject proof = new JsonObject(), agg = new JsonObject(), out = new JsonObject();
        agg.addProperty("c_hash", nonce());
        agg.add("c_list", new JsonArray());
        proof.add("proofs", proofs);
        proof.add("aggregated_proof", agg);
        out.add("proof", proof);
        out.add("requested_proof", rp);
        out.add("identifiers", identifiers);
        return out.toString();
    }

    /** Checks what proverCreateProof built: every asked referent answered, encodings agree, ledger objects given. */
    public static Boolean verifierVerifyProof(String proofReq, String proof, String schemas, String credDefs, String revRegDefs, String revRegs) {
        // Real verification also checks non-revocation against revRegDefs and revRegs; here both
        // are ignored and only the proof's agreement with the request and with itself is checked.
        JsonObject pr = obj(proofReq), p = obj(proof), rp = p.getAsJsonObject("requested_proof"), sc = obj(schemas), cd = obj(credDefs);
        JsonArray ids = p.getAsJsonArray("identifiers"), proofs = p.getAsJsonObject("proof").getAsJsonArray("proofs");
        for (JsonElement i : ids)
            if (!sc.has(str(i.getAsJsonObject(), "schema_id")) || !cd.has(str(i.getAsJsonObject(), "cred_def_id"))) return false;
        if (pr.has("requested_attributes")) for (Map.Entry<String, JsonElement> e : pr.getAsJsonObject("requested_attributes").entrySet()) {
            JsonObject r = rp.getAsJsonObject("revealed_attrs").getAsJsonObject(e.getKey());
            if (r == null) {
                if (!rp.getAsJsonObject("unrevealed_attrs").has(e.getKey()) && !rp.getAsJsonObject("self_attested_attrs").has(e.getKey())) return false;
                continue;
            }
            String name = str(e.getValue().getAsJsonObject(), "name");
            JsonObject eq = proofs.get(r.get("sub_proof_index").getAsInt()).getAsJsonObject().getAsJsonObject("primary_proof").getAsJsonObject("eq_proof");
            if (!encode(str(r, "raw")).equals(str(r, "encoded")) || !str(r, "encoded").equals(str(eq.getAsJsonObject("revealed_attrs"), name))) return false;
        }
        if (pr.has("requested_predicates")) for (Map.Entry<String, JsonElement> e : pr.getAsJsonObject("requested_predicates").entrySet()) {
            JsonObject r = rp.getAsJsonObject("predicates").getAsJsonObject(e.getKey()), asked = e.getValue().getAsJsonObject();
            if (r == null) return false;
            boolean found = false;
            for (JsonElement ge : proofs.get(r.get("sub_proof_index").getAsInt()).getAsJsonObject().getAsJsonObject("primary_proof").getAsJsonArray("ge_proofs")) {
                JsonObject q = ge.getAsJsonObject().getAsJsonObject("predicate");
                found |= str(q, "attr_name").equals(str(asked, "name")) && str(q, "p_type").equals(str(asked, "p_type")) && q.get("value").getAsLong() == asked.get("p_value").getAsLong();
            }
            if (!found) return false;
        }
        return true;
    }

    public static String createRevocationState(int blobHandle, String revRegDef, String delta, long ts, String credRevId) {
        // Real libindy computes the witness for credRevId from the tails file and the delta; here
        // revRegDef is ignored, the blob handle is only checked to exist and omega is a random
        // number.
        if (!BLOBS.containsKey(blobHandle)) throw new Fail(113, "invalid blob handle");
        JsonObject d = obj(delta), s = new JsonObject(), wit = new JsonObject();
        JsonObject v = d.has("value") ? d.getAsJsonObject("value") : new JsonObject();
        wit.addProperty("omega", nonce());
        s.add("witness", wit);
        JsonObject reg = new JsonObject();
        reg.add("accum", v.get("accum"));
        s.add("rev_reg", reg);
        s.addProperty("timestamp", ts);
        s.addProperty("cred_rev_id", credRevId);
        return s.toString();
    }
}
