package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Interface that owns a [SavedStateRegistry].
 */
interface SavedStateRegistryOwner : LifecycleOwner {

    /**
     * Returns saved state registry owned by this object.
     *
     * @return the [SavedStateRegistry] instance associated with this object
     */
    val savedStateRegistry: SavedStateRegistry
}
