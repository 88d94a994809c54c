/*
 * Collects string constants named as Bundle extra keys, plus an opcode key and a storage-type
 * string. A key matches only when both sides use the exact same string, so the value, not the
 * constant name, is what counts. Every value is distinct.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public abstract interface Params
{
  /**
   * Most values start with extra_key_, but many, such as api_level or did_json, have no prefix, so
   * the prefix cannot be inferred from the constant name.
   */
  public static final String EXTRAS_KEY_ACCESS_DID_INDY_STORAGE_EXTRAS = "extra_key_access_did_indy_storage_extras";
  public static final String EXTRAS_KEY_ACCESS_DID_INDY_STORAGE_METHOD = "extra_key_access_did_indy_storage_method";
  public static final String EXTRAS_KEY_ACCESS_TOKEN = "extra_key_access_token";
  public static final String EXTRAS_KEY_API_LEVEL = "api_level";
  public static final String EXTRAS_KEY_APP_ID = "application_id";
  public static final String EXTRAS_KEY_CHECK_ACCESS_TOKEN = "extra_key_check_access_token";
  /**
   * CREDENTIAL_DEF_JSON and CRED_DEF_JSON map to different strings, credential_def_json and
   * cred_def_json, so they are not interchangeable.
   */
  public static final String EXTRAS_KEY_CREDENTIAL_DEF_JSON = "credential_def_json";
  /**
   * The value inserts indy_ after extra_key_, which the constant name does not show.
   */
  public static final String EXTRAS_KEY_CREDENTIAL_ID_LIST = "extra_key_indy_credential_id_list";
  public static final String EXTRAS_KEY_CREDENTIAL_OFFER_JSON = "credential_offer_json";
  public static final String EXTRAS_KEY_CREDENTIAL_SIG_INFO_JSON = "credential_sig_info_json";
  public static final String EXTRAS_KEY_CRED_DEF_JSON = "cred_def_json";
  public static final String EXTRAS_KEY_CRED_ID = "cred_id";
  public static final String EXTRAS_KEY_CRED_JSON = "cred_json";
  public static final String EXTRAS_KEY_CRED_REQ_METADATA_JSON = "cred_req_metadata_json";
  public static final String EXTRAS_KEY_DID_JSON = "did_json";
  public static final String EXTRAS_KEY_ENCRYPTED_MESSAGE = "encrypted_message";
  public static final String EXTRAS_KEY_ERROR_MESSAGE = "error_message";
  public static final String EXTRAS_KEY_HD_PATH_LIST = "hd_path_list";
  public static final String EXTRAS_KEY_INDY_ANONCRED_SECURE = "extra_key_indy_anoncred_secure";
  public static final String EXTRAS_KEY_INDY_ANON_DECRYPT = "extra_key_indy_anon_decrypt";
  public static final String EXTRAS_KEY_INDY_AUTH_DECRYPT_RESULT = "extra_key_indy_auth_decrypt_result";
  public static final String EXTRAS_KEY_INDY_CREATE_MY_DID_RESULT = "extra_key_indy_create_my_did_result";
  public static final String EXTRAS_KEY_INDY_ENCRYPTED_MESSAGE = "extra_key_indy_encrypted_message";
  /**
   * This value begins with extras_key_, not extra_key_. Lookups compare exact strings, so changing
   * it means changing every place that reads or writes it.
   */
  public static final String EXTRAS_KEY_INDY_EXPORT_WALLET_RESULT = "extras_key_indy_export_wallet_result";
  public static final String EXTRAS_KEY_INDY_FIDO_REQUEST = "extra_key_indy_fido_request";
  public static final String EXTRAS_KEY_INDY_FIDO_RESULT = "extra_key_indy_fido_result";
  /**
   * The value drops the word get: extra_key_indy_keystore_credential_result.
   */
  public static final String EXTRAS_KEY_INDY_GET_KEYSTORE_CREDENTIAL_RESULT = "extra_key_indy_keystore_credential_result";
  public static final String EXTRAS_KEY_INDY_GET_SECRET_INFO_RESULT = "extra_key_indy_get_secret_info_result";
  public static final String EXTRAS_KEY_INDY_MASTER_SECRET_ID = "extra_key_indy_master_secret_id";
  public static final String EXTRAS_KEY_INDY_PACKED_MESSAGE = "extra_key_indy_packed_message";
  public static final String EXTRAS_KEY_INDY_SIGN_REQUEST_RESULT = "extra_key_indy_sign_request_result";
  public static final String EXTRAS_KEY_INDY_SIGN_SIGNATURE = "extra_key_indy_sign_signature";
  public static final String EXTRAS_KEY_INDY_UNPACKED_MESSAGE = "extra_key_indy_unpacked_message";
  public static final String EXTRAS_KEY_IS_INDY_OPERATION = "extra_key_is_indy_operation";
  /**
   * EXTRAS_KEY_JSON is key_json, which is distinct from the many other json keys.
   */
  public static final String EXTRAS_KEY_JSON = "key_json";
  /**
   * master_secret_id and the value of INDY_MASTER_SECRET_ID, extra_key_indy_master_secret_id, are
   * separate keys.
   */
  public static final String EXTRAS_KEY_MASTER_SECRET_ID = "master_secret_id";
  public static final String EXTRAS_KEY_PID = "extra_key_pid";
  public static final String EXTRAS_KEY_PROOF_JSON = "proof_json";
  public static final String EXTRAS_KEY_PROVER_DID = "prover_did";
  public static final String EXTRAS_KEY_RECIPIENT_VERKEY = "recipient_verkey";
  /**
   * The singular RECIPIENT_VERKEY is recipient_verkey, while the plural RECIPIENT_VERKEYS carries
   * a service_ prefix.
   */
  public static final String EXTRAS_KEY_RECIPIENT_VERKEYS = "service_recipient_verkeys";
  public static final String EXTRAS_KEY_REQUEST_JSON = "request_json";
  public static final String EXTRAS_KEY_RESULT_SUPPORTED_COINS = "supported_coins";
  /**
   * Despite the constant's name, the key string is wallet_uuid.
   */
  public static final String EXTRAS_KEY_RESULT_WALLET_KEY = "wallet_uuid";
  public static final String EXTRAS_KEY_SERVICE_CALLBACK = "service_callback";
  public static final String EXTRAS_KEY_SERVICE_MESSAGE = "service_message";
  public static final String EXTRAS_KEY_SERVICE_SENDER_VERKEY = "service_sender_verkey";
  public static final String EXTRAS_KEY_SERVICE_VER_KEY = "service_ver_key";
  public static final String EXTRAS_KEY_SSI_ERROR_CODE = "extra_key_ssi_error_code";
  public static final String EXTRAS_KEY_SUBMITTER_DID = "submitter_did";
  public static final String EXTRAS_KEY_SUBMITTER_VERKEY = "submitter_verkey";
  public static final String EXTRAS_KEY_VERKEY = "extra_key_verkey";
  public static final String EXTRAS_KEY_WALLET_HANDLE = "wallet_handle";
  public static final String EXTRAS_KEY_WALLET_SEED_HASH = "wallet_seed_hash";
  /**
   * The opcode key is the plain string opcode, with no prefix.
   */
  public static final String EXTRAS_OP_CODE = "opcode";
  /**
   * Unlike the other constants, it is not named EXTRAS_, and its value is the plain word keystore.
   */
  public static final String STORAGE_TYPE = "keystore";
}
