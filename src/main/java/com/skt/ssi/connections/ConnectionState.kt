/*
 * Lists the connection states, each carrying the lowercase string held in its value property.
 */
package com.skt.ssi.connections

enum class ConnectionState(val value: String) {
    STATE_INIT("init"),
    STATE_INVITATION("invitation"),
    STATE_REQUEST("request"),
    STATE_RESPONSE("response"),
    STATE_ACTIVE("active"),
    STATE_INACTIVE("inactive");
}
