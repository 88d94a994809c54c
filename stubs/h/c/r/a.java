// Stand-in under the minified name of RxJava 2's functions.Action: it is the real interface.
package h.c.r;

public interface a extends io.reactivex.functions.Action {
}
