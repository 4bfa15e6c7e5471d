/*
 * Abstract table of type objects. Subclasses supply one for each kind of value: primitives and
 * their arrays, strings, lists, maps, classes, methods, fields, enums, and special kinds such as
 * void, unit, null and throwable. They also supply size and offset calculations. asNullable and
 * withMetadata each return another TypeMapper, so derived mappers come from the same contract.
 */
package unnamed;

public abstract class TypeMapper {
    public abstract TypeDescriptor getNumberType();

    public abstract TypeDescriptor getBooleanArrayType();

    public abstract TypeDescriptor getSequenceType();

    /**
     * This getter and eleven others (list, array, class, method, field, enum, primitive, double,
     * long, generic object and object) return a FieldDefinition. All the remaining type getters
     * return a TypeDescriptor.
     */
    public abstract FieldDefinition getMapType();

    public abstract FieldDefinition getListType();

    public abstract TypeDescriptor getByteArrayType();

    public abstract TypeDescriptor getCharArrayType();

    public abstract TypeDescriptor getDoubleArrayType();

    public abstract TypeDescriptor getFloatArrayType();

    public abstract TypeDescriptor getIntArrayType();

    public abstract TypeDescriptor getShortArrayType();

    public abstract FieldDefinition getArrayType();

    public abstract TypeDescriptor getStringType();

    public abstract FieldDefinition getClassType();

    /**
     * Sizes and offsets are given as long, so large totals are not limited to int range.
     */
    public abstract long getSizeOfRange(int p0, int p1, int p2, int p3);

    public abstract long getOffsetAt(long p0, int p1, int p2);

    public abstract long getSizeAtIndex(int p0);

    public abstract RequestInfo getMetadata();

    public abstract TypeDescriptor getBooleanType();

    public abstract FieldDefinition getMethodType();

    public abstract TypeDescriptor getDefaultValue();

    public abstract TypeDescriptor getNullValue();

    public abstract FieldDefinition getFieldType();

    public abstract FieldDefinition getEnumType();

    public abstract TypeDescriptor getInterfaceType();

    public abstract TypeDescriptor getThrowableType();

    public abstract TypeDescriptor getVoidType();

    public abstract TypeDescriptor getUnitType();

    public abstract TypeDescriptor getNullType();

    public abstract FieldDefinition getPrimitiveType();

    /**
     * Returns a TypeMapper, so it can be chained with withMetadata and the other getters.
     */
    public abstract TypeMapper asNullable();

    public abstract TypeMapper withMetadata(RequestInfo p0);

    public abstract long getSerializedSize(Measurable p0);

    public abstract TypeDescriptor getCharType();

    public abstract TypeDescriptor getByteType();

    public abstract TypeDescriptor getFloatType();

    public abstract TypeDescriptor getShortType();

    public abstract TypeDescriptor getIntType();

    public abstract FieldDefinition getDoubleType();

    public abstract FieldDefinition getLongType();

    public abstract FieldDefinition getGenericObjectType();

    public abstract FieldDefinition getObjectType();

    /**
     * Declaring toString abstract forces every concrete subclass to write its own, instead of
     * inheriting Object's default.
     */
    @Override
    public abstract String toString();
}
