// Stand-in under a minified name whose library is not known: app.util.Config asks it for the home directory of the
// default configuration; it answers the user's home directory.
package q.a.a.a;

public final class a {
    public static String a() {
        return System.getProperty("user.home");
    }
}
