// Stand-in under the minified name of RxJava 2's SingleOnSubscribe: h.c.j_2.c hands it to Single.create.
package h.c;

public interface m_2<T> {
    void a(k_2<T> emitter) throws Exception;
}
