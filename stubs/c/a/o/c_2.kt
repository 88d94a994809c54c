// Stand-in under the minified name of AndroidX Activity's ActivityResultLauncher: the real type under that name.
package c.a.o

typealias c_2<I> = androidx.activity.result.ActivityResultLauncher<I>
