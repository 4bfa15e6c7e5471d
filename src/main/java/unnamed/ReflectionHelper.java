/*
 * Chooses a ReflectionFactory once, at class load. It prefers the Kotlin full-reflection
 * implementation when that class can be loaded and has the right type, and otherwise uses a plain
 * ReflectionFactory.
 */
package unnamed;

public final class ReflectionHelper {
    public static final ReflectionFactory factory;

    public static final KClassRef[] EMPTY_ARRAY;

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            // Loading by name avoids a compile-time dependency on the Kotlin reflection library.
            Object newInstance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            if (newInstance instanceof ReflectionFactory) {
                reflectionFactory = (ReflectionFactory) newInstance;
            }
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        // Reached with null when the class is absent or of the wrong type, or when a caught
        // exception occurs.
        if (reflectionFactory == null) {
            reflectionFactory = new ReflectionFactory();
        }
        factory = reflectionFactory;
        EMPTY_ARRAY = new KClassRef[0];
    }

    public static ClassReference createKotlinClass(Class javaClass) {
        ReflectionFactory reflectionFactory = factory;
        // getClass only null-checks the factory; the reference is built directly from javaClass.
        reflectionFactory.getClass();
        return new ClassReference(javaClass);
    }
}
