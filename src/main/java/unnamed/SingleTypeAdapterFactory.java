/*
 * Returns its single ValueAdapter when a requested type's raw class is identical to either of the
 * two classes it holds, and null otherwise.
 */
package unnamed;

public final class SingleTypeAdapterFactory implements JsonTypeAdapterFactory {
    public final Class rawType;
    public final Class boxedType;
    public final ValueAdapter typeAdapter;

    public SingleTypeAdapterFactory(Class rawType, Class boxedType, ValueAdapter typeAdapter) {
        this.rawType = rawType;
        this.boxedType = boxedType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final <T> ValueAdapter<T> create(JsonContext context, TypeDescriptor<T> type) {
        Class<? super T> typeRawType = type.rawType;
        // Classes are compared by identity. Example: with int.class and Integer.class, a request
        // for Integer matches but one for Number does not.
        if (typeRawType == this.rawType || typeRawType == this.boxedType) {
            return this.typeAdapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        // Lists boxedType before rawType, joined by a plus sign.
        return "Factory[type=" + this.boxedType.getName() +
                "+" +
                this.rawType.getName() +
                ",adapter=" +
                this.typeAdapter +
                "]";
    }
}
