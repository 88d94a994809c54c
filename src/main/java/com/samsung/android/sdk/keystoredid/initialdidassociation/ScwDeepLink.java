/*
 * Holds URI strings for deep links to the companion app's screens and its store page.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public interface ScwDeepLink {
    String MAIN = "coldwallet://launch?action=main";
    /**
     * The %s placeholder takes a notice id, for example through String.format.
     */
    String NOTICE_CONTENT = "coldwallet://launch?action=notice&noticeId=%s";
    String GALAXY_STORE = "samsungapps://ProductDetail/com.samsung.android.coldwalletservice";
}
