/*
 * Adapts an OutputStream to Okio's Sink: write drains exactly byteCount bytes from the head of the
 * source Buffer segment by segment, checking the timeout before each chunk. flush, close and
 * timeout pass straight through to the stream and timeout given at construction. Failures from the
 * stream, checked IOExceptions included, propagate unchanged through sneakyThrow.
 */
package streams;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;

final class OutputStreamSink implements Sink {
   private final OutputStream out;
   private final Timeout timeout;

   public OutputStreamSink(OutputStream out, Timeout timeout) {
      Intrinsics.checkNotNullParameter(out, "out");
      Intrinsics.checkNotNullParameter(timeout, "timeout");
      this.out = out;
      this.timeout = timeout;
   }

   @Override
   public void write(Buffer source, long byteCount) {
      try {
         Intrinsics.checkNotNullParameter(source, "source");
         // Rejects counts outside 0 to the buffer size before any byte is written.
         if (byteCount < 0L || byteCount > source.size()) throw new ArrayIndexOutOfBoundsException("size=" + source.size() + " offset=0 byteCount=" + byteCount);

         while(byteCount > 0L) {
            this.timeout.throwIfReached();
            Segment head = source.head;
            Intrinsics.checkNotNull(head);
            // Copies at most the readable bytes of the head segment per pass, so a write spanning
            // several segments loops.
            int toCopy = (int)Math.min(byteCount, (long)(head.limit - head.pos));
            this.out.write(head.data, head.pos, toCopy);
            head.pos += toCopy;
            byteCount -= (long)toCopy;
            // Keeps the buffer's size in step with consumed bytes; emptied segments are unlinked
            // and returned to the pool.
            source.setSize$okio(source.size() - (long)toCopy);
            if (head.pos == head.limit) {
               source.head = head.pop();
               SegmentPool.recycle(head);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   @Override
   public void flush() {
      try {
         this.out.flush();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void close() {
      try {
         this.out.close();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Timeout timeout() {
      return this.timeout;
   }

   @Override
   public String toString() {
      return "sink(" + this.out + ")";
   }

   // Rethrows checked I/O exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
