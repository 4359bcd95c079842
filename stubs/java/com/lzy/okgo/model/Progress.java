// Stand-in for OkGo (com.lzy.okgo), not served on Maven Central: only the members this app calls.
package com.lzy.okgo.model;

/** Transfer progress: bytes done, total bytes (-1 when unknown) and the done fraction 0..1. */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
