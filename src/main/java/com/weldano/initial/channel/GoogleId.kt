/*
 * Advertising ID, possibly null, plus the limit-ad-tracking flag sent to Flutter.
 */
package com.weldano.initial.channel

data class GoogleId(val id: String?, val isLimitAdTrackingEnabled: Boolean)
