package f.j.a.errorcodes

/**
 * Each group owns a block of a hundred codes and 0 means success; code differs from ordinal, so
 * look up by code.
 */
enum class ErrorCode2(val code: Int) {
    Ok(0),

    /**SDK error group */
    /** Sdk is not initialized */
    SdkNotInitialized(100),
    WalletNotInitialized(101),
    PoolNotInitialized(102),
    BlobStorageNotInitialized(103),

    /**Connection group*/
    ConnectionInternalError(201),
    SessionExpired(202),
    SessionNotFound(203),

    CredentialNotFound(302),
    InvalidCredentialValue(303),
    InvalidSchemaAttributes(304),
    InvalidSelectedCredential(305),

    /** Sign and verify group */
    SignError(400),
    VerifyError(401),

    /** Ledger group */
    LedgerError(500),
    LedgerTimeout(501),
    LedgerAlreadyExists(502),
    LedgerNotFound(503),

    /** Storage group */
    StorageRecordError(600),
    StorageNotFound(601),

    /** Revocation group */
    InvalidRevocationId(700),
    RevocationRegistryFull(701),
}
