package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements ByteSource {
	public final XmlConfig timeout;
	public final InputStream input;

	public InputStreamSource(InputStream input, XmlConfig timeout) {
		this.timeout = timeout;
		this.input = input;
	}

	@Override	// unnamed.ByteSource
	public final long read(ByteBuffer2 buffer, long byteCount) {
		try {
			try {
				// The timeout is checked before every read, so a reached deadline fails before the
				// stream can block.
				this.timeout.throwIfReached();
				BufferSegment segment = buffer.writableSegment(1);
				// Requests no more than byteCount and the free space left in the segment. With limit 3000, at most 5192
				// bytes are read.
				int i = (int) Math.min(byteCount, (long) (8192 - segment.limit));
				int read = this.input.read(segment.data, segment.limit, i);
				// At end of stream, -1 is returned and neither the segment nor the buffer size
				// changes.
				if (read == -1) {
					return -1;
				}
				segment.limit += read;
				buffer.size += (long) read;
				return (long) read;
			} catch (AssertionError e) {
				// Only an AssertionError that has a cause and mentions getsockname becomes an
				// IOException. Any other AssertionError propagates unchanged.
				if (e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed")) {
					throw new IOException(e);
				}
				throw e;
			}
		} catch (Throwable e2) {
			// Rethrows checked exceptions without declaring them
			throw rethrow(e2);
		}
	}

	@Override	// unnamed.ByteSource
	public final XmlConfig getTimeout() {
		return this.timeout;
	}

	@Override	// unnamed.ByteSource
	public final void close() throws IOException {
		this.input.close();
	}

	@Override	// java.lang.Object
	public final String toString() {
		return "source(" + this.input + ")";
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
