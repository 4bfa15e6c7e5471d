/*
 * Lists field kinds, each with its default value; ENUM and MESSAGE have no default and hold null.
 */
package unnamed;

import java.io.Serializable;

public enum ProtoFieldType
{
    INT(0),
    /**
     * 0L boxes to Long, so LONG's default is not equal to INT's Integer zero.
     */
    LONG(0L),
    FLOAT(Float.valueOf(0.0F)),
    DOUBLE(Double.valueOf(0.0D)),
    BOOLEAN(Boolean.valueOf(false)),
    STRING(""),
    BYTE_STRING(ByteSequence.EMPTY),
    ENUM(null),
    MESSAGE(null);
    
    public final Object defaultValue;

    private ProtoFieldType(Serializable defaultValue)
    {
        this.defaultValue = defaultValue;
    }
}
