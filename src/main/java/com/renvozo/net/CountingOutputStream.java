/*
 * Wraps a stream so that each write passes through, and after each write the listener gets the
 * running total of bytes written; the listener must not be null.
 */
package com.renvozo.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;

    public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    public void write(int oneByte) throws IOException
    {
        out.write(oneByte);
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }

    /**
     * FilterOutputStream's own version would write byte by byte through write(int) and call the
     * listener once per byte. This override sends the chunk in one call and adds length once.
     */
    public void write(byte buffer[], int offset, int length) throws IOException
    {
        out.write(buffer, offset, length);
        bytesWritten += length;
        listener.onProgress(bytesWritten);
    }
}
