package com.maverick.memory.manager;

import com.google.android.exoplayer2.upstream.cache.CacheWriter;

/**
 * Shared listener for when CacheWriter needs a ProgressListener but progress is ignored.
 */
public final class NoOpCacheProgressListener implements CacheWriter.ProgressListener {
    public static final NoOpCacheProgressListener instance = new NoOpCacheProgressListener();

    private NoOpCacheProgressListener() {
    }

    /**
     * Deliberately empty; progress reports are discarded.
     */
    @Override
    public final void onProgress(long length, long bytesCached, long newBytesCached) {
    }

}
