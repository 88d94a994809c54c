// Stand-in for AndroidX SavedState's SavedStateRegistry under the name the files use: the real type.
package app.savedstate

typealias SavedStateRegistry = androidx.savedstate.SavedStateRegistry
