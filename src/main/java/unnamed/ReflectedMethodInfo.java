/*
 * Pairs a reflected Method with a read-only parameter list. toString prints the declaring class,
 * the method name and the list, for example "pkg.Foo.bar() [a, b]".
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReflectedMethodInfo {

    public final Method method;
    public final List<?> parameters;

    @Override
    public final String toString() {
        return String.format("%s.%s() %s",
                method.getDeclaringClass().getName(),
                method.getName(), parameters);
    }

    public ReflectedMethodInfo(Method method, ArrayList arrayList) {
        this.method = method;
        // unmodifiableList wraps the list rather than copying it, so later changes to the passed
        // ArrayList still show through.
        this.parameters = Collections.unmodifiableList(arrayList);
    }
}
