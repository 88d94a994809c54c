/*
 * A time range in which either bound may be null.
 */
package com.skt.ssi.talvovia

data class Interval(
    val from: Long?,
    val to: Long?
)
