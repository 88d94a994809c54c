// Stand-in under the minified name of Firebase's FirebaseApp: the type only.
package f.e.d;

public class i_2 {
}
