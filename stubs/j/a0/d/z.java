// Stand-in under the minified name of kotlin.jvm.internal.Ref.ObjectRef (a final class, so it cannot be extended):
// a mutable cell, as the real one.
package j.a0.d;

public final class z<T> {
    public T element;
}
