/*
 * Talks to a separate wallet keystore service through Android service binding. Each public
 * operation builds a request Bundle and attaches a one-shot callback binder. It then hands a
 * ProcessRunnable to a single-thread executor, which binds if needed and forwards the Bundle to
 * the remote wallet stub. Results come back through the callback's onResponse: negative result
 * codes become SSIKeystoreException through createSsiKeystoreException, and otherwise one result
 * key is read and the CompletableFuture returned to the caller is completed. One process-wide
 * instance, created by initializeApp and read by getInstance, owns the service connection, the
 * executor and a cached keystore API level, while the access token from createAccessToken is kept
 * in a static field and sent with later token-bearing requests. Most operations first compare the
 * keystore API level with INDY_MIN_API_LEVEL and fail the future without contacting the service
 * when it is lower.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.samsung.android.sdk.keystoredid.ICWDidServiceCallback;
import com.samsung.android.sdk.keystoredid.ICWDidWallet;
import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin.AuthDecryptResult;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin.CredentialReqSecure;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin.DidVerKeyPair;
import com.samsung.sdk.did.initialdidassociation.SamsungBlockchainKeystoreSecureOsErrorException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScwDidService {
    private static final String TAG = "ScwDidService";

    /**
     * SharedPreferences file that checkSeedHash and resetSeedHash use for the saved
     * "wallet_seed_hash" entry.
     */
    private static final String KEYSTORE_SHARED_PREFS = "samsung_blockchain_keystore_preferences";
    /**
     * Minimum keystore API level for every operation that calls isKeystoreApiLevelLow; a lower
     * reported level fails the future with the NeedToUpdate code and no request is sent.
     */
    private static final int INDY_MIN_API_LEVEL = 9;
    /**
     * Sentinel in mApiLevelFromKeystore meaning the level has not been fetched yet; any other
     * value, including 0, is treated as already cached.
     */
    private static final int API_LEVEL_UNKNOWN = -1;
    /**
     * Holds the token from the last successful createAccessToken and is null until then;
     * createProofFinalizeSecure and checkAccessToken put whatever it holds into their requests.
     */
    private static byte[] mAccessToken;
    /**
     * Set once under LOCK by initializeApp; getInstance returns it as is.
     */
    private static ScwDidService sInstance = null;
    /**
     * Guards only the creation of sInstance in initializeApp.
     */
    private static final Object LOCK = new Object();

    /**
     * Runs on mServiceConnectExecutor, so binding and the remote call happen off the caller's
     * thread and one request at a time in submission order. It is an inner class so that it can
     * reach connect and sendImmediateCallback of the enclosing instance.
     */
    public class ProcessRunnable implements Runnable {
        private Bundle mReqInfo;
        /**
         * Extra Bundle forwarded unchanged to the service and to the failure callback. It is null
         * with the single-argument constructor, which is the only one this class calls.
         */
        private Bundle mUserData;

        public ProcessRunnable(Bundle reqInfo, Bundle userData) {
            mReqInfo = reqInfo;
            mUserData = userData;
        }

        public ProcessRunnable(Bundle reqInfo) {
            mReqInfo = reqInfo;
            mUserData = null;
        }

        public void run() {
            try {
                // connect reuses a live binding or else binds and waits up to 5 s on this executor
                // thread.
                ICWDidWallet stub = connect();
                // When binding failed or timed out, the request's own callback is still invoked
                // with an error, so the caller's future completes exceptionally instead of staying
                // pending.
                if (stub == null) {
                    DidLog.e(TAG, "processRunnable() stub is null");
                    sendImmediateCallback(0, mReqInfo, mUserData);
                    return;
                }
                // This call only hands the request over. The result arrives later, asynchronously,
                // through the callback binder stored in mReqInfo under "service_callback", not as
                // a return value.
                stub.process(10007, mReqInfo, 0, mUserData);
                DidLog.d(TAG, "processRunnable() finish process");
            } catch (Exception e) {
                DidLog.e(TAG, e.getMessage());
                sendImmediateCallback(0, mReqInfo, mUserData);
            }
        }
    };

    /**
     * Fakes a failed response from the service. It takes the callback binder that getReqInfo
     * stored and calls onResponse with result code -1, a null data bundle and userData in the
     * reqInfo parameter. The typed callbacks map -1 through createSsiKeystoreException(-1, null)
     * to the SecureOsError code. GetStorageKeyCallback maps it through convertToIndyError(-1) to
     * the same code, and AccessDidIndyStorageCallback turns it into an error bundle.
     */
    private void sendImmediateCallback(int sessionId, Bundle extra, Bundle userData){
        int op = extra.getInt("opcode");
        DidLog.e(TAG, String.format(Locale.ENGLISH, "sendImmediateCallback op:%d errorCode:%d", op, -1));
        // Every bundle built by getReqInfo carries this binder, so for requests from this class
        // the lookup finds the callback.
        IBinder callback = extra.getBinder("service_callback");
        if (callback != null){
            // The binder is a Stub created in this same process, so asInterface yields that local
            // object and onResponse runs synchronously on the executor thread rather than through
            // a remote call.
            ICWDidServiceCallback serviceCallback = ICWDidServiceCallback.Stub.asInterface(callback);
            if (serviceCallback != null){
                try{
                    serviceCallback.onResponse(-1,sessionId,-1,userData,null);
                }catch (RemoteException e){
                    DidLog.e(TAG,e.toString());
                }
            }
        }
    }

    /**
     * One connection object reused for all requests; it keeps the remote stub and the connected
     * flag between calls.
     */
    private final ScwServiceConnection mServiceConnection;

    /**
     * Fixed at construction and written into every request by getReqInfo.
     */
    private final String mApplicationId;

    /**
     * Used for bindService, ScwProp lookups and SharedPreferences; stored exactly as passed to
     * initializeApp.
     */
    private Context mContext;

    /**
     * Filled lazily by isKeystoreApiLevelLow on the first operation that checks the level, then
     * reused.
     */
    private int mApiLevelFromKeystore = API_LEVEL_UNKNOWN;

    /**
     * A single worker thread, so queued requests run strictly one after another and the blocking
     * wait in bind only stalls this thread, not the caller.
     */
    private final ExecutorService mServiceConnectExecutor;
    /**
     * Private; the only way to get an instance is initializeApp, which calls this at most once.
     */
    private ScwDidService(Context context, String applicationId) {
        mContext = context;
        mApplicationId = applicationId;
        mServiceConnection = new ScwServiceConnection();
        mServiceConnectExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Tracks the binding to the remote wallet service. bind starts the binding and blocks on lock
     * until onServiceConnected stores the stub and calls notifyAll, or until 5 s pass. The state
     * fields are volatile because the framework delivers ServiceConnection callbacks on the main
     * thread, while bind and getStub run on the executor thread.
     */
    public class ScwServiceConnection implements ServiceConnection {
        private volatile ICWDidWallet mStub;
        private volatile boolean mConnected;
        private final Object lock = new Object();

        private ScwServiceConnection() {}

        /**
         * Returns true only if onServiceConnected has run by the time the wait ends. It must not
         * be called on the main thread: connection callbacks are delivered there, so the wait
         * could then end only by timeout. In this class it is reached only through connect on the
         * executor thread.
         */
        public boolean bind() {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sdk.keystoredid.ICWDidWallet");
            // Explicit package and class name, so only that one component can answer the binding.
            intent.setClassName("com.samsung.android.coldwalletservice",
                    "com.samsung.android.coldwalletservice.core.CWWalletService");
            DidLog.d(TAG, "connect: bind service");
            // BIND_AUTO_CREATE starts the service if it is not running. The connection passed is
            // the enclosing field, which is this same object, so its callbacks update these
            // fields.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            DidLog.v(TAG, "connect: bind ongoing");
            // Skips the wait when the connection already arrived between bindService and this
            // check.
            if (!mConnected) {
                synchronized (lock) {
                    DidLog.v(TAG, "connect: wait binding");
                    try {
                        // Waits at most 5000 ms and is woken by notifyAll in onServiceConnected.
                        // After a timeout or interrupt the current value of mConnected is returned
                        // as it stands.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            DidLog.d(TAG,"mConnected = " + mConnected);
            return mConnected;
        }

        public boolean connected() {
            return mConnected;
        }

        /**
         * Returns null while disconnected, even though mStub still holds the last stub after
         * onServiceDisconnected.
         */
        public ICWDidWallet getStub() {
            if (!mConnected) {
                DidLog.e(TAG, "connect: not connected");
                return null;
            }
            return mStub;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            DidLog.v(TAG, "service: onBindingDied :" + name);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DidLog.v(TAG, "service: onServiceConnected");
            // The stub is assigned before mConnected is set. Because both are volatile, a thread
            // that reads mConnected as true also sees the new stub.
            mStub = ICWDidWallet.Stub.asInterface(iBinder);
            mConnected = true;
            // notifyAll must run under the same monitor that bind waits on, or it would throw and
            // the waiting thread would not wake.
            synchronized (lock) {
                DidLog.v(TAG, "service: onServiceConnected notify all");
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DidLog.d(TAG, "service: onServiceDisconnected");
            // Only clears the flag; the next connect sees it and binds again, replacing the stub
            // when the new connection arrives.
            mConnected = false;
        }
    };

    /**
     * Returns the current stub when connected, otherwise binds and waits. A null result means the
     * connection did not arrive within the 5 s timeout.
     */
    private ICWDidWallet connect() {
        if (mServiceConnection.connected()) {
            DidLog.d(TAG, "connect() Service already mConnected");
            return mServiceConnection.getStub();
        }
        if (!mServiceConnection.bind()) {
            DidLog.e(TAG, "connect: failed to bind service");
            return null;
        }

        return mServiceConnection.getStub();
    }

    /**
     * Groups the keystore service's negative result codes into SSI error codes and returns the
     * enum's int value, which createSsiKeystoreException turns back into an enum. For example -28
     * and -5 both become the NetworkError code and -2 becomes UserCancel. -17, -4, -3 and -1 map
     * explicitly to SecureOsError, and any unlisted code, such as -30 or -31, falls to the same
     * SecureOsError default.
     */
    private static int convertToIndyError(int errorCode) {
        int indyErrorCode;
        switch (errorCode) {
            case -29:
            case -28:
            case -27:
            case -15:
            case -5:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreNetworkError.value();
                break;
            case -26:
            case -6:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreUserNotReady.value();
                break;
            case -24:
            case -11:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystorePartnerVerificationFailed.value();
                break;
            case -18:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreExternalDisplayNotSupported.value();
                break;
            case -17:
            case -4:
            case -3:
            case -1:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreSecureOsError.value();
                break;
            case -13:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreNotSupported.value();
                break;
            case -12:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreReset.value();
                break;
            case -10:
            case -9:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreDeviceIntegrityError.value();
                break;
            case -8:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreNeedToUpdate.value();
                break;
            case -7:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreUserAuthenticationFailed.value();
                break;
            case -2:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreUserCancel.value();
                break;
            default:
                indyErrorCode = ErrorCode.SamsungBlockchainKeystoreSecureOsError.value();
                break;
        }
        return indyErrorCode;
    }

    /**
     * Builds the base request Bundle that every operation starts from. The opcode selects the
     * remote operation, the callback binder carries the result back, the indy-operation flag is
     * always true and the application id from initializeApp goes with every request. Callers then
     * add their own operation-specific keys before submitting.
     */
    private Bundle getReqInfo(int op, ICWDidServiceCallback.Stub serviceCallback) {
        Bundle reqInfo = new Bundle();
        reqInfo.putInt("opcode", op);
        reqInfo.putBinder("service_callback", serviceCallback);
        reqInfo.putBoolean("extra_key_is_indy_operation", true);
        reqInfo.putString("application_id", mApplicationId);
        return reqInfo;
    }

    /** @hide */
    public static ScwDidService getInstance() {
        // Returns null until initializeApp has run once.
        return sInstance;
    }

    /**
     * Create Wallet service instance
     * @param context Application context
     * @param applicationId Application id passed with every request
     */
    public static ScwDidService initializeApp(Context context, String applicationId) {
        // Under LOCK, only the first call creates the instance. Later calls return that instance
        // and ignore their own context and applicationId.
        synchronized (LOCK) {
            if (sInstance == null) {
                DidLog.d(TAG, "Service initialized");
                sInstance = new ScwDidService(context, applicationId);
            }
            return sInstance;
        }
    }

    /**
     * Returns true if keystore API level is lower than required
     * @param future CompletableFuture to set exception
     * @param requiredApiLevel Required API level by this operation
     * @return true if Keystore API level is too low
     */
    private boolean isKeystoreApiLevelLow(CompletableFuture<?> future, int requiredApiLevel) {
        // Fetched once per instance. A missing level is stored as 0, which is not the sentinel, so
        // it is not read again for the life of the instance.
        if (mApiLevelFromKeystore == API_LEVEL_UNKNOWN) {
            mApiLevelFromKeystore = getKeystoreApiLevel();
        }
        // Example: with a cached level of 0 and a required level of 9, the future fails with
        // NeedToUpdate and the message " KeystoreApiLevel:0, RequiredLevel:9", and the calling
        // method returns that future without sending a request.
        if (mApiLevelFromKeystore < requiredApiLevel) {
            SSIKeystoreException exp = SSIKeystoreException.fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreNeedToUpdate);
            exp.setSdkErrorMessage(" KeystoreApiLevel:" + mApiLevelFromKeystore
                    + ", RequiredLevel:" + requiredApiLevel);
            // The caller returns this future straight away, so it has to be completed here; a true
            // result means it already is.
            future.completeExceptionally(exp);
            DidLog.e(TAG, exp);
            return true;
        }
        return false;
    }

    /**
     * Get ApiLevel from Keystore
     * @return Keystore API level
     */
    private int getKeystoreApiLevel() {
        // A null from ScwProp becomes 0, which is below INDY_MIN_API_LEVEL and so fails every
        // level check.
        Integer apiLevel = ScwProp.getKeystoreApiLevel(mContext);
        return apiLevel == null ? 0 : apiLevel;
    }

    /**
     * Builds the exception that the typed callbacks report for a negative result. For -31 the SSI
     * code comes from the bundle, falling back to convertToIndyError(-1) when the bundle is null;
     * any other code goes through convertToIndyError. Example: -7 with a bundle whose
     * "error_message" is absent gives the UserAuthenticationFailed code and the message
     * "KeystoreErrorCode:-7 ErrorMessage: null", because String.format prints a null argument as
     * "null".
     */
    private static SSIKeystoreException createSsiKeystoreException(int keystoreErrorCode, Bundle data) {
        // -31 carries the indy error code in the result bundle
        int indyErrorCode = keystoreErrorCode == -31
                ? (data != null ? data.getInt("extra_key_ssi_error_code")
                : convertToIndyError(-1))
                : convertToIndyError(keystoreErrorCode);
        String keystoreErrorMessage = data != null ? data.getString("error_message") : null;

        SSIKeystoreException exp = SSIKeystoreException.fromSdkError(SSIKeystoreException.ErrorCode.valueOf(indyErrorCode));
        exp.setSdkErrorMessage(String.format("KeystoreErrorCode:%s ErrorMessage: %s",
                String.valueOf(keystoreErrorCode), keystoreErrorMessage));
        return exp;
    }

    /**
     * Shows the pattern that every callback class below repeats. A static abstract class exposes a
     * public mStub, which is the binder sent under "service_callback". Its onResponse turns a
     * negative resultCode into an SSIKeystoreException for onFailure, and otherwise reads one key
     * from data and passes it to onSuccess. Callers subclass it anonymously and hand only mStub to
     * getReqInfo.
     */
    public abstract static class CreateAccessTokenCallback {
        private static final String TAG = "CreateAccessTokenCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                // Any negative code is a failure; zero and positive codes count as success, with
                // the result expected in data.
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The token is read from "extra_key_access_token"; a missing key yields null,
                // which onSuccess receives unchanged.
                byte[] accessToken = data.getByteArray("extra_key_access_token");
                onSuccess(accessToken);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] accessToken);
    }

    /**
     * Create Access Token
     * @return Completable future of true
     */
    public CompletableFuture<Boolean> createAccessToken() {
        // Sends an access token request and stores the returned token for later requests; the
        // future completes with true once the token is stored.
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2024, new CreateAccessTokenCallback() {
            @Override
            public void onSuccess(byte[] accessToken) {
                // Writing the static field before completing the future means a caller that waits
                // on the future and then calls createProofFinalizeSecure or checkAccessToken sends
                // the new token.
                mAccessToken = accessToken;
                future.complete(true);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        // The process id accompanies the token request; the two requests that later send the token
        // add the process id as well.
        reqInfo.putInt("extra_key_pid", Process.myPid());
        // submit returns at once. The future completes later from the callback, or with the -1
        // error path if binding fails.
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateMasterSecretCallback {
        private static final String TAG = "CreateMasterSecretCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The id reported by the keystore under "extra_key_indy_master_secret_id" is what
                // the caller receives, not necessarily the id it passed in.
                String masterSecretIdReturned = data.getString("extra_key_indy_master_secret_id");
                onSuccess(masterSecretIdReturned);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String resultStr);
    }

    /**
     * Create Master Secret
     * @param walletHandle the handle of wallet
     * @param masterSecretId the id of this master secret
     * @return masterSecret id
     */
    public CompletableFuture<String> createMasterSecret(int walletHandle, String masterSecretId) {
        // Requests creation of a master secret under the given id in the given wallet and
        // completes with the id the keystore returns.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2002, new CreateMasterSecretCallback() {
            @Override
            public void onSuccess(String resultStr) {
                future.complete(resultStr);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        // walletHandle and masterSecretId are passed through as given; nothing is checked here.
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("master_secret_id", masterSecretId);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateCredentialRequestSecureCallback {
        private static final String TAG = "CreateCredentialRequestSecureCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The result JSON under "extra_key_indy_anoncred_secure" is parsed with a fresh
                // Gson into CredentialReqSecure before being handed to onSuccess.
                String credRequestSecureJson = data.getString("extra_key_indy_anoncred_secure");
                CredentialReqSecure credReqSecure = new Gson().
                        fromJson(credRequestSecureJson, CredentialReqSecure.class);
                onSuccess(credReqSecure);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(CredentialReqSecure credentialReqSecure);
    }

    /**
     * Create Credential Request Secure
     * @param walletHandle the handle of wallet
     * @param proverDid Prover’s DID.
     * @param crdtOfferJson Credential offer from Issuer.
     * @param crdtDefJson Credential definition of the issuer of the claim
     * @param masterSecretId the id of master secret
     * @return CredentialReqSecure Credential request metadata that is used by wallet application
     * to store credential with {@link #createStoreCredentialSecure(int, String, String, String, String)}
     */
    public CompletableFuture<CredentialReqSecure> createCredentialReqSecure(int walletHandle,
            String proverDid, String crdtOfferJson, String crdtDefJson, String masterSecretId) {

        // Sends the prover DID, credential offer, credential definition and master secret id in
        // one request and completes with the parsed credential request.
        CompletableFuture<CredentialReqSecure> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2009, new CreateCredentialRequestSecureCallback() {
            @Override
            public void onSuccess(CredentialReqSecure credentialReqSecure) {
                future.complete(credentialReqSecure);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        // Each argument goes under its own key; the service reads them by these exact names, so
        // renaming a key breaks the request.
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("prover_did", proverDid);
        reqInfo.putString("credential_offer_json", crdtOfferJson);
        reqInfo.putString("credential_def_json", crdtDefJson);
        reqInfo.putString("master_secret_id", masterSecretId);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateStoreCredentialSecureCallback {
        private static final String TAG = "CreateStoreCredentialSecureCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The stored credential id comes from the same "extra_key_indy_anoncred_secure"
                // key that the proof and credential request callbacks read.
                String credId = data.getString("extra_key_indy_anoncred_secure");
                if (credId != null) {
                    onSuccess(credId);
                } else {
                    // Locally built exception: a success code without an id is reported as a
                    // SecureOsError failure, with a message naming the null result instead of a
                    // keystore code.
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null anonCredSecure");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String credId);
    }

    /**
     * Store credential secure
     * @param walletHandle the handle of wallet
     * @param crdtId identifier by which credential will be stored in the wallet
     * @param crdtReqMetadataJson a credential request metadata created by any wallet function
     * @param crdtJson credential json containing signatures from issuer, public key used for signature, unrevealed attributes
     * @param crdtDefJson credential definition json
     * @return The id of stored credential
     */
    public CompletableFuture<String> createStoreCredentialSecure(int walletHandle, String crdtId,
            String crdtReqMetadataJson, String crdtJson, String crdtDefJson) {

        // Sends the credential, its request metadata and its definition for storage under crdtId
        // and completes with the id the keystore reports.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2010, new CreateStoreCredentialSecureCallback() {
            @Override
            public void onSuccess(String credId) {
                future.complete(credId);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("cred_id", crdtId);
        reqInfo.putString("cred_req_metadata_json", crdtReqMetadataJson);
        reqInfo.putString("cred_json", crdtJson);
        reqInfo.putString("cred_def_json", crdtDefJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateProofInitSecureCallback {
        private static final String TAG = "CreateProofInitSecureCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // A success code with no proof JSON fails with a SecureOsError exception rather
                // than completing with null.
                String proofJson = data.getString("extra_key_indy_anoncred_secure");
                if (proofJson != null) {
                    onSuccess(proofJson);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null anonCredSecure");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String proofJson);
    }

    /**
     * Create Proof Init Secure
     * @param walletHandle the handle of wallet
     * @param crdtsSignInfoJson All credentials to which proof request has to be built.
     * @return Proof Json with Proof securely
     */
    public CompletableFuture<String> createProofInitSecure(int walletHandle, String crdtsSignInfoJson) {
        // First of two proof steps: it sends the credential signing info and completes with the
        // proof JSON that the caller then modifies and passes to createProofFinalizeSecure.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2011, new CreateProofInitSecureCallback() {
            @Override
            public void onSuccess(String proofJson) {
                future.complete(proofJson);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The signing info JSON is sent unparsed; all interpretation happens in the service.
        reqInfo.putString("credential_sig_info_json", crdtsSignInfoJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateProofFinalizeSecureCallback {
        private static final String TAG = "CreateProofFinalizeSecureCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The finished proof is read from the same key as the first proof step, and a
                // missing value fails the same way.
                String proofJson = data.getString("extra_key_indy_anoncred_secure");
                if (proofJson != null) {
                    onSuccess(proofJson);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null anonCredSecure");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String proofJson);
    }

    /**
     * Create Proof Finalize Secure
     * @param walletHandle the handle of wallet
     * @param proofJsonModified The Proof Json modified by wallet application
     * from {@link #createProofInitSecure(int, String)},
     * including the shared operation between predicate and master secret
     * @param masterSecretId master secret id
     * @return proof json with Proof securely
     */
    public CompletableFuture<String> createProofFinalizeSecure(int walletHandle,
                                       String proofJsonModified, String masterSecretId) {
        // Second proof step: it sends the modified proof together with the master secret id, the
        // stored access token and the process id.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2012, new CreateProofFinalizeSecureCallback() {
            @Override
            public void onSuccess(String proofJson) {
                future.complete(proofJson);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("proof_json", proofJsonModified);
        reqInfo.putString("master_secret_id", masterSecretId);
        // Of the proof steps, only this one sends the access token. Before a successful
        // createAccessToken the field is null, and that null is what goes into the request.
        reqInfo.putByteArray("extra_key_access_token", mAccessToken);
        reqInfo.putInt("extra_key_pid", Process.myPid());
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateKeyCallback {
        private static final String TAG = "CreateKeyCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                // Failure handling is identical to the other callbacks; only the success payload
                // differs.
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The class loader is set before the bundle is read, so unparcelling the received
                // bundle uses this library's loader.
                data.setClassLoader(getClass().getClassLoader());
                String verKeyStr = data.getString("extra_key_verkey");
                onSuccess(verKeyStr);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String verKeyStr);
    }

    /**
     * Create credentials Key
     * @param walletHandle the handle of wallet
     * @param keyJson Key information as json
     * @return Verification key.
     */
    public CompletableFuture<String> createKey(int walletHandle, String keyJson) {
        // Sends key information JSON to the keystore and completes with the verification key
        // string it returns.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2015, new CreateKeyCallback() {
            @Override
            public void onSuccess(String verKeyStr) {
                future.complete(verKeyStr);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("key_json", keyJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CryptoSignCallback {
        private static final String TAG = "CryptoSignCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The signature bytes come from "extra_key_indy_sign_signature"; a missing array
                // fails with SecureOsError instead of completing with null.
                byte[] signedSignature = data.getByteArray("extra_key_indy_sign_signature");
                if (signedSignature != null) {
                    onSuccess(signedSignature);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null signedSignature");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] signedSignature);
    }

    /**
     * Signs a message with a key
     * @param walletHandle the handle of wallet
     * @param signerVerKey Verkey of signer
     * @param message the message to be signed
     * @return Signature
     */
    public CompletableFuture<byte[]> cryptoSign(int walletHandle, String signerVerKey, byte[] message) {
        // Asks the keystore to sign message with the key named by signerVerKey and completes with
        // the raw signature bytes.
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2003, new CryptoSignCallback() {
            @Override
            public void onSuccess(byte[] signedSignature) {
                future.complete(signedSignature);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The signer key and message use the "service_ver_key" and "service_message" keys, not the
        // names used by the encryption requests.
        reqInfo.putString("service_ver_key", signerVerKey);
        reqInfo.putByteArray("service_message", message);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CreateMyDidCallback {
        private static final String TAG = "CreateMyDidCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The class loader is set before reading, as in CreateKeyCallback.
                data.setClassLoader(getClass().getClassLoader());
                String createMyDidResultJson = data.getString("extra_key_indy_create_my_did_result");
                // The result JSON is parsed into DidVerKeyPair with a fresh Gson instance.
                DidVerKeyPair didVerKeyPair = new Gson().fromJson(createMyDidResultJson, DidVerKeyPair.class);
                onSuccess(didVerKeyPair);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(DidVerKeyPair didVerKeyPair);
    }

    /**
     * Create my DID
     * @param walletHandle the handle of wallet
     * @param didJson Identity information as json {"did":string (optional),"crypto_type":string (optional),"seed":string (optional)}
     * @return DidVerKeyPair The result of creating DID as json
     */
    public CompletableFuture<DidVerKeyPair> createMyDid(int walletHandle, String didJson) {
        // Sends the DID description JSON and completes with the DID and verification key pair the
        // keystore creates.
        CompletableFuture<DidVerKeyPair> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2001, new CreateMyDidCallback() {
            @Override
            public void onSuccess(DidVerKeyPair didVerKeyPair) {
                future.complete(didVerKeyPair);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("did_json", didJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class DeleteWalletCallback {
        private static final String TAG = "DeleteWalletCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                // Carries no payload: success is only a non-negative result code, which makes it
                // reusable by requests that return no data.
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }
                // data is not read on success, so a null data bundle is fine on this path.
                onSuccess();
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess();
    }

    /** @hide
     * Finalizes the wallet export
     * @param walletHandle the handle of wallet
     * @param exportResult true if export wallet succeeded
     * @return Completable void future
     */
    public CompletableFuture<Void> finalizeExportWallet(int walletHandle, boolean exportResult){
        // Tells the keystore whether a wallet export succeeded; the future completes with null on
        // a non-negative result.
        CompletableFuture<Void> future = new CompletableFuture<Void>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        // DeleteWalletCallback is reused here because this request returns no data; onSuccess
        // completes the Void future with null.
        Bundle reqInfo = getReqInfo(2023, new DeleteWalletCallback() {
            @Override
            public void onSuccess() {
                future.complete(null);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The export outcome is sent under "extras_key_indy_export_wallet_result", which the
        // service reads by that exact name.
        reqInfo.putBoolean("extras_key_indy_export_wallet_result", exportResult);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class getKeystoreSecretInfoCallback {
        private static final String TAG = "getKeystoreSecretInfoCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The secret information is returned as a raw JSON string under
                // "extra_key_indy_get_secret_info_result", without parsing.
                String metadataJson = data.getString("extra_key_indy_get_secret_info_result");
                onSuccess(metadataJson);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String metadataJson);
    }

    /** @hide
     * Get keystore secret information
     * @param walletHandle the handle of wallet
     * @param credentialIds List of credential ids.
     * @return KeystoreSecretInfo information as json
     */
    public CompletableFuture<String> getKeystoreSecretInfo(int walletHandle,
                                                              ArrayList<String> credentialIds) {
        // Requests keystore secret information for the listed credential ids in one call.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2022, new getKeystoreSecretInfoCallback() {
            @Override
            public void onSuccess(String metadataJson) {
                future.complete(metadataJson);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The ids are sent as a string ArrayList, so the list's order and duplicates reach the
        // service as given.
        reqInfo.putStringArrayList("extra_key_indy_credential_id_list", credentialIds);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class AccessDidIndyStorageCallback {
        private static final String TAG = "AccessDidIndyStorageCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }
                // The whole result Bundle goes to onSuccess, leaving the meaning of its keys to
                // the caller.
                onSuccess(data);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(Bundle resultBundle);
    }

    /** @hide
     * Request access-did-indy-storage extensions
     * @param method Extension name that is going to perform
     * @param methodExtra Bundle containing data related extensions
     * @return Bundle
     */
    public Bundle accessDidIndyStorage(String method, Bundle methodExtra) throws ExecutionException, InterruptedException {
        // Unlike the other operations, this one blocks the calling thread on future.get() until
        // the response arrives. It must not run on the executor thread, where it would wait for a
        // task queued behind it. On the main thread before any binding exists, the 5 s bind wait
        // cannot be served, so the result is the error bundle built from code -1.
        CompletableFuture<Bundle> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            // A too-low level has already completed the future exceptionally, so get throws an
            // ExecutionException that wraps the NeedToUpdate exception instead of returning a
            // bundle.
            return future.get();
        }

        Bundle reqInfo = getReqInfo(2020, new AccessDidIndyStorageCallback() {
            @Override
            public void onSuccess(Bundle resultBundle) {
                future.complete(resultBundle);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                // failures are returned as an error code in the result bundle
                Bundle errorBundle = new Bundle();
                // Example: a -7 response gives a bundle whose "errorCode" holds the
                // UserAuthenticationFailed value, and get returns it normally.
                errorBundle.putInt("errorCode", e.getSdkErrorCode());
                future.complete(errorBundle);
            }
        }.mStub);
        // The method name and its extras Bundle travel under two separate keys; the extras Bundle
        // is nested as is.
        reqInfo.putString("extra_key_access_did_indy_storage_method", method);
        reqInfo.putBundle("extra_key_access_did_indy_storage_extras", methodExtra);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        // Waits without a timeout; the callback completes the future on every response, including
        // failures, so this returns once the service replies or the bind attempt fails.
        return future.get();
    }

    public abstract static class GetStorageKeyCallback {
        private static final String TAG = "GetStorageKeyCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub(){
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data){
                // Differs from the other callbacks: it passes the raw keystore code, the message
                // and the SSI code separately to onFailure, which builds the exception itself.
                DidLog.d(TAG, "GetStorageKeyCallback onResponse()");
                if (resultCode < 0){
                    // Stays 0 when -31 arrives with a null data bundle.
                    int indyErrorCode = 0;
                    String errorMessage = null;

                    // -31 carries the indy error code in the result bundle
                    if (resultCode == -31){
                        if (data != null) {
                            // The message is taken only for -31; every other negative code reaches
                            // onFailure with a null message.
                            errorMessage = data.getString("error_message");
                            indyErrorCode = data.getInt("extra_key_ssi_error_code");
                        }
                    } else {
                        indyErrorCode = convertToIndyError(resultCode);
                    }
                    onFailure(resultCode, errorMessage, indyErrorCode);
                    return;
                }
                // The storage key comes from "extra_key_indy_keystore_credential_result" as a
                // plain string.
                String storageKey = data.getString("extra_key_indy_keystore_credential_result");
                onSuccess(storageKey);
            }
        };

        public abstract void onFailure(int keystoreErrorCode, String errorMessage, int indyErrorCode);

        public abstract void onSuccess(String resultStr);
    }

    /** @hide
     * Get storage key for validation
     * @return storage key
     */
    public CompletableFuture<String> getStorageKey() {
        // No isKeystoreApiLevelLow check comes before this request, so it is sent whatever level
        // the keystore reports.
        CompletableFuture<String> future = new CompletableFuture<>();

        Bundle reqInfo = getReqInfo(2019, new GetStorageKeyCallback() {
            @Override
            public void onSuccess(String resultStr){
                DidLog.d(TAG, "GetStorageKeyCallback(), onSuccess, msg = " + resultStr);
                future.complete(resultStr);
            }

            @Override
            public void onFailure(int keystoreErrorCode, String errorMessage, int indyErrorCode) {
                // Example: -7 without a message gives "getStorageKey:-7 ErrorMessage: null".
                String keystoreErrorMessage = String.format("getStorageKey:%s ErrorMessage: %s",
                        String.valueOf(keystoreErrorCode), errorMessage);
                DidLog.d(TAG, "getStorageKey() onFailure(), keystore error = " + keystoreErrorMessage
                        + " indyError = " + indyErrorCode);

                // The exception type is picked from the SSI code that onResponse computed, not
                // from the raw keystore code.
                SSIKeystoreException exp = SSIKeystoreException.fromSdkError(SSIKeystoreException.ErrorCode.valueOf(indyErrorCode));
                exp.setSdkErrorMessage(keystoreErrorMessage);
                future.completeExceptionally(exp);
            }
        }.mStub);
        // Writes the same application id under the same key that getReqInfo already filled.
        reqInfo.putString("application_id", mApplicationId);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class SignRequestCallback {
        private static final String TAG = "SignRequestCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The signed request JSON comes from "extra_key_indy_sign_request_result", which
                // MultiSignRequestCallback reads too.
                String signedReq = data.getString("extra_key_indy_sign_request_result");
                onSuccess(signedReq);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String resultStr);
    }

    /**
     * Sign the request JSON by using given key
     * @param walletHandle the handle of wallet
     * @param submitterVerkey Verkey from key-pair
     * @param requestJson Request data json
     * @return Signed request json.
     */
    public CompletableFuture<String> signRequest(int walletHandle,
                                                 String submitterVerkey, String requestJson) {
        // Sends the request JSON and the submitter's verification key, and completes with the
        // signed request JSON.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2013, new SignRequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                future.complete(resultStr);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("submitter_verkey", submitterVerkey);
        reqInfo.putString("request_json", requestJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class MultiSignRequestCallback {
        private static final String TAG = "MultiSignRequestCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                String signedReq = data.getString("extra_key_indy_sign_request_result");
                onSuccess(signedReq);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(String resultStr);
    }

    /**
     * Multi-signes the request JSON by using given key
     * @param walletHandle the handle of wallet
     * @param submitterDid Id of Identity stored in secured Wallet.
     * @param submitterVerkey Verkey from key-pair
     * @param requestJson Request data json
     * @return Signed request json.
     */
    public CompletableFuture<String> multiSignRequest(int walletHandle, String submitterDid,
                                                      String submitterVerkey, String requestJson) {
        // Same flow as signRequest but with its own opcode and the submitter DID added to the
        // request.
        CompletableFuture<String> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2014, new MultiSignRequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                future.complete(resultStr);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The submitter DID is the only field that signRequest's request does not have.
        reqInfo.putString("submitter_did", submitterDid);
        reqInfo.putString("submitter_verkey", submitterVerkey);
        reqInfo.putString("request_json", requestJson);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class AnonDecryptCallback {
        private static final String TAG = "AnonDecryptCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The plaintext comes back as raw bytes; a missing array fails with SecureOsError.
                byte[] decryptedMessage = data.getByteArray("extra_key_indy_anon_decrypt");
                if (decryptedMessage != null) {
                    onSuccess(decryptedMessage);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null decryptedMessage");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] decryptedMessage);
    }

    /**
     * Anonymously decrypts a message by a keypair known to Wallet.
     * @param walletHandle the handle of wallet
     * @param receiverVerkey Verkey of service
     * @param encryptedMessage Encrypted message
     * @return The decrypted message
     */
    public CompletableFuture<byte[]> anonDecrypt(int walletHandle, String receiverVerkey,
                                                 byte[] encryptedMessage) {
        // Decrypts an anonymously encrypted message with the receiver key held in the wallet and
        // completes with the plaintext bytes.
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2006, new AnonDecryptCallback() {
            @Override
            public void onSuccess(byte[] decryptedMessage) {
                future.complete(decryptedMessage);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // Uses the same "recipient_verkey" and "encrypted_message" keys as authDecrypt.
        reqInfo.putString("recipient_verkey", receiverVerkey);
        reqInfo.putByteArray("encrypted_message", encryptedMessage);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class AuthCryptCallback {
        private static final String TAG = "AuthCryptCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The ciphertext is read from "extra_key_indy_encrypted_message"; a missing array
                // fails with SecureOsError.
                byte[] encryptedMessage = data.getByteArray("extra_key_indy_encrypted_message");

                if (encryptedMessage != null) {
                    onSuccess(encryptedMessage);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null encryptedMessage");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] encryptedMessage);
    }

    /**
     * Encrypts a message by authenticated-encryption scheme
     * @param walletHandle the handle of wallet
     * @param senderVerkey Verkey of sender
     * @param receiverVerkey Verkey of receiver
     * @param message The message to be encrypted
     * @return The encrypted message
     */
    public CompletableFuture<byte[]> authCrypt(int walletHandle, String senderVerkey,
                                            String receiverVerkey, byte[] message) {
        // Encrypts message from the sender key to the receiver key and completes with the
        // ciphertext bytes.
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2004, new AuthCryptCallback() {
            @Override
            public void onSuccess(byte[] encryptedMessage) {
                future.complete(encryptedMessage);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The sender key and message use the same "service_sender_verkey" and "service_message"
        // keys as packMessage.
        reqInfo.putString("service_sender_verkey", senderVerkey);
        reqInfo.putString("recipient_verkey", receiverVerkey);
        reqInfo.putByteArray("service_message", message);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class AuthDecryptCallback {
        private static final String TAG = "AuthDecryptCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                String authDecryptResultJson = data.getString("extra_key_indy_auth_decrypt_result");
                // The result JSON is parsed into AuthDecryptResult; when parsing yields null,
                // onFailure reports SecureOsError instead of passing null on.
                AuthDecryptResult authDecryptResult = new Gson().fromJson(authDecryptResultJson,
                        AuthDecryptResult.class);

                if (authDecryptResult != null) {
                    onSuccess(authDecryptResult);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null authDecryptResult");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(AuthDecryptResult authDecryptResult);
    }

    /**
     * Decrypt a message by authenticated-encryption scheme.
     * @param walletHandle the handle of wallet
     * @param receiverVerkey Verkey of receiver
     * @param encryptedMessage Encrypted message
     * @return AuthDecryptResult Decrypted message as json and sender verkey.
     */
    public CompletableFuture<AuthDecryptResult> authDecrypt(int walletHandle,
                                                            String receiverVerkey, byte[] encryptedMessage) {
        // Decrypts an authenticated-encryption message and completes with the parsed result, which
        // holds the message and the sender key.
        CompletableFuture<AuthDecryptResult> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2005, new AuthDecryptCallback() {
            @Override
            public void onSuccess(AuthDecryptResult authDecryptResult) {
                future.complete(authDecryptResult);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putString("recipient_verkey", receiverVerkey);
        reqInfo.putByteArray("encrypted_message", encryptedMessage);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class PackMessageCallback {
        private static final String TAG = "PackMessageCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The packed message comes back as bytes under "extra_key_indy_packed_message"; a
                // missing array fails with SecureOsError.
                byte[] packedMessage = data.getByteArray("extra_key_indy_packed_message");

                if (packedMessage != null) {
                    onSuccess(packedMessage);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null packedMessage");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] packedMessage);
    }

    /**
     * Packs a message by encrypting the message and serializes it in a JWE-like format.
     * @param walletHandle the handle of wallet
     * @param receiverVerkeys List of receiver's keys  json
     * @param senderVerkey Senders key
     * @param message Message to be packed as byte array
     * @return The result JWE as byte array
     */
    public CompletableFuture<byte[]> packMessage(int walletHandle,
                                                 String receiverVerkeys, String senderVerkey, byte[] message) {
        // Encrypts and packs message for the listed receivers and completes with the packed bytes.
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2007, new PackMessageCallback() {
            @Override
            public void onSuccess(byte[] packedMessage) {
                future.complete(packedMessage);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        // The receiver keys go as a single JSON string, not as a list.
        reqInfo.putString("service_recipient_verkeys", receiverVerkeys);
        reqInfo.putString("service_sender_verkey", senderVerkey);
        reqInfo.putByteArray("service_message", message);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class UnpackMessageCallback {
        private static final String TAG = "UnpackMessageCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // The unpacked result is returned as raw bytes under
                // "extra_key_indy_unpacked_message"; a missing array fails with SecureOsError.
                byte[] unpackedMessage = data.getByteArray("extra_key_indy_unpacked_message");

                if (unpackedMessage != null) {
                    onSuccess(unpackedMessage);
                } else {
                    SSIKeystoreException e = new SamsungBlockchainKeystoreSecureOsErrorException();
                    e.setSdkErrorMessage("Keystore returned null unpackedMessage");
                    DidLog.e(TAG, e);
                    onFailure(e);
                }
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(byte[] unpackedMessage);
    }

    /**
     * Unpacks a JWE-like formatted message outputted by pack_message.
     * @param walletHandle the handle of wallet
     * @param message Encrypted message as a byte array
     * @return Packed Message Result as Json
     */
    public CompletableFuture<byte[]> unpackMessage(int walletHandle, byte[] message) {
        // Unpacks a message produced by packMessage and completes with the resulting bytes.
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2008, new UnpackMessageCallback() {
            @Override
            public void onSuccess(byte[] unpackedMessage) {
                future.complete(unpackedMessage);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        reqInfo.putInt("wallet_handle", walletHandle);
        reqInfo.putByteArray("service_message", message);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    /** @hide
     * For test only
     * Clear Keystore Storage
     */
    public CompletableFuture<Boolean> testClearStorage() {
        // Always fails with the NotSupported code, without checking the API level or contacting
        // the service.
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SSIKeystoreException exp = SSIKeystoreException.fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreNotSupported);
        future.completeExceptionally(exp);
        return future;
    }

    /** @hide
     * Get seed hash and compare with seed hash saved in application preference
     */
    public CompletableFuture<Void> checkSeedHash() {
        // Runs entirely on the caller's thread: after the level check it reads the current seed
        // hash through ScwProp and the saved one from SharedPreferences, and sends no request. A
        // null current hash gives UserNotReady. An empty current hash gives Reset if one is saved
        // and UserNotReady otherwise. A non-empty current hash is saved when nothing is saved yet,
        // succeeds when it matches and fails with SeedChanged when it differs.
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        String seedHash = ScwProp.getSeedHash(mContext);

        SharedPreferences pref = mContext.getSharedPreferences(KEYSTORE_SHARED_PREFS, Context.MODE_PRIVATE);
        // The default "" stands for no saved hash, which lets the length checks below tell first
        // use from a stored value.
        String savedSeedHash = pref.getString("wallet_seed_hash", "");

        DidLog.i(TAG, "checkSeedHash(), seedHash: " + seedHash + ", savedSeedHash: " + savedSeedHash);
        // A null hash skips every branch and ends at the final UserNotReady failure.
        if (seedHash != null) {
            if (seedHash.length() > 0) {
                if (savedSeedHash.length() == 0) {
                    // first time initialization
                    resetSeedHash(mContext);
                    future.complete(null);
                    return future;
                }

                if (savedSeedHash.equals(seedHash)) {
                    // valid seed hash already saved in local...
                    future.complete(null);
                    return future;
                } else {
                    // The saved value is left untouched, so later calls keep failing with
                    // SeedChanged until resetSeedHash stores the new hash.
                    future.completeExceptionally(SSIKeystoreException.
                            fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreSeedChanged));
                    return future;
                }
            } else {
                if (savedSeedHash.length() > 0) {
                    // keystore seed hash was reset while a saved one exists
                    future.completeExceptionally(SSIKeystoreException.
                            fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreReset));
                    return future;
                }

                // Reached when neither the keystore nor the preferences have a hash.
                future.completeExceptionally(SSIKeystoreException.
                        fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreUserNotReady));
                return future;
            }
        }

        future.completeExceptionally(SSIKeystoreException.
                fromSdkError(SSIKeystoreException.ErrorCode.SamsungBlockchainKeystoreUserNotReady));
        return future;
    }

    /** @hide
     * update saved seed hash in local
     */
    public static void resetSeedHash(Context context) {
        // Static, so it can run without an instance. It overwrites any saved hash with the current
        // ScwProp value, and commit writes synchronously before this returns.
        String seedHash = ScwProp.getSeedHash(context);

        SharedPreferences pref = context.getSharedPreferences(KEYSTORE_SHARED_PREFS, Context.MODE_PRIVATE);

        DidLog.i(TAG, "resetSeedHash(), seedHash: " + seedHash);
        pref.edit().putString("wallet_seed_hash", seedHash).commit();
    }

    public abstract static class CheckAccessTokenCallback {
        private static final String TAG = "CheckAccessTokenCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // getBoolean yields false when the key is missing, so a success response without
                // the flag reports the token as not valid.
                boolean validAccessToken = data.getBoolean("extra_key_check_access_token");
                onSuccess(validAccessToken);
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess(boolean validAccessToken);
    }

    /**
     * Check if both of existing access token and keystore keep connection status
     * @return State over the previous states
     */
    public CompletableFuture<Boolean> checkAccessToken() {
        // Sends the stored access token and the process id and completes with the keystore's
        // verdict on whether the token is still valid.
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2025, new CheckAccessTokenCallback() {
            @Override
            public void onSuccess(boolean validAccessToken) {
                future.complete(validAccessToken);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        // Before a successful createAccessToken this sends a null token.
        reqInfo.putByteArray("extra_key_access_token", mAccessToken);
        reqInfo.putInt("extra_key_pid", Process.myPid());
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }

    public abstract static class CheckKeystoreStatusCallback {
        private static final String TAG = "CheckKeystoreStatusCallback";
        public final ICWDidServiceCallback.Stub mStub = new ICWDidServiceCallback.Stub() {
            @Override
            public void onResponse(int status, int sessionId, int resultCode, Bundle reqInfo, Bundle data) {
                if (resultCode < 0) {
                    SSIKeystoreException exp = createSsiKeystoreException(resultCode, data);
                    DidLog.e(TAG, "IndyErrorCode:" + exp.getSdkErrorCode(), exp);
                    onFailure(exp);
                    return;
                }

                // Success means only a non-negative result code; nothing is read from data.
                onSuccess();
            }
        };

        public abstract void onFailure(SSIKeystoreException e);

        public abstract void onSuccess();
    }

    /**
     * Check blockchain keystore status
     * @hide
     * @return future exceptionally completed when any error happens
     */
    public CompletableFuture<Void> checkKeystoreStatus() {
        // Sends only the base request fields from getReqInfo; the future completes with null on
        // success and exceptionally with the mapped error on any negative code.
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (isKeystoreApiLevelLow(future, INDY_MIN_API_LEVEL)) {
            return future;
        }

        Bundle reqInfo = getReqInfo(2017, new CheckKeystoreStatusCallback() {
            @Override
            public void onSuccess() {
                future.complete(null);
            }

            @Override
            public void onFailure(SSIKeystoreException e) {
                future.completeExceptionally(e);
            }
        }.mStub);
        mServiceConnectExecutor.submit(new ProcessRunnable(reqInfo));

        return future;
    }
}
