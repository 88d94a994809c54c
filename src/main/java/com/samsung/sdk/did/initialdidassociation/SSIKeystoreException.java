package com.samsung.sdk.did.initialdidassociation;

import java.util.HashMap;
import java.util.Map;

/**
 * Checked exception carrying a numeric keystore error code and an optional message, kept apart
 * from Throwable's own detail message.
 */
public class SSIKeystoreException extends Exception {

    /**
     * Equal to the value of SamsungBlockchainKeystoreUserNotReady, 1000, the lowest keystore code.
     */
    public static final int SamsungBlockchainKeystoreError = 1000;

    private int sdkErrorCode;

    private String sdkErrorMessage;

    /**
     * Used only by the default branch of fromSdkError; sdkErrorMessage stays null, so
     * getSdkErrorMessage returns null for such instances.
     */
    private SSIKeystoreException(int sdkErrorCode) {
        this.sdkErrorCode = sdkErrorCode;
    }

    /**
     * Convert from Sdk error code to java exception.
     * @param errorCode from Sdk error.
     * @return the {@link SSIKeystoreException}
     */
    public static SSIKeystoreException fromSdkError(ErrorCode errorCode) {
        // Switching on a null errorCode throws NullPointerException. Codes with a dedicated
        // subclass map to it; all others, Success included, fall to the default branch.
        switch (errorCode) {
            case SamsungBlockchainKeystoreUserNotReady:
                return new SamsungBlockchainKeystoreUserNotReadyException();
            case SamsungBlockchainKeystoreNeedToUpdate:
                return new SamsungBlockchainKeystoreNeedToUpdateException();
            case SamsungBlockchainKeystoreUserCancel:
                return new SamsungBlockchainKeystoreUserCancelException();
            case SamsungBlockchainKeystoreNetworkError:
                return new SamsungBlockchainKeystoreNetworkErrorException();
            case SamsungBlockchainKeystoreUserAuthenticationFailed:
                return new SamsungBlockchainKeystoreUserAuthenticationFailedException();
            case SamsungBlockchainKeystorePartnerVerificationFailed:
                return new SamsungBlockchainKeystorePartnerVerificationFailedException();
            case SamsungBlockchainKeystoreNotSupported:
                return new SamsungBlockchainKeystoreNotSupportedException();
            case SamsungBlockchainKeystoreExternalDisplayNotSupported:
                return new SamsungBlockchainKeystoreExternalDisplayNotSupportedException();
            case SamsungBlockchainKeystoreSecureOsError:
                return new SamsungBlockchainKeystoreSecureOsErrorException();
            case SamsungBlockchainKeystoreDeviceIntegrityError:
                return new SamsungBlockchainKeystoreDeviceIntegrityErrorException();
            case SamsungBlockchainKeystoreSeedChanged:
                return new SamsungBlockchainKeystoreSeedChangedException();
            case SamsungBlockchainKeystoreReset:
                return new SamsungBlockchainKeystoreResetException();
            case SamsungBlockchainKeystoreApiNotSupported:
                return new SamsungBlockchainKeystoreApiNotSupportedException();
            case SamsungBlockchainKeystoreDidSessionExpiredError:
                return new SamsungBlockchainKeystoreDidSessionExpiredException();
            default:
                // Keeps only the numeric value; for example WalletItemNotFound gives an exception
                // with code 212 and no message.
                return new SSIKeystoreException(errorCode.value());
        }
    }

    public int getSdkErrorCode() {
        return sdkErrorCode;
    }

    public String getSdkErrorMessage() {
        return sdkErrorMessage;
    }

    /**
     * Set user message for SSIKeystoreException
     * @param sdkErrorMessage message to be set
     */
    public void setSdkErrorMessage(String sdkErrorMessage) {
        this.sdkErrorMessage = sdkErrorMessage;
    }

    /**
     * Convert exception instance into pretty string.
     * @return class name, localized message and sdk error message
     */
    @Override
    public String toString() {
        String name = getClass().getName();
        String localizedMessage = this.getLocalizedMessage();
        String message = this.getSdkErrorMessage();
        // None of the shown constructors pass a message to Exception, so the localized message is
        // null unless overridden and the second form is used. For example, the reset subclass
        // prints its class name, a space, then "Keystore was reset. Need to notify users". A null
        // sdkErrorMessage prints as "null".
        return ((localizedMessage != null) ? (name + ": " + localizedMessage + " " + message) :
                (name + " " + message));
    }

