package app.savedstate

import android.view.View
import androidx.savedstate.R

/**
 * Stores the given [SavedStateRegistryOwner] on this [View] as a tag
 * under [R.id.view_tree_saved_state_registry_owner].
 */
infix fun View.setSavedStateRegistryOwner( owner: SavedStateRegistryOwner?) {

    // Passing null stores a null tag, replacing any owner set before.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
