package com.samsung.sdk.did.initialdidassociation;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/**
 *
 * Plugin is implemented by applications to perform secure keystore operations.
 * <p>
 */
public interface SSIKeystoreSecurePlugin {

    /**
     * This holds the verkey and did information returned together by createMyDid.
     */
    class DidVerKeyPair {
        /**
         * Nested classes in an interface are implicitly public and static. Both fields are set
         * only here and have no setters.
         */
        public DidVerKeyPair(String did, String verKey) {
            // No validation: a null or empty did and verKey are stored as they come.
            this.did = did;
            this.verKey = verKey;
        }

        public String getDid() {
            return did;
        }

        public String getVerKey() {
            return verKey;
        }

        private String did;
        private String verKey;
    }

    /**
     * This holds the values returned together by createCredentialReqSecure:
     *      "c_str", : String format
     *      "m_cap_str", : String format
     *      "u_str": String format
     *      "v_dash_cap_str",: String format
     */
    class CredentialReqSecure {

        /**
         * Argument order is u, c, v_dash_cap, m_cap, unlike the order listed above; all four are
         * Strings, so swapped arguments still compile.
         */
        public CredentialReqSecure(String u_str, String c_str, String v_dash_cap_str, String m_cap_str) {
            // Each argument is stored as given, with no parsing or null checks.
            this.u_str = u_str;
            this.c_str = c_str;
            this.v_dash_cap_str = v_dash_cap_str;
            this.m_cap_str = m_cap_str;
        }

        /**
         * Getter names drop the underscores and capitalise each part, so v_dash_cap_str is read
         * through getVDashCapStr.
         */
        public String getCStr() {
            return c_str;
        }

        public String getMCapStr() {
            return m_cap_str;
        }

        public String getUStr() {
            return u_str;
        }

        public String getVDashCapStr() {
            return v_dash_cap_str;
        }

        /**
         * Assigned only in the constructor; no setters exist, so values stay as first passed.
         */
        private String u_str;
        private String c_str;
        private String v_dash_cap_str;
        private String m_cap_str;
    }

    /**
     * Result of authDecrypt: the sender verkey with the decrypted bytes; neither value is checked
     * for null.
     */
    class AuthDecryptResult {
        public AuthDecryptResult(String theirVk, byte[] decryptedMessage) {
            this.theirVk = theirVk;
            // The array is stored as given, not copied; later writes by the caller show through
            // getDecryptedMessage.
            this.decryptedMessage = decryptedMessage;
        }

        public byte[] getDecryptedMessage() {
            // Returns the stored array itself, so callers that modify it change the contents of
            // this result.
            return decryptedMessage;
        }

        public String getTheirVk() {
            return theirVk;
        }

        private String theirVk;
        private byte[] decryptedMessage;
    }

    /***
     * Create and store a new master secret in the wallet
     * @param handle wallet handle (created by open_wallet).
     * @param masterSecretId New master id
     * @return OUT: id of generated master secret
     */
    CompletableFuture<String> createMasterSecret(int handle, String masterSecretId);

    /***
     * Create and store a new DID by myDid json in the wallet
     * @param handle wallet handle (created by open_wallet).
     * @param didJson Identity information as json format.
     * @return Did Id and verkey pair.
     */
    CompletableFuture<DidVerKeyPair> createMyDid(int handle, String didJson);

    /***
     * Create credential request
     * @param handle wallet handle (created by open_wallet).
     * @param proverDid DID of Prover
     * @param credDefJson Credential Definition Json
     * @param masterSecretId Id of master secret in wallet
     * @param credOfferJson Credential offer json
     * @return Meta information of credential
     */
    CompletableFuture<CredentialReqSecure> createCredentialReqSecure(int handle, String proverDid, String credDefJson, String masterSecretId, String credOfferJson);

    /***
     * Create proof initialization data
     * @param handle wallet handle (created by open_wallet).
     * @param proofRequestJson Proof Request json
     * @return proof initialization data
     */
    CompletableFuture<String> createProofInitSecure(int handle, String proofRequestJson);

    /**
     * Creation of secured proof with json parameters provided by proof entity.
     * @param handle wallet handle (created by open_wallet).
     * @param proofRequestJson Proof request as json.
     * @param mergedWitnessJson merged witness as json.
     * @return proof json for finalization.
     */
    CompletableFuture<String> createProofFinalizeSecure(int handle, String proofRequestJson, String mergedWitnessJson);

