// Stand-in under the minified name of Play services' OnCompleteListener (a = onComplete).
package f.e.a.b.l;

public interface c_2 {
    void a(g_2 task);
}
