/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The nested AddSuppressedMethod holder finds that method once, on its first use, and
 * when none is found the call does nothing. createFactory returns a new FallbackRandomSource on
 * each call.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Attaches suppressed throwables through reflection, when the platform offers it.
 */
public class ThrowableSuppressor {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.f("cause", cause);
            Intrinsics.f("exception", exception);
            // Reading this field triggers the holder's one-time static lookup; a null result turns
            // the call into a no-op.
            Method method = AddSuppressedMethod.addSuppressedMethod;
            if (method != null) {
                // An exception thrown by addSuppressed itself arrives wrapped in
                // InvocationTargetException and is rethrown as it is.
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final class AddSuppressedMethod {
        public static final Method addSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.e("throwableMethods", throwableMethods);
            Method found = null;
            // Only a method named addSuppressed that takes exactly one Throwable parameter counts,
            // and the loop stops at the first such method.
            for (Method it : throwableMethods) {
                if (Intrinsics.a(it.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = it.getParameterTypes();
                    Intrinsics.e("it.parameterTypes", parameterTypes);
                    if (parameterTypes.length == 1 && Intrinsics.a(parameterTypes[0], Throwable.class)) {
                        found = it;
                        break;
                    }
                }
            }
            addSuppressedMethod = found;
            // the lookup result for getSuppressed is not kept
            Method getSuppressedMethod = null;
            for (Method it : throwableMethods) {
                if (Intrinsics.a(it.getName(), "getSuppressed")) {
                    getSuppressedMethod = it;
                    break;
                }
            }
        }
    }

    public RandomSource createFactory() {
        return new FallbackRandomSource();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
