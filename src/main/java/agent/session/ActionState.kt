/*
 * Sealed set of action states: idle, success, or failure with an optional cause.
 */
package agent.session

sealed class ActionState {
    class Idle:ActionState()
    class Failure(private val error: Throwable? = null) : ActionState(){ fun getError(): Throwable? { return error }}
    class Success:ActionState()
}
