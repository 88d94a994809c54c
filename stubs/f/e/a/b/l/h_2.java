// Stand-in under the minified name of Play services' TaskCompletionSource: the type only.
package f.e.a.b.l;

public class h_2 {
}
