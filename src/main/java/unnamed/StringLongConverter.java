/*
 * Single shared converter that turns a String value into a long, using the default parser set up
 * with the given type mapper.
 */
package unnamed;

public final class StringLongConverter extends ConverterBase implements LongConverter {
    public static final StringLongConverter INSTANCE = new StringLongConverter();

    @Override
    public final long toLong(Object obj, TypeMapper tm) {
        // Input that is not a String fails this cast with ClassCastException.
        String str = (String) obj;
        return ParserDefaults.PARSER.withMapper(tm).parseLong(str);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }
}
