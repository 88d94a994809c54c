/*
 * Feeds actions into two RxJava pipelines, one for GetMessages and one for every other action.
 * Each pipeline reduces actions through the handler on the io scheduler and publishes the outcomes
 * to one shared subject. concatMap keeps each pipeline to one reduction at a time, in arrival
 * order, while the two pipelines may run alongside each other. A failed reduction is swallowed and
 * emits nothing, so callers watching getStateSubject see no outcome for it.
 */
package agent.session

import android.annotation.SuppressLint
import com.weldano.initial.common.Action
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

@SuppressLint("CheckResult")
class ActionStore(private val actionHandler: SsiActionHandler) {
    private val storeSubject: PublishSubject<Action> = PublishSubject.create()
    private val messageSubject: PublishSubject<Action> = PublishSubject.create()

    val actions: Observable<Action> = storeSubject
    private val stateSubject: PublishSubject<ActionOutcome> = PublishSubject.create()

    /**
     * Both subscriptions start at construction and are never disposed. Once an error reaches a
     * subscribe error handler, that pipeline stops taking actions.
     */
    init {
        actions
            .observeOn(Schedulers.io())
            .concatMap(::mapStoreAction)
            .subscribe(::subscribeStore, ::logStoreError)
        messageSubject
        .observeOn(Schedulers.io())
        .concatMap(::mapMessageAction)
        .subscribe(::subscribeMessageStore, ::logMessageError)
    }

    fun dispatch(action: Action) {
        if(action is Action.GetMessages) {
            messageSubject.onNext(action)
        } else {
            // Blocks the calling thread for 200 ms before the action enters the store pipeline;
            // GetMessages actions skip this delay.
            Thread.sleep(200)
            storeSubject.onNext(action)
        }
    }


    private fun mapStoreAction(action: Action): ObservableSource<ActionOutcome> {
        // Catching here, instead of letting reduce throw into the stream, keeps the pipeline
        // alive. An Exception yields an empty source so concatMap moves on, but other Throwables
        // still propagate.
        return try {
            Observable.just(actionHandler.reduce(action))
        } catch (e: Exception) {
            logStoreError(e)
            Observable.empty<ActionOutcome>()
        }
    }

    private fun subscribeStore(outcome: ActionOutcome) {
        stateSubject.onNext(outcome)
    }

    private fun logStoreError(error: Throwable) {
        // errors are ignored
    }

    private fun mapMessageAction(action: Action): ObservableSource<ActionOutcome> {
        return try {
            Observable.just(actionHandler.reduce(action))
        } catch (e: Exception) {
            logMessageError(e)
            Observable.empty<ActionOutcome>()
        }
    }

    private fun subscribeMessageStore(outcome: ActionOutcome) {
        stateSubject.onNext(outcome)
    }

    private fun logMessageError(error: Throwable) {
        // errors are ignored
    }

    /**
     * PublishSubject replays nothing, so a subscriber only gets outcomes emitted after it
     * subscribes.
     */
    fun getStateSubject(): PublishSubject<ActionOutcome> {
        return stateSubject
    }

    companion object {
        private const val TAG = "r1"

        @JvmStatic
        fun forwardStoreMap(agent: ActionStore, action: Action): Any = agent.mapStoreAction(action)

        @JvmStatic
        fun forwardMessageMap(agent: ActionStore, action: Action): Any = agent.mapMessageAction(action)

        @JvmStatic
        fun forwardStoreError(error: Throwable) {
            // errors are ignored, as in logStoreError
        }

        @JvmStatic
        fun forwardMessageError(error: Throwable) {
            // errors are ignored, as in logMessageError
        }

        @JvmStatic
        fun forwardStoreSubscribe(agent: ActionStore, outcome: StateEvent) = agent.subscribeStore(outcome)

        @JvmStatic
        fun forwardMessageSubscribe(agent: ActionStore, outcome: StateEvent) = agent.subscribeMessageStore(outcome)
    }

}
