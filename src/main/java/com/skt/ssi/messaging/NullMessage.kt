/*
 * AgentMessage subclass built with an empty type, while its id still defaults to a random UUID.
 */
package com.skt.ssi.messaging

class NullMessage : AgentMessage("") {
}
