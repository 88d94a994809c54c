package app.protocol.marker

/**
 * ProtocolMarker: Base marker interface.
 */
interface ProtocolMarker
