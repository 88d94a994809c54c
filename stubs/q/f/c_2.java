// Stand-in under the minified name of SLF4J's LoggerFactory: hands on to org.slf4j.LoggerFactory.
package q.f;

public final class c_2 {
    public static b_2 i(String name) {
        return new b_2(org.slf4j.LoggerFactory.getLogger(name));
    }
}
