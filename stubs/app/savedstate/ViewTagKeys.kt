// Stand-in for AndroidX SavedState's tag key of a View's SavedStateRegistryOwner: the library's own resource id.
package app.savedstate

object ViewTagKeys {
    val SAVED_STATE_REGISTRY_OWNER = androidx.savedstate.R.id.view_tree_saved_state_registry_owner
}
