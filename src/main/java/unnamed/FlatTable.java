/*
 * Holds a table position within a ByteBuffer, plus the start and length of its vtable, and reads
 * field offsets from that vtable.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FlatTable
{
    public ByteBuffer bb;
    public int bbPos;
    public int vtableStart;
    public int vtableLength;

    public FlatTable()
    {
        // Creates the shared codec on first use
        if (StringCodec.instance == null)
        {
            StringCodec.instance = new StringCodec(0);
        }
    }

    public int getOffset(int vtableIdx)
    {
        // vtableIdx is a byte offset into the vtable. An index at or past vtableLength gives 0,
        // which callers read as an absent field.
        int i = vtableIdx < vtableLength ? bb.getShort(vtableStart + vtableIdx) : 0;

        return i;
    }
}
