/*
 * Jackson type token that filterByField uses to convert JSON nodes to Double.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.fasterxml.jackson.core.type.TypeReference

class DifDoubleTypeReference : TypeReference<Double>()
