// Stand-in under the minified name of Retrofit's @Path; r.t fills the path with it as the real one does.
package r.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface s {
    String value();

    boolean encoded() default false;
}
