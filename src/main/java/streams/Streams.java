package streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Static entry points that forward to {@link StreamFactories} and {@link StreamAdapters}.
 */
public abstract class Streams {
    
    /**
     * Forwards unchanged so callers can test an AssertionError without depending on
     * StreamAdapters.
     */
    public static final boolean isAndroidGetsocketnameError(final AssertionError e) {
        return StreamAdapters.isAndroidGetsocketnameError(e);
    }
    
    public static final ByteSink sink(final OutputStream output) {
        return StreamAdapters.sinkFromOutputStream(output);
    }

    public static final ByteSink sink(final File file, final boolean append) {
        return StreamAdapters.sinkFromFile(file, append);
    }
    
    /** Forwards the default-argument mask and marker unchanged. */
    public static ByteSink sink(final File file, final boolean append, int mask, final Object o) {
        return StreamAdapters.sinkFromFile(file, append, mask, o);
    }

    /**
     * Can throw IOException, unlike the stream and file overloads.
     */
    public static final ByteSink sink(final Socket socket) throws IOException {
        return StreamAdapters.sinkFromSocket(socket);
    }
    
    
    /**
     * Each call wraps the source in a new buffered reader.
     */
    public static final BufferedByteSource buffer(final ByteSource source) {
        return StreamFactories.buffer(source);
    }

    
    public static final ByteSink blackhole() {
        return StreamFactories.blackhole();
    }
    
    
    
    public static final ByteSource source(Socket socket) throws IOException {
            return StreamAdapters.sourceFromSocket(socket);
    }
    
    public static final ByteSource source(InputStream input) {
        return StreamAdapters.sourceFromInputStream(input);
    }
    
    public static final ByteSource source(final File file) {
        return StreamAdapters.sourceFromFile(file);
    }
    
    
    /**
     * Each call wraps the sink in a new buffer. Writes reach the sink only through that buffer.
     */
    public static final BufferedByteSink buffer(final ByteSink sink) {
        return StreamFactories.buffer(sink);
    }

}
