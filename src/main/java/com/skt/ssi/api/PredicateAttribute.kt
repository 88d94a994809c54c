/*
 * Describes a predicate: attribute compared against an integer under restrictions.
 */
package com.skt.ssi.api

data class PredicateAttribute(
    val name: String,
    val condition: PredicateCondition,
    val value: Int,
    val restrictions: List<Restriction>
)
