package streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Static entry points that forward to {@link StreamFactories} and {@link Okio}.
 */
public abstract class Streams {
    
    /**
     * Forwards unchanged so callers can test an AssertionError without depending on
     * Okio.
     */
    public static final boolean isAndroidGetsocknameError(final AssertionError e) {
        return Okio.isAndroidGetsocknameError(e);
    }
    
    public static final Sink sink(final OutputStream output) {
        return Okio.sink(output);
    }

    public static final Sink sink(final File file, final boolean append) throws FileNotFoundException {
        return Okio.sink(file, append);
    }
    
    /** Bit 2 of the default-argument mask stands for append left out, which means false. */
    public static Sink sink(final File file, final boolean append, int mask, final Object o) throws FileNotFoundException {
        return Okio.sink(file, (mask & 2) != 0 ? false : append);
    }

    /**
     * Can throw IOException, unlike the stream overloads; the file overloads throw
     * FileNotFoundException.
     */
    public static final Sink sink(final Socket socket) throws IOException {
        return Okio.sink(socket);
    }
    
    
    /**
     * Each call wraps the source in a new buffered reader.
     */
    public static final BufferedSource buffer(final Source source) {
        return StreamFactories.buffer(source);
    }

    
    public static final Sink blackhole() {
        return StreamFactories.blackhole();
    }
    
    
    
    public static final Source source(Socket socket) throws IOException {
            return Okio.source(socket);
    }
    
    public static final Source source(InputStream input) {
        return Okio.source(input);
    }
    
    public static final Source source(final File file) throws FileNotFoundException {
        return Okio.source(file);
    }
    
    
    /**
     * Each call wraps the sink in a new buffer. Writes reach the sink only through that buffer.
     */
    public static final BufferedSink buffer(final Sink sink) {
        return StreamFactories.buffer(sink);
    }

}
