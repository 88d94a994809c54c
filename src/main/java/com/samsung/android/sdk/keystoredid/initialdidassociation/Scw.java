/*
 * Class with no members whose private constructor prevents creating instances.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public class Scw {
    private Scw() {
    }
}
