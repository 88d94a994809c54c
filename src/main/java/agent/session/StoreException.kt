/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package agent.session

class StoreException(message: String) : Throwable(message)
