/*
 * Parses JSON shaped like {"endpoint":{"endpoint":...}} with a fresh Gson and returns only the
 * innermost string.
 */
package com.skt.ssi.ledger.von

import com.google.gson.Gson

data class ServiceEndpoint(
    val endpoint: Endpoint
){
    companion object{
        fun from(JSONString: String) : String{
            return Gson().fromJson(JSONString, ServiceEndpoint::class.java).endpoint.endpoint
        }
    }
}
