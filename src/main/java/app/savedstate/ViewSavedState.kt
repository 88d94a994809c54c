package app.savedstate

import android.view.View

/**
 * Stores the given [SavedStateRegistryOwner] on this [View] as a tag
 * under [ViewTagKeys.SAVED_STATE_REGISTRY_OWNER].
 */
infix fun View.setSavedStateRegistryOwner( owner: SavedStateRegistryOwner?) {

    // Passing null stores a null tag, replacing any owner set before.
    setTag(ViewTagKeys.SAVED_STATE_REGISTRY_OWNER, owner)
}
