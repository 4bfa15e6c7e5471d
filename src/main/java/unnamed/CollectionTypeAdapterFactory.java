/*
 * Gson type adapter factory for any Collection type. It finds the element type in the requested
 * type, gets an adapter for the elements and a constructor for the concrete collection, and
 * combines them into one adapter. Writing emits a JSON array, and each element goes through a
 * wrapper that can choose an adapter by runtime type. Reading builds a collection from the
 * constructor and adds each array element in order. A JSON null maps to a Java null in both
 * directions.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements JsonTypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    @Override 
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.type;
        Class<? super T> cls = typeToken.rawType;
        // Returning null tells Gson this factory does not handle the type, so Gson tries other
        // factories.
        if (!Collection.class.isAssignableFrom(cls)) {
            return null;
        }
        // Resolves the Collection supertype, so a subclass such as ArrayList<String> still yields
        // Collection<String>.
        Type collectionType = GsonTypes.getSupertype(type, cls, Collection.class);
        // A wildcard such as ? extends Number is replaced by its first upper bound, Number.
        if (collectionType instanceof WildcardType) {
            collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        // A raw collection has no type argument, so its elements fall back to Object; for
        // Collection<String> the element type is String.
        Type elementType = collectionType instanceof ParameterizedType ? ((ParameterizedType) collectionType).getActualTypeArguments()[0] : Object.class;
        TypeAdapter<?> elementAdapter = gson.getAdapter(new TypeToken<>(elementType));
        ObjectConstructor constructor = constructorConstructor.get(typeToken);
        return new CollectionTypeAdapter(gson, elementType, elementAdapter, constructor);
    }

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    public static final class CollectionTypeAdapter<E> extends TypeAdapter {
        public final TypeAdapterRuntimeTypeWrapper<E> elementTypeAdapter;
        public final ObjectConstructor<? extends Collection<E>> collectionConstructor;

        @Override 
        public final void write(JsonWriter jsonWriter, Object obj) {
            Collection<E> collection = (Collection) obj;
            if (collection == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginArray();
            for (E item : collection) {
                elementTypeAdapter.write(jsonWriter, item);
            }
            jsonWriter.endArray();
        }

        public CollectionTypeAdapter(Gson gson, Type type, TypeAdapter<E> elementAdapter, ObjectConstructor<? extends Collection<E>> collectionConstructor) {
            this.elementTypeAdapter = new TypeAdapterRuntimeTypeWrapper(gson, elementAdapter, type);
            this.collectionConstructor = collectionConstructor;
        }

        @Override 
        public final Object read(JsonReader jsonReader) {
            // The token kind checked here is the one nextNull consumes, so a JSON null reads as a
            // null collection, not an empty one.
            if (jsonReader.peek() == 9) {
                jsonReader.nextNull();
                return null;
            }
            Collection<E> construct = collectionConstructor.construct();
            jsonReader.beginArray();
            // Elements are added in array order; an empty array yields an empty collection.
            while (jsonReader.hasNext()) {
                E element = this.elementTypeAdapter.read(jsonReader);
                construct.add(element);
            }
            jsonReader.endArray();
            return construct;
        }
    }
}
