/*
 * Suspend function object that runs two database-loading blocks on the IO dispatcher. Invoking it
 * suspends the caller until both loads have finished.
 */
package com.maverick.chat.fragment

import com.maverick.base.manager.group.GroupManagerInitDataFromDBClosure2
import com.maverick.common.group.manager.GroupAdminManagerInitDataFromDBClosure2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BaseChatListFragmentInitDataClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // load group and group admin data from the local db
        withContext(Dispatchers.IO, GroupManagerInitDataFromDBClosure2())
        // This load starts only after the previous withContext has returned, so the group data is
        // in place before the group admin data is read.
        withContext(Dispatchers.IO, GroupAdminManagerInitDataFromDBClosure2())
    }
}
