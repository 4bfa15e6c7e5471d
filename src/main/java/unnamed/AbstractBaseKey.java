/*
 * Abstract closeable type whose static initializer calls t40.f with "baseKey".
 */
package unnamed;

import java.io.Closeable;

public abstract class AbstractBaseKey extends lk implements Closeable {

    static {
        t40.f("baseKey", lk.p);
    }
}
