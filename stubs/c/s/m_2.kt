// Stand-in under the minified name of AndroidX Lifecycle's LifecycleOwner: the real type under that name.
package c.s

typealias m_2 = androidx.lifecycle.LifecycleOwner
