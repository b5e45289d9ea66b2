package com.maverick.chatthread.fragment

import com.maverick.base.modules.GroupModule

/**
 * Group data is loaded before group admins, each from the local database, one after the other in
 * the calling coroutine.
 */
internal suspend fun initGroupData() {
    // init group data and group admins from db
    GroupModule.getService().initGroupDataFromDB()
    GroupModule.getService().initGroupAdminsFromDB()
}
