/*
 * Translates typed field writes into calls on a FieldOutput, choosing the wire encoding per type.
 * Signed types use ZigZag, floating types use raw bits, and groups and messages wrap a nested body
 * written by a ValueSerializer. The constructor links the buffer back to this writer, so nested
 * bodies written through that link reach the same output. Argument order varies: the 64-bit and
 * double writers take the value first and the field number second.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ProtoFieldWriter {
    public final FieldOutput output;

    public ProtoFieldWriter(OutputBuffer outputBuffer) {
        Charset charset = Charsets2.DEFAULT;
        this.output = outputBuffer;
        // This back-link lets writeGroup and writeMessage pass writer to the serializer, so nested
        // fields are written through this same instance.
        outputBuffer.writer = this;
    }

    public final void writeSInt32(int i, int i2) {
        FieldOutput fieldOutput = this.output;
        // ZigZag keeps small negatives small as varints: -1 becomes 1, 1 becomes 2, and -2 becomes
        // 3.
        fieldOutput.writeInt32Field(i, (i2 >> 31) ^ (i2 + i2));
    }

    public final void writeSInt64(long j, int i) {
        FieldOutput fieldOutput = this.output;
        // The same ZigZag mapping for 64-bit values, with an arithmetic shift by 63 supplying the
        // sign mask.
        fieldOutput.writeInt64Field((j >> 63) ^ (j + j), i);
    }

    public final void writeInt32(int i, int i2) {
        this.output.writeInt32Field(i, i2);
    }

    public final void writeInt64(long j, int i) {
        this.output.writeInt64Field(j, i);
    }

    public final void writeBool(int i, boolean z) {
        this.output.writeBoolField(i, z);
    }

    public final void writeBytes(int i, ByteSequence byteString) {
        this.output.writeBytesField(i, byteString);
    }

    public final void writeDouble(double d, int i) {
        // Raw bits keep NaN payloads unchanged instead of collapsing them to one canonical NaN.
        this.output.writeFixed64Field(Double.doubleToRawLongBits(d), i);
    }

    public final void writeUInt32(int i, int i2) {
        this.output.writeUInt32Field(i, i2);
    }

    public final void writeFixed32(int i, int i2) {
        this.output.writeFixed32Field(i, i2);
    }

    public final void writeFixed64(long j, int i) {
        this.output.writeFixed64Field(j, i);
    }

    public final void writeFloat(int i, float f) {
        this.output.writeFixed32Field(i, Float.floatToRawIntBits(f));
    }

    public final void writeGroup(int i, ValueSerializer schemaInfo, Object obj) {
        StateValue pojoValue = (StateValue) obj;
        FieldOutput fieldOutput = this.output;
        // Wire types 3 and 4 mark the start and end of a group with the same field number around
        // the nested body.
        fieldOutput.writeTag(i, 3);
        schemaInfo.writeTo(pojoValue, fieldOutput.writer);
        fieldOutput.writeTag(i, 4);
    }

    public final void writeEnum(int i, int i2) {
        this.output.writeUInt32Field(i, i2);
    }

    public final void writeSFixed64(long j, int i) {
        this.output.writeFixed64Field(j, i);
    }

    public final void writeMessage(int i, ValueSerializer schemaInfo, Object obj) {
        StateValue pojoValue = (StateValue) obj;
        // The cast holds because the constructor only accepts an OutputBuffer.
        OutputBuffer outputBuffer = (OutputBuffer) this.output;
        // Tag for wire type 2 (length-delimited); field 5 gives 5<<3|2 = 42. The varint from
        // d(schemaInfo) follows, in the length position that this format requires before the body.
        outputBuffer.writeRawVarint32((i << 3) | 2);
        outputBuffer.writeRawVarint32(((com.google.android.gms.internal.measurement.c0) pojoValue).d(schemaInfo));
        schemaInfo.writeTo(pojoValue, outputBuffer.writer);
    }

    public final void writeSFixed32(int i, int i2) {
        this.output.writeFixed32Field(i, i2);
    }

    public final void writeUInt64(long j, int i) {
        // Unsigned 64-bit takes the same varint path as int64, since both send the raw
        // two's-complement bits.
        this.output.writeInt64Field(j, i);
    }
}
