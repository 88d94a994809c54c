/*
 * Maps comparison predicates to their operator symbols and parses them back.
 */
package com.skt.ssi.api

enum class PredicateCondition(val value: String) {
    GE(">="),
    LE("<="),
    GT(">"),
    LT("<");

    companion object {
        /**
         * Only exact symbols parse, e.g. ">=" gives GE; anything else throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun fromString(str: String): PredicateCondition =
            when (str) {
                GT.value -> GT
                GE.value -> GE
                LT.value -> LT
                LE.value -> LE
                else -> throw IllegalArgumentException("Invalid Input: $str")
            }
    }
}
