package app.savedstate

import c.s.m_2

/**
 * Interface that owns a [SavedStateRegistry].
 */
interface SavedStateRegistryOwner : m_2 {

    /**
     * Returns saved state registry owned by this object.
     *
     * @return the [SavedStateRegistry] instance associated with this object
     */
    val savedStateRegistry: SavedStateRegistry
}
