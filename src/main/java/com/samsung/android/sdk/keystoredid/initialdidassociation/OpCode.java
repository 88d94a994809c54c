/*
 * Holds named integer operation codes. Every value is distinct, so a receiver can switch on them.
 * All values lie between 2000 and 2025 except GET_PUBLIC_KEY_LIST.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public abstract interface OpCode
{
  /**
   * Constants are listed alphabetically by name, not by value, so check the whole list for a free
   * number before adding one.
   */
  public static final int ACCESS_DID_INDY_STORAGE = 2020;
  public static final int ANON_DECRYPT = 2006;
  public static final int AUTH_CRYPT = 2004;
  public static final int AUTH_DECRYPT = 2005;
  public static final int CHECK_ACCESS_TOKEN = 2025;
  public static final int CHECK_KEYSTORE_STATUS_FROM_DID = 2017;
  public static final int CREATE_ACCESS_TOKEN = 2024;
  public static final int CREATE_KEY = 2015;
  public static final int CREATE_MASTER_SECRET = 2002;
  public static final int CREATE_MY_DID = 2001;
  public static final int CRYPTO_SIGN = 2003;
  public static final int DID_INDY_FINALIZE_EXPORT_WALLET = 2023;
  public static final int DID_INDY_GET_SECRET_INFO = 2022;
  /**
   * DID_OP_CODE takes the base value 2000, which no other constant reuses.
   */
  public static final int DID_OP_CODE = 2000;
  public static final int GET_KEYSTORE_CREDENTIAL = 2019;
  public static final int GET_PUBLIC_KEY_LIST = 1005;
  public static final int MULTI_SIGN_REQUEST = 2014;
  public static final int PACK_MESSAGE = 2007;
  public static final int PREPARE_DID_INDY_STORAGE = 2021;
  public static final int PROVER_CREATE_CREDENTIAL_REQUEST = 2009;
  public static final int PROVER_CREATE_PROOF_FINAL_SECURE = 2012;
  public static final int PROVER_CREATE_PROOF_INIT_SECURE = 2011;
  public static final int PROVER_STORE_CREDENTIAL = 2010;
  public static final int SIGN_REQUEST = 2013;
  public static final int TEST_CLEAR_STORAGE = 2016;
  public static final int UNPACK_MESSAGE = 2008;
}