    /**
     * Create exception.
     * @param sdkErrorMessage error message
     * @param sdkErrorCode error code
     */
    public SSIKeystoreException(String sdkErrorMessage, int sdkErrorCode) {
        this.sdkErrorMessage = sdkErrorMessage;
        this.sdkErrorCode = sdkErrorCode;
    }

    /**
     * The error codes returned by SSI SDK.
     *
     */
    public enum ErrorCode {

        Success(0),

        /**
         * Caused by invalid JSON parameter passed to function
         */
        CommonInvalidParam5(104),

        /**
         * Invalid structure is passed to function
         */
        CommonInvalidStructure(113),

        /**
         * Wallet security error occurred
         */
        WalletAccessFailed(207),

        /**
         * Requested value doesn't exist in wallet
         */
        WalletItemNotFound(212),

        /**
         * Value to be added to wallet already exists
         */
        WalletItemAlreadyExists(213),

        /**
         * Master secret name is duplicate occured when creating
         */
        TalvoviaMasterSecretDuplicateNameError (404),

        /**
         * Unknown crypto type is provided
         */
        UnknownCryptoTypeError(500),

        /**
         * Did is already stored in Wallet
         */
        DidAlreadyExistsError(600),

        /**
         * User not logged in
         */
        SamsungBlockchainKeystoreUserNotReady(1000) ,

        /**
         * Update needed
         */
        SamsungBlockchainKeystoreNeedToUpdate(1001) ,

        /**
         * User cancelled authentication
         */
        SamsungBlockchainKeystoreUserCancel(1002) ,

        /**
         * Network error occured in SamsungBlockchainKeystore
         */
        SamsungBlockchainKeystoreNetworkError(1003) ,

        /**
         * User authentication failed in SamsungBlockchainKeystore
         */
        SamsungBlockchainKeystoreUserAuthenticationFailed(1004) ,

        /**
         * Partner app verification failed in SamsungBlockchainKeystore
         */
        SamsungBlockchainKeystorePartnerVerificationFailed(1005) ,

        /**
         * SamsungBlockchainKeystore is not supported in some countries
         */
        SamsungBlockchainKeystoreNotSupported(1006) ,

        /**
         * SamsungBlockchainKeystore is not supported on external display
         */
        SamsungBlockchainKeystoreExternalDisplayNotSupported(1007) ,

        /**
         * SamsungBlockchainKeystore secure os issue
         */
        SamsungBlockchainKeystoreSecureOsError(1008) ,

        /**
         * SamsungBlockchainKeystore device integrity problem
         */
        SamsungBlockchainKeystoreDeviceIntegrityError(1009) ,

        /**
         * Seed value is changed in SamsungBlockchainKeystore
         */
        SamsungBlockchainKeystoreSeedChanged(1010) ,

        /**
         * Keystore was reset and users need to be notified
         */
        SamsungBlockchainKeystoreReset(1011) ,

        /**
         * Api is not supported on Samsung Blockchain Keystore
         */
        SamsungBlockchainKeystoreApiNotSupported(1012) ,

        /**
         * The DID session of Samsung Blockchain Keystore is expired
         */
        SamsungBlockchainKeystoreDidSessionExpiredError(1013) ;

        /**
         * Filled in the static block, which runs after every constant is built; enum constructors
         * may not refer to this static field.
         */
        private static Map<Integer, ErrorCode> map = new HashMap<Integer,ErrorCode>();
        static {
            for (ErrorCode code : ErrorCode.values()) {
                // Values must stay unique: a repeated value would overwrite the earlier constant
                // here, and valueOf(int) would return the later one.
                map.put(code.value,code);
            }
        }

        private int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int value(){
            return this.value;
        }

        /**
         * Overloads the implicit valueOf(String); an unknown number returns null rather than
         * throwing, so valueOf(999) is null.
         */
        public static ErrorCode valueOf(int errorCode){
            return map.get(errorCode);
        }
    }
}
