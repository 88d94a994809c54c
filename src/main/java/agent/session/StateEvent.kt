package agent.session

/**
 * An outcome whose state is read as dataState; subclasses may narrow it.
 */
open class StateEvent(open val dataState: ActionState) : ActionOutcome(dataState)
