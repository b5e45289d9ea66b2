/*
 * Room DAO for GroupMember rows in group_member_info, read once from a coroutine or observed
 * through LiveData, and deleted per group.
 */
package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.GroupMember

/**
 * ClassName: GroupMemberDao
 */
@Dao
abstract class GroupMemberDao : BaseDao<GroupMember>() {

    @Query("SELECT * FROM group_member_info")
    abstract suspend fun loadMembers(): List<GroupMember>?

    @Query("SELECT * FROM group_member_info")
    abstract fun observeMembers(): LiveData<List<GroupMember>?>

    /**
     * Removes all members of one group.
     */
    @Query("DELETE FROM group_member_info WHERE groupId = :groupId")
    abstract fun removeByGroupId(groupId: String)

    /**
     * Does what removeByGroupId does for several groups at once; an empty list deletes nothing.
     */
    @Query("DELETE FROM group_member_info WHERE groupId IN (:groupIds)")
    abstract fun removeByGroupIds(groupIds: List<String>)

}
