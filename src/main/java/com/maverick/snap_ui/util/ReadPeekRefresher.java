/*
 * Single shared Runnable. When run, it subscribes ReadPeekManager's cache list as a permanent
 * observer of the read-peek cache LiveData. If the repository or the LiveData is null, it quietly
 * does nothing.
 */
package com.maverick.snap_ui.util;

import androidx.lifecycle.LiveData;

import com.maverick.base.database.entity.ReadPeekCache;
import com.maverick.base.database.repository.ReadPeekCacheRepository;

import java.util.List;

public final class ReadPeekRefresher implements Runnable {
    public static final  ReadPeekRefresher instance;

    private  ReadPeekRefresher() {
    }

    @Override
    public void run() {
        final ReadPeekManager manager = ReadPeekManager.INSTANCE;
        final ReadPeekCacheRepository repository = manager.getRepository();
        if(repository != null) {
            final LiveData<List<ReadPeekCache>> cache = repository.getCache();
            if(cache != null) {
                // Without a lifecycle owner, this registration lasts until it is removed. LiveData
                // asserts that this call comes from the main thread.
                cache.observeForever(manager.getCacheList());
            }
        }

    }

    static {
        final ReadPeekRefresher refresher = new ReadPeekRefresher();
        instance = refresher;
    }
}
