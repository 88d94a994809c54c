// Stand-in under the minified name of Play services' Task: the type only.
package f.e.a.b.l;

public abstract class g_2 {
}
