/*
 * Connects a wallet library to a custom storage type named "keystore" and forwards key, DID,
 * credential and message operations to the ScwDidService singleton. initWallet initializes LibIndy
 * if needed and then registers the "keystore" storage backed by WalletStorageImpl; a storage type
 * that is already registered also counts as success. getKeystoreConfig rewrites a wallet config so
 * that it selects that storage type. getKeystoreCredentials blocks until the service supplies the
 * storage key and wraps that key as credentials JSON. Every other override passes its arguments to
 * the service unchanged and returns the service's future as it is.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import com.google.gson.Gson;
import com.samsung.hyperledger.indy.sdk.IndyException;
import com.samsung.hyperledger.indy.sdk.LibIndy;
import com.samsung.hyperledger.indy.sdk.wallet.DuplicateWalletTypeException;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class SSIKeystoreSecurePluginImpl implements SSIKeystoreSecurePlugin {
    /**
     * Gson uses the public field names as JSON keys, so key and key_derivation_method must keep
     * these exact spellings.
     */
    public class WalletCredentials {
        public String key;
        public String key_derivation_method;

        public WalletCredentials(String key, String key_derivation_method) {
            this.key = key;
            this.key_derivation_method = key_derivation_method;
        }
    }

    /**
     * Gson leaves out null fields by default, so the derivation method is omitted; for example, a
     * key of "abc" serializes to {"key":"abc"}.
     */
    private String toWalletCredentialsJson(String key) {
        Gson gson = new Gson();
        WalletCredentials walletCredentials = new WalletCredentials(key, null);
        return gson.toJson(walletCredentials);
    }

    /**
     * Despite the parameter name, the argument becomes the wallet key; getKeystoreCredentials
     * passes the storage key here.
     */
    public String getWalletCredentials(String type) {
        return toWalletCredentialsJson(type);
    }

    /**
     * Serialized as the nested storage_config object of a wallet config, holding only a path.
     */
    public class StorageConfig {
        public String path;

        public StorageConfig(String path) {
            this.path = path;
        }
    }

    /**
     * The field names mirror the JSON keys id, storage_type and storage_config that
     * getKeystoreConfig parses and writes back.
     */
    public class WalletConfig {
        public String id; // id of wallet instance

        public String storage_type; // type of wallet storage

        public StorageConfig storage_config; // configuration of wallet storage

        public WalletConfig(String id, String storage_type, StorageConfig storage_config) {
            this.id = id;
            this.storage_type = storage_type;
            this.storage_config = storage_config;
        }
    }

    private static final String TAG = SSIKeystoreSecurePluginImpl.class.getSimpleName();

    /**
     * The returned future completes with true once the storage type is registered or was already
     * registered, and it completes exceptionally on any other registration failure.
     */
    public CompletableFuture<Boolean> initWallet() {
        // The isInitialized check keeps LibIndy.init from running again on later calls.
        if (!LibIndy.isInitialized()) {
            LibIndy.init();
            DidLog.d(TAG, "initWallet() (!LibIndy.isInitialized())");
        }

        DidLog.d(TAG, "initWallet() init Keystore");

        // registerWallet completes with null, so returnTrue turns that success into Boolean.TRUE.
        return registerWallet()
                .thenApply(SSIKeystoreSecurePluginImpl::returnTrue);
    }

    @Override
    public String getKeystoreConfig(String config) {
        Gson gson = new Gson();
        // Gson drops any JSON keys that WalletConfig does not declare, so they are absent from the
        // result; the input must be a JSON object.
        WalletConfig walletConfig = gson.fromJson(config, WalletConfig.class);
        // Overwrites any storage type the caller supplied; for example, {"id":"w1"} becomes
        // {"id":"w1","storage_type":"keystore"}, and a null storage_config is omitted.
        walletConfig.storage_type = "keystore";

        String result = gson.toJson(walletConfig);

        return result;
    }

    @Override
    public String getKeystoreCredentials(String config) {
        // get() blocks the calling thread until the storage key future finishes; on failure the
        // method logs the error and returns null instead of throwing.
        try {
            return ScwDidService.getInstance().getStorageKey()
                    .thenApply(this::getWalletCredentials)
                    .get();
        } catch (ExecutionException e) {
            DidLog.e(TAG, "getKeystoreCredentials() exception : " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get() cleared, so code further up the stack can
            // still see the interruption.
            Thread.currentThread().interrupt();
            DidLog.e(TAG, "getKeystoreCredentials() exception : " + e.getMessage());
        }

        return null;
    }

    /**
     * Adapter for thenApply that ignores the Void result.
     */
    public static Boolean returnTrue(Void x) {
        return Boolean.TRUE;
    }

    /**
     * complete returns true only if this call moved the future to done; the value is discarded by
     * the chain.
     */
    public static Boolean completeFuture(CompletableFuture<Void> future, Void x) {
        return future.complete(null);
    }

    // An already registered storage type counts as success
    public static Boolean handleRegisterError(CompletableFuture<Void> future, Throwable th) {
        // Failures raised inside a future chain arrive wrapped, so the cause is checked rather
        // than th itself.
        if (th.getCause() instanceof DuplicateWalletTypeException) {
            future.complete(null);
        } else {
            DidLog.d(TAG, th);
            future.completeExceptionally(th);
        }

        // The exceptionally stage's value goes unused; the outcome reaches callers only through
        // future.
        return null;
    }

    /**
     * A separate future lets a synchronous IndyException and an asynchronous failure reach the
     * caller the same way.
     */
    private CompletableFuture<Void> registerWallet() {
        CompletableFuture<Void> future = new CompletableFuture<>();

        DidLog.d(TAG, "registerWallet(), Wallet.registerWalletStorage");

        try {
            // The chain built here is not kept; its only effect is to settle future through
            // completeFuture or handleRegisterError.
            Wallet.registerWalletStorage("keystore", new WalletStorageImpl())
                    .thenApply(x -> completeFuture(future, x))
                    .exceptionally(th -> handleRegisterError(future, th));
        } catch (IndyException e) {
            DidLog.e(TAG, "IndyException : " + e.getMessage());
            future.completeExceptionally(e);
        }

        return future;
    }

    @Override
    public CompletableFuture<byte[]> anonDecrypt(int wallet_handle, String recipient_vk, byte[] encrypted_msg) {
        // The service singleton is looked up on each call rather than cached in a field.
        return ScwDidService.getInstance().anonDecrypt(wallet_handle, recipient_vk, encrypted_msg);
    }

    @Override
    public CompletableFuture<byte[]> authCrypt(int wallet_handle, String sender_vk, String recipient_vk, byte[] msg) {
        return ScwDidService.getInstance().authCrypt(wallet_handle, sender_vk, recipient_vk, msg);
    }

    @Override
    public CompletableFuture<AuthDecryptResult> authDecrypt(int wallet_handle, String recipient_vk, byte[] encrypted_msg) {
        return ScwDidService.getInstance().authDecrypt(wallet_handle, recipient_vk, encrypted_msg);
    }

    @Override
    public CompletableFuture<CredentialReqSecure> createCredentialReqSecure(int wallet_handle, String prover_did, String cred_offer_json, String cred_def_json, String master_secret_id) {
        return ScwDidService.getInstance().createCredentialReqSecure(wallet_handle, prover_did, cred_offer_json, cred_def_json, master_secret_id);
    }

    @Override
    public CompletableFuture<String> createKey(int wallet_handle, String keyJson) {
        return ScwDidService.getInstance().createKey(wallet_handle, keyJson);
    }

    @Override
    public CompletableFuture<String> createMasterSecret(int wallet_handle, String master_secret_id) {
        return ScwDidService.getInstance().createMasterSecret(wallet_handle, master_secret_id);
    }

    @Override
    public CompletableFuture<DidVerKeyPair> createMyDid(int wallet_handle, String my_did_json) {
        return ScwDidService.getInstance().createMyDid(wallet_handle, my_did_json);
    }

    @Override
    public CompletableFuture<String> createProofFinalizeSecure(int wallet_handle, String proof_req_json, String requested_credentials_json) {
        return ScwDidService.getInstance().createProofFinalizeSecure(wallet_handle, proof_req_json, requested_credentials_json);
    }

    @Override
    public CompletableFuture<String> createProofInitSecure(int wallet_handle, String proof_req_json) {
        return ScwDidService.getInstance().createProofInitSecure(wallet_handle, proof_req_json);
    }

    @Override
    public CompletableFuture<String> createStoreCredentialSecure(int wallet_handle, String cred_def_json, String cred_req_json, String masterSecretId, String credDefId) {
        return ScwDidService.getInstance().createStoreCredentialSecure(wallet_handle, cred_def_json, cred_req_json, masterSecretId, credDefId);
    }

    @Override
    public CompletableFuture<byte[]> cryptoSign(int wallet_handle, String signer_vk, byte[] message_raw) {
        return ScwDidService.getInstance().cryptoSign(wallet_handle, signer_vk, message_raw);
    }

    @Override
    public CompletableFuture<Void> finalizeExportWallet(int walletHandle, boolean result) {
        return ScwDidService.getInstance().finalizeExportWallet(walletHandle, result);
    }

    @Override
    public CompletableFuture<String> getKeystoreSecretInfo(int wallet_handle, ArrayList<String> data) {
        return ScwDidService.getInstance().getKeystoreSecretInfo(wallet_handle, data);
    }

    @Override
    public CompletableFuture<String> multiSignRequest(int wallet_handle, String submitter_did, String to_sign, String key_alias) {
        return ScwDidService.getInstance().multiSignRequest(wallet_handle, submitter_did, to_sign, key_alias);
    }

    @Override
    public CompletableFuture<byte[]> packMessage(int wallet_handle, String receiver_vks, String my_vk, byte[] message_raw) {
        return ScwDidService.getInstance().packMessage(wallet_handle, receiver_vks, my_vk, message_raw);
    }

    @Override
    public CompletableFuture<String> signRequest(int wallet_handle, String submitter_did, String to_sign) {
        return ScwDidService.getInstance().signRequest(wallet_handle, submitter_did, to_sign);
    }

    @Override
    public CompletableFuture<byte[]> unpackMessage(int wallet_handle, byte[] jwe_json) {
        return ScwDidService.getInstance().unpackMessage(wallet_handle, jwe_json);
    }
}
