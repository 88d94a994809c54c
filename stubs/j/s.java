// Stand-in under the minified name of kotlin.Unit (a final object, so it cannot be extended): its one value.
package j;

public final class s {
    public static final s a = new s();

    private s() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
