/*
 * Copies each cached like entry into likeCache, keyed by roll call id, only while an API token
 * exists; a later entry with the same id overwrites an earlier one.
 */
package com.maverick.common.rollcall

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.RollCallLikeCache
import com.maverick.base.util.login.LoginUtil

object RollCallCacheObserver : Observer<List<RollCallLikeCache>> {
    override fun onChanged(rollCallCache: List<RollCallLikeCache>) {
        if (LoginUtil.hasApiToken()) {
            rollCallCache.forEach {
                RollCallLIkeManager.likeCache[it.rollCallId] = it
            }
        }
    }
}
