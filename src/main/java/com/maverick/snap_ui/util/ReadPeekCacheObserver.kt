/*
 * Fills ReadPeekManager.readPeekCaches keyed by messageIdServer, only while an API token exists. A
 * null list changes nothing, and a repeated id keeps the last entry.
 */
package com.maverick.snap_ui.util

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.ReadPeekCache
import com.maverick.base.util.login.LoginUtil

object ReadPeekCacheObserver : Observer<List<ReadPeekCache>?> {

    override fun onChanged(readPeeksCaches: List<ReadPeekCache>?) {
        if (!LoginUtil.hasApiToken()) return

        readPeeksCaches?.forEach { readPeek ->
            ReadPeekManager.readPeekCaches[readPeek.messageIdServer] = readPeek
        }
    }

}
