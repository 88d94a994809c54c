/*
 * Common supertype for the dispatcher's answers to a credential proposal.
 */
package app.credential

abstract class CredentialResponse