    /***
     * Create a new key.
     * @param handle wallet handle (created by open_wallet).
     * @param configJson configuration json.
     * @return created key
     */
    CompletableFuture<String> createKey(int handle, String configJson);

    /***
     * Create and store a credential securely.
     * @param handle wallet handle.
     * @param credDefId credential definition id
     * @param secureCredentials secure credentials
     * @param blindedCredentials blinded credentials
     * @param credentialPubKey credential public key
     * @return stored credential result
     */
    CompletableFuture<String> createStoreCredentialSecure(int handle, String credDefId, String secureCredentials, String blindedCredentials, String credentialPubKey);

    /***
     * This function gets called when wallet is getting exported as a plugin.
     * @param walletHandle wallet handle
     * @param status export status
     * @return completion of the finalization
     */
    CompletableFuture<Void> finalizeExportWallet(int walletHandle, boolean status);

    /**
     * Signs a message with the signer key
     * @param handle wallet handle
     * @param submitterDid submitter did
     * @param txnJson transaction json
     * @param keyAlias signer key
     * @return signed request
     */
    CompletableFuture<String> multiSignRequest(int handle, String submitterDid, String txnJson, String keyAlias);
    
    /**
     * Signs a message with the signer key
     * @param handle wallet handle
     * @param txnJson transaction json
     * @param did signer did
     * @return signed request
     */
    CompletableFuture<String> signRequest(int handle, String txnJson, String did);

    /**
     * Fetches information related to keystore. This is used for Samsung blockchain keystore.
     * @param errCode error category to fetch keystore info
     * @param specs set of information specified to fetch SamsungBlockchainKeystore status
     * @return fetched information in json format
     */
    CompletableFuture<String> getKeystoreSecretInfo(int errCode, ArrayList<String> specs);

    /**
     * Secure backup and secure restore of a wallet may require
     * credentials to be modified by plugin, this is a method for it.
     * @param exportCredentials credentials
     * @return modified credentials
     */
    String getKeystoreCredentials(String exportCredentials);

    /**
     * Secure backup and secure restore of a wallet may require
     * config to be modified by plugin, this is a method for it.
     * @param config config
     * @return modified config
     */
    String getKeystoreConfig(String config);

    /**
     * Encrypt message with sender and receiver verkeys.
     * @param handle wallet handle
     * @param senderVk sender verkey
     * @param receiverVks receiver verkeys
     * @param message message
     * @return encrypted message
     */
    CompletableFuture<byte[]> packMessage(int handle, String senderVk, String receiverVks, byte[] message);

    /**
     * Decrypt message that is pairwise e2e encryped with
     * the authenticated channel's keys: sender_key and recipient_key.
     * @param handle wallet handle
     * @param recipientVk recipient verkey
     * @param encryptedMessage encrypted message
     * @return AuthDecryptResult that contains: decrypted message and sender verkey
     */
    CompletableFuture<AuthDecryptResult> authDecrypt(int handle, String recipientVk, byte[] encryptedMessage);

    /**
     * Decrypt message that is e2e encryped the recipient's public key.
     * @param handle wallet handle
     * @param my_vk my verkey
     * @param encryptedMessage encrypted message
     * @return decrypted message
     */
    CompletableFuture<byte[]> anonDecrypt(int handle, String my_vk, byte[] encryptedMessage);

    /**
     * Signs a message with the given key
     * @param handle wallet handle
     * @param my_vk my verkey
     * @param messages message
     * @return signature
     */
    CompletableFuture<byte[]> cryptoSign(int handle, String my_vk, byte[] messages);

    /**
     * Unpacks a packed message
     * @param handle wallet handle
     * @param encryptedMessage encrypted message
     * @return decrypted message
     */
    CompletableFuture<byte[]> unpackMessage(int handle, byte[] encryptedMessage);

    /**
     * Encrypt message for the receiver.
     * @param handle wallet handle
     * @param senderDid sender did
     * @param receiverDid receiver did
     * @param messages message
     * @return encrypted message
     */
    CompletableFuture<byte[]> authCrypt(int handle, String senderDid, String receiverDid, byte[] messages);

}
