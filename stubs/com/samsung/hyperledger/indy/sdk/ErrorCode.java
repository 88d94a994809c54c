// Stand-in for the forked (Samsung) Indy SDK wrapper's ErrorCode: libindy's codes plus the keystore's 1000-1013.
package com.samsung.hyperledger.indy.sdk;

public enum ErrorCode {
    Success(0), CommonInvalidState(112), CommonInvalidStructure(113), CommonIOError(114),
    WalletInvalidHandle(200), WalletTypeAlreadyRegisteredError(202), WalletAlreadyExistsError(203), WalletNotFoundError(204),
    WalletIncompatiblePoolError(205), WalletAlreadyOpenedError(206), WalletAccessFailed(207), WalletInputError(208),
    WalletDecodingError(209), WalletStorageError(210), WalletEncryptionError(211), WalletItemNotFound(212),
    WalletItemAlreadyExists(213), WalletQueryError(214),
    PoolLedgerNotCreatedError(300), PoolLedgerInvalidPoolHandle(301), PoolLedgerConfigAlreadyExistsError(306),
    PoolIncompatibleProtocolVersion(308), LedgerNotFound(309),
    AnoncredsRevocationRegistryFullError(400), AnoncredsMasterSecretDuplicateNameError(404),
    SamsungBlockchainKeystoreUserNotReady(1000), SamsungBlockchainKeystoreNeedToUpdate(1001),
    SamsungBlockchainKeystoreUserCancel(1002), SamsungBlockchainKeystoreNetworkError(1003),
    SamsungBlockchainKeystoreUserAuthenticationFailed(1004), SamsungBlockchainKeystorePartnerVerificationFailed(1005),
    SamsungBlockchainKeystoreNotSupported(1006), SamsungBlockchainKeystoreExternalDisplayNotSupported(1007),
    SamsungBlockchainKeystoreSecureOsError(1008), SamsungBlockchainKeystoreDeviceIntegrityError(1009),
    SamsungBlockchainKeystoreSeedChanged(1010), SamsungBlockchainKeystoreReset(1011),
    SamsungBlockchainKeystoreApiNotSupported(1012), SamsungBlockchainKeystoreDidSessionExpiredError(1013);

    private final int value;

    ErrorCode(int value) { this.value = value; }

    public int value() { return value; }

    /**
     * Codes that libindy defines but this stub leaves out, such as its invalid-parameter codes
     * from 100 or 201 for an unknown wallet type, give null here, where the Indy wrapper returns
     * the matching constant.
     */
    public static ErrorCode valueOf(int value) {
        for (ErrorCode c : values()) if (c.value == value) return c;
        return null;
    }
}
