/*
 * Event names as enum entries, each holding the exact string used for it on the channel, from
 * outbound message arrival to problem reports.
 */
package com.weldano.initial.channel

enum class SsiEvent(val eventName: String) {
    OnOutboundMessageArrived("onOutboundMessageArrived"),
    OnPingResponded("onPingResponded"),
    OnCredentialOffer("onCredentialOffer"),
    OnCredential("onCredential"),
    OnPresentationProcess("onPresentationProcess"),
    OnPresentationRequest("onPresentationRequest"),
    OnAck("onAck"),
    OnBasicMessageReceived("onBasicMessageReceived"),
    OnProblemReport("onProblemReport");
}
