/*
 * Passes each memory-list event to MemoryDataManager.onFeedsReloaded and logs before and after the
 * call. runCatching swallows any exception, and when one is thrown the end log is skipped.
 */
package com.maverick.memory.manager

import com.maverick.base.util.LogUtil
import com.maverick.common.viewmodel.MemoryListEvent
import io.reactivex.functions.Consumer

object FetchMemoryListEventHandler : Consumer<MemoryListEvent> {
    override fun accept(t: MemoryListEvent) {
        runCatching {
            LogUtil.info("MemoryDataManager", "  FetchMemoryListEvent  start ")
            MemoryDataManager.onFeedsReloaded(t)
            LogUtil.info("MemoryDataManager", "  FetchMemoryListEvent  end ")
        }
    }

}
