/*
 * Keeps three member lists per group id for a group settings screen: every loaded member, the
 * non-managers, and users queued as managers. updateGroupUser fills the first two, using the admin
 * list from GroupModule to flag each user. removeNonManagerGroupMember, addPendingGroupManagerList
 * and demoteManagers then move users between the non-manager and pending lists by uid. Instances
 * come from create, which scopes them to a ViewModelStoreOwner.
 */
package com.maverick.common.group.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.repository.createGroupRepository
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.modules.GroupModule

class GroupSettingViewModel(application: Application) : BaseViewModel(application) {


    fun updateGroupUser(groupId: String, groupUsers: List<GroupUser>, clear: Boolean) {
        // When clear is set, the stored list is emptied in place, so the empty check below then
        // stores groupUsers fresh. Without clear, a batch is appended; for example, 3 stored users
        // plus 2 new ones gives 5.
        if (clear) {
            (allGroupUsers[groupId] as ArrayList<GroupUser>?)?.clear()
        }
        if (allGroupUsers[groupId].isNullOrEmpty()) {
            // Stores the caller's list itself, not a copy, so a later append goes into that same
            // object, and only if it is an ArrayList.
            allGroupUsers[groupId] = groupUsers
        } else {
            (allGroupUsers[groupId] as? ArrayList)?.addAll(groupUsers)
        }

        val group = GroupModule.getService().getGroupAdminsByGroupId(groupId)
        // When no admins are found, users get neither a groupId nor a manager flag, and the
        // non-manager list is left unchanged.
        if (!group.isNullOrEmpty()) {
            // This local shadows the pendingUsers field and only gathers non-managers; for
            // example, admins [a] and users [a, b, c] give [b, c].
            val pendingUsers = ArrayList<GroupUser>()
            // Admin uids are collected into a list, so the manager test below is an exact uid
            // match.
            val managers = group.values.map { i -> i.uid }
            groupUsers.forEach {
                it.groupId = groupId
                val uid = it.userPB.uid
                val isManager = managers.contains(uid)
                it.manager = isManager
                if (!it.manager) {
                    pendingUsers.add(it)
                }
            }
            updateNonManagerUsers(groupId, pendingUsers, clear)
        }
    }

    fun updateNonManagerUsers(
        groupId: String,
        groupUsers: List<GroupUser>,
        clear: Boolean
    ) {
        if (clear) {
            (nonManagerUsers[groupId] as? ArrayList)?.clear()
        }

        if (nonManagerUsers[groupId].isNullOrEmpty()) {
            // Copied into a new ArrayList so that later appends through the ArrayList cast take
            // effect.
            val list = ArrayList<GroupUser>()
            list.addAll(groupUsers)
            nonManagerUsers[groupId] = list
        } else {
            (nonManagerUsers[groupId] as? ArrayList)?.addAll(groupUsers)
        }
    }

    fun getAllGroupUsers(groupId: String): List<GroupUser> {
        return allGroupUsers[groupId] ?: emptyList()
    }

    fun isAllGroupUsersEmpty(groupId: String) = allGroupUsers[groupId].isNullOrEmpty()
    fun isNonManagerUsersEmpty(groupId: String) = nonManagerUsers[groupId].isNullOrEmpty()


    fun getNonManagerUsers(groupId: String): List<GroupUser> {
        return nonManagerUsers[groupId] ?: emptyList()
    }

    /**
     * Drops the given users (matched by uid) from the group's non-manager list.
     */
    fun removeNonManagerGroupMember(groupId: String, users: List<GroupUser>) {
        val uids = users.map { it.userPB.uid }
        nonManagerUsers[groupId] = getNonManagerUsers(groupId).filterNot { uids.contains(it.userPB.uid) }
    }

    /**
     * Appends the given users to the group's manager list.
     */
    fun addPendingGroupManagerList(groupId: String, users: List<GroupUser>) {
        // The + builds a new list, so a user who is already queued is added again.
        pendingUsers[groupId] = (pendingUsers[groupId] ?: emptyList()) + users
    }

    /**
     * Moves the given users (matched by uid) from the group's manager list back to its
     * non-manager list.
     */
    fun demoteManagers(groupId: String, users: List<GroupUser>) {
        val uids = users.map { it.userPB.uid }
        pendingUsers[groupId] = (pendingUsers[groupId] ?: emptyList()).filterNot { uids.contains(it.userPB.uid) }
        // Appends without clearing, so a user who is already in the non-manager list appears
        // twice.
        updateNonManagerUsers(groupId, users, false)
    }

    init {
        createGroupRepository()
    }

    /**
     * Declared after init, so these maps are created after createGroupRepository runs, and init
     * must not read them.
     */
    private val allGroupUsers = ArrayMap<String, List<GroupUser>>()
    internal val pendingUsers = ArrayMap<String, List<GroupUser>>()
    internal val nonManagerUsers = ArrayMap<String, List<GroupUser>>()

    val userWrappers = ArrayList<GroupUserWrapper>()

    override fun onCleared() {
        super.onCleared()
        pendingUsers.clear()
        nonManagerUsers.clear()
    }

    companion object {
        fun create(owner: ViewModelStoreOwner): GroupSettingViewModel {
            return ViewModelProvider(owner, GroupSettingViewModelFactory()).get(
                GroupSettingViewModel::class.java
            )
        }

        fun createInject(owner: ViewModelStoreOwner): GroupSettingViewModel = create(owner)
    }
}
