// Stand-in under the minified name of RxJava 2's functions.Function: it is the real interface.
package h.c.r;

public interface e_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
