// Stand-in for the forked (Samsung) Indy SDK wrapper's StringUtils.
package com.samsung.hyperledger.indy.sdk;

public final class StringUtils {
    public static boolean isNullOrWhiteSpace(String s) { return s == null || s.trim().isEmpty(); }
}
