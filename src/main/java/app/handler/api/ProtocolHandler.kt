/*
 * Declares an interface with no members, so implementing it needs no code.
 */
package app.handler.api

interface ProtocolHandler {
}
