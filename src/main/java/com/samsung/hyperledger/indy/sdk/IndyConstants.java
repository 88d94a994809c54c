/*
 * Holds request operation type codes as decimal strings, for node, nym, attribute, schema and
 * credential-definition writes and their get forms, plus the trustee and steward role names.
 */
package com.samsung.hyperledger.indy.sdk;

public class IndyConstants {
    public static final String OP_NODE = "0";
    public static final String OP_NYM = "1";
    public static final String OP_ATTRIB = "100";
    public static final String OP_SCHEMA = "101";
    public static final String OP_CRED_DEF = "102";
    public static final String OP_GET_ATTR = "104";
    public static final String OP_GET_NYM = "105";
    public static final String OP_GET_SCHEMA = "107";
    public static final String OP_GET_CRED_DEF = "108";
    public static final String ROLE_TRUSTEE = "TRUSTEE";
    public static final String ROLE_STEWARD = "STEWARD";
}
