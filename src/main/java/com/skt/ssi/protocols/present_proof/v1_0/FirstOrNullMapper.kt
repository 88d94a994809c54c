/*
 * Reduces a list of presentation exchange records to its first element, returning null when the
 * list is empty; retrieveByThreadId chains it after PostFilterMapper.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import java.util.function.Function

/**
 * @see [Function.apply]
 */
internal object FirstOrNullMapper : Function<List<PresentationExchangeV10Record>, PresentationExchangeV10Record?> {

    override fun apply(t: List<PresentationExchangeV10Record>): PresentationExchangeV10Record? {

        return t.firstOrNull()
    }
}
