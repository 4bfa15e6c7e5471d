/*
 * Byte destination that can flush, close and take a count of bytes from a buffer, and that returns
 * a timeout object.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public abstract interface Sink extends Closeable, Flushable
{
  @Override
  void close();

  @Override
  void flush();

  void write(ByteBuffer2 source, long byteCount);

  XmlConfig timeout();
}
