/*
 * Multipart request body that reports upload progress: writeTo runs the inherited output through a
 * CountingOutputStream, so the listener sees the total byte count after each write.
 */
package com.renvozo.net;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressRequestBody  extends   MultipartEntity {
    private final ProgressListener listener;

    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        super.writeTo(new CountingOutputStream(stream, listener));
    }

}
