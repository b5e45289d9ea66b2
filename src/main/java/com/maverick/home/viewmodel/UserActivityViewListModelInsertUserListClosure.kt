/*
 * A suspend block that writes the given activity list through the model's repository with
 * insertOrUpdateAll. When obtainRepository returns null, nothing is stored and no error is raised.
 */
package com.maverick.home.viewmodel

import com.maverick.base.database.entity.NormalActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 将列表中的用户个人信息插入到数据库
 */
class UserActivityViewListModelInsertUserListClosure(
    private val model: UserActivityViewListModel,
    private val userActivitys: List<NormalActivity>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userActivityRepository = model.obtainRepository()
        userActivityRepository?.insertOrUpdateAll(userActivitys)
    }
}
