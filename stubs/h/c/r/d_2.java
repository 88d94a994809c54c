// Stand-in under the minified name of RxJava 2's functions.Consumer: it is the real interface.
package h.c.r;

public interface d_2<T> extends io.reactivex.functions.Consumer<T> {
}
