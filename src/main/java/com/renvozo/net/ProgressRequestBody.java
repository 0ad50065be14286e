package com.renvozo.net;

import java.io.OutputStream;

/**
 * Request body that reports the running byte count to the listener while the superclass writes the
 * body.
 */
public class ProgressRequestBody  extends   a.a.b.a.a.h {
    private final ProgressListener listener;

    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream stream) {
        super.writeTo(new CountingOutputStream(stream, listener));
    }

}
