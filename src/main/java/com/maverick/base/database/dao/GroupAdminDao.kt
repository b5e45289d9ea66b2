/*
 * Room DAO for GroupAdmin rows in group_admin_info, read once sorted by groupId or observed
 * through LiveData, and deleted by groupId or by a list of uidGroupId values.
 */
package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.GroupAdmin

/**
 * ClassName: GroupAdminDao
 */
@Dao
abstract class GroupAdminDao : BaseDao<GroupAdmin>() {

    /**
     * Suspending one-shot read.
     */
    @Query("SELECT * FROM group_admin_info ORDER BY groupId")
    abstract suspend fun loadAdmins(): List<GroupAdmin>?

    @Query("SELECT * FROM group_admin_info")
    abstract fun observeAdmins(): LiveData<List<GroupAdmin>?>

    /**
     * Matches groupId, whereas removeByGroupIds matches uidGroupId.
     */
    @Query("DELETE FROM group_admin_info WHERE groupId == :groupId")
    abstract fun removeByGroupId(groupId: String)

    /**
     * The ids are matched against uidGroupId; an empty list matches no rows.
     */
    @Query("DELETE FROM group_admin_info WHERE uidGroupId in (:groupIds)")
    abstract fun removeByGroupIds(groupIds: List<String>)

}
