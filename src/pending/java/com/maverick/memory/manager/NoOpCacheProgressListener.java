package com.maverick.memory.manager;

import com.google.android.exoplayer2.upstream.cache.CacheUtil;

/**
 * Shared listener for when CacheUtil needs a ProgressListener but progress is ignored.
 */
public final class NoOpCacheProgressListener implements CacheUtil.ProgressListener {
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
