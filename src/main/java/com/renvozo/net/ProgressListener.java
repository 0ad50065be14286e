/*
 * Callback that receives the running total of bytes written so far.
 */
package com.renvozo.net;

public interface ProgressListener
{

    public abstract void onProgress(long l);
}
