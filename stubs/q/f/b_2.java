// Stand-in under the minified name of SLF4J's Logger: each member hands on to org.slf4j.Logger.
package q.f;

import org.slf4j.Logger;

public final class b_2 {
    private final Logger logger;

    b_2(Logger logger) {
        this.logger = logger;
    }

    public void a(String msg) { logger.error(msg); }

    public void c(String format, Object... arguments) { logger.error(format, arguments); }

    public void b(String msg) { logger.debug(msg); }

    public void d(String format, Object... arguments) { logger.debug(format, arguments); }

    public void e(String msg) { logger.info(msg); }

    public void i(String format, Object... arguments) { logger.info(format, arguments); }

    public void f(String msg) { logger.warn(msg); }

    public void h(String msg) { logger.trace(msg); }

    public void g(String format, Object... arguments) { logger.trace(format, arguments); }
}
