/*
 * Base outcome type that pairs the result of a reduced action with its ActionState.
 */
package agent.session

open class ActionOutcome(val state:ActionState)
