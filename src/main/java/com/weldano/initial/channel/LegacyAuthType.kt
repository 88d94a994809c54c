/*
 * Maps integer codes 0–3 to authentication types; fromValue throws NoSuchElementException on other
 * codes.
 */
package com.weldano.initial.channel

enum class LegacyAuthType(val value: Int) {
    NOT_DETERMINED(0),
    PIN(1),
    FINGER(2),
    PATTERN(3);

    companion object {
        fun fromValue(value: Int): LegacyAuthType = values().first { it.value == value }
    }
}
