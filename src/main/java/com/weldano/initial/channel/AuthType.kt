/*
 * Gives the PIN and pattern authentication kinds fixed integer codes.
 */
package com.weldano.initial.channel

enum class AuthType(val value: Int) {
    PIN(0),
    PATTERN(1)
}
