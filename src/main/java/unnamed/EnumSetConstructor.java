/*
 * Gson object constructor for EnumSet fields. It reads the enum class from the declared type's
 * first type argument and returns an empty EnumSet of that class. A raw EnumSet, or an argument
 * that is not a class, throws JsonIOException.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class EnumSetConstructor implements ObjectConstructor<Object> {
    public final Type elementType;

    public EnumSetConstructor(Type type) {
        this.elementType = type;
    }

    @Override 
    public final Object construct() {
        Type type = this.elementType;
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable or wildcard argument is not a Class, so EnumSet.noneOf cannot be
            // called and the type is rejected.
            if (argument instanceof Class) {
                return EnumSet.noneOf((Class) argument);
            }
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }
}
