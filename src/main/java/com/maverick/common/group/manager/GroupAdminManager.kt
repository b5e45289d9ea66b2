/*
 * Keeps an in-memory cache of each group's host and manager records as GroupAdmin rows, and
 * mirrors changes to the database in background coroutines. Two indexes share that state:
 * groupAdminsByGroup maps a group id to its admins keyed by uid, and adminsByUid maps a uid to a
 * single GroupAdmin. Writers update the cache first and then queue a database change through
 * getRepository. setGroupHost, loadGroupAdmins and removeGroupMembers also post a
 * GroupAdminInfoUpdateEvent on RxBus. isAdmin and isHost read only the cache.
 */
package com.maverick.common.group.manager

import account.CurrentUserProvider
import android.text.TextUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupAdminRepository
import com.maverick.base.database.repository.GroupAdminRepositoryDeleteGroupByUidGroupIdClosure2
import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import com.maverick.base.kotlin_ext.appCoroutineScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import java.util.concurrent.ConcurrentHashMap

object GroupAdminManager {

    /**
     * This repository is built when the object is first used. A logout sets it to null, and
     * getRepository rebuilds it later.
     */
    var repository: GroupAdminRepository? = GroupAdminRepository(
        AppRoomDatabase.getInstance(
            AppContextHolder.getContext()
        ).groupAdminDao()
    )

    val groupAdminsByGroup = ConcurrentHashMap<String, ConcurrentHashMap<String, GroupAdmin>>()
    /**
     * This index is keyed by uid alone, so a user who is an admin in several groups keeps
     * whichever entry was written last.
     */
    val adminsByUid = ConcurrentHashMap<String, GroupAdmin>()

    /**
     * A logout drops the repository and both indexes, so the next user starts from the database
     * again.
     */
    init {
        // The returned subscription is not kept, so it stays active for the life of this object,
        // and the clearing runs on the main thread.
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                repository = null
                groupAdminsByGroup.clear()
                adminsByUid.clear()
            }
    }

    /**
     * Returns the cached repository, or builds and caches one when it is null and a current user
     * exists. With no user it returns null, and callers then skip their database step.
     */
    internal fun getRepository(): GroupAdminRepository? = when {
        repository != null -> repository
        CurrentUserProvider.hasCurrentUser() -> {
            repository = GroupAdminRepository(
                AppRoomDatabase.getInstance(
                    AppContextHolder.getContext()
                ).groupAdminDao()
            )
            repository
        }
        else -> repository
    }

    /**
     * Resets the group's index to a map that holds only the host. The host's hostId equals its own
     * uid, and uidGroupId is uid plus groupId, so "u1" and "g9" give "u1g9". A host with an empty
     * uid leaves the group index unchanged and posts no event.
     */
    fun setGroupHost(
        groupId: String,
        groupHost: User
    ) {
        if (!CurrentUserProvider.hasCurrentUser()) {
            return
        }
        val managerMap = ConcurrentHashMap<String, GroupAdmin>()
        val groupAdminOwner = groupAdminFromUser(groupHost)
        groupAdminOwner.uidGroupId = groupAdminOwner.uid + groupId
        groupAdminOwner.groupId = groupId
        groupAdminOwner.hostId = groupAdminOwner.uid
        managerMap[groupAdminOwner.uid] = groupAdminOwner
        if (groupAdminOwner.uid.isNotEmpty()) {
            // This replaces the whole group map, so managers cached earlier for this group are no
            // longer listed under it.
            groupAdminsByGroup[groupId] = managerMap
            if (!TextUtils.isEmpty(groupAdminOwner.uid)) {
                adminsByUid[groupAdminOwner.uid] = groupAdminOwner
                //update database
                appCoroutineScope().launch(block = GroupAdminManagerUpdateGroupAdminDBClosure(groupAdminOwner))
            }
            //broadcast the change
            val uids = mutableListOf<String>()
            uids.add(groupAdminOwner.uid)
            // 1: admins added
            RxBus.getInstance().post(
                GroupAdminInfoUpdateEvent(
                    groupId,
                    uids,
                    1
                )
            )
        }
    }

    /**
     * Records with an empty uid are skipped. When two records share a uid the later one wins, so
     * records a and b for uid u1 yield one entry holding b.
     */
    fun toAdminMap(list: List<GroupAdmin>): ConcurrentHashMap<String, GroupAdmin> {
        val managerMap = ConcurrentHashMap<String, GroupAdmin>()
        list.forEach {
            if (!TextUtils.isEmpty(it.uid)) {
                managerMap[it.uid] = it
            }
        }
        return managerMap
    }

    /**
     * The cache is cleared at once. The database delete runs later and is skipped when
     * getRepository gives null.
     */
    fun deleteGroupAdmins(groupId: String) {
        clearGroupCache(groupId)
        //update database
        Logger.error("deleteThisGroupAllAdminDb()--- ")
        appCoroutineScope().launch {
            getRepository()?.deleteGroupAdminsByGroupId(groupId)
        }
    }

    fun clearGroupCache(groupId: String) {
        val groupAdmins = groupAdminsByGroup[groupId]
        if (groupAdmins != null && groupAdmins.size > 0) {
            // Each uid is removed from adminsByUid even if its entry there was written for another
            // group.
            groupAdmins.forEach { (_, groupAdmin) ->
                if (!TextUtils.isEmpty(groupAdmin.uid)) {
                    adminsByUid.remove(groupAdmin.uid)
                }
            }
        }
        groupAdminsByGroup.remove(groupId)
    }

    /**
     * Returns the live map, so callers see later changes. For a missing group it returns a new
     * empty map that is not stored, so writes to it are lost.
     */
    fun getGroupAdmins(groupId: String): ConcurrentHashMap<String, GroupAdmin> {
        return groupAdminsByGroup[groupId] ?: ConcurrentHashMap()
    }

    fun getGroupAdminsById(groupId: String): ConcurrentHashMap<String, GroupAdmin> = getGroupAdmins(groupId)


    /**
     * Builds the host record first, then one record for each non-empty manager uid. A manager uid
     * equal to the host collapses into one entry with the same fields.
     */
    fun updateGroupAdmins(
        groupId: String,
        groupHostId: String,
        groupManagerUids: List<String>
    ) {
        if (!CurrentUserProvider.hasCurrentUser()) {
            return
        }
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        Logger.error("groupAdminManagerUpdate()---  groupId = $groupId")
        val allAdmins: MutableList<GroupAdmin> = ArrayList()
        var groupAdmin = GroupAdmin()
        groupAdmin.hostId = groupHostId
        groupAdmin.uidGroupId = groupHostId + groupId
        groupAdmin.groupId = groupId
        groupAdmin.uid = groupHostId
        allAdmins.add(groupAdmin)
        // adminsByUid is written before replaceGroupAdmins runs. replaceGroupAdmins calls
        // clearGroupCache, which removes only uids still listed in the old group map, so these new
        // entries are written again after it.
        adminsByUid[groupAdmin.uid] = groupAdmin
        if (!groupManagerUids.isEmpty()) {
            for (managerId in groupManagerUids) {
                if (!TextUtils.isEmpty(managerId)) {
                    groupAdmin = GroupAdmin()
                    groupAdmin.hostId = groupHostId
                    groupAdmin.uidGroupId = managerId + groupId
                    groupAdmin.groupId = groupId
                    groupAdmin.uid = managerId
                    allAdmins.add(groupAdmin)
                    adminsByUid[groupAdmin.uid] = groupAdmin
                }
            }
        }
        replaceGroupAdmins(groupId, allAdmins)
        allAdmins.forEach { adminsByUid[it.uid] = it }
    }


    /**
     * Works like updateGroupAdmins but takes the host and managers from the proto. It overwrites
     * the group map without clearing it first, so uids dropped from the group stay in adminsByUid.
     * It also stores the records and broadcasts the change itself.
     */
    fun loadGroupAdmins(
        groupPB: LobbyProto.GroupPB
    ) {
        if (!CurrentUserProvider.hasCurrentUser()) {
            return
        }
        val groupId = groupPB.groupId
        val hostId = groupPB.hostId
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        // Both ids must be non-empty because every record key is built from them.
        if (TextUtils.isEmpty(hostId)) {
            return
        }
        val allAdmins: MutableList<GroupAdmin> = ArrayList()
        val uids: MutableList<String> = ArrayList()
        var groupAdmin = GroupAdmin()
        groupAdmin.uidGroupId = hostId + groupId
        groupAdmin.uid = hostId
        groupAdmin.hostId = hostId
        groupAdmin.groupId = groupId
        allAdmins.add(groupAdmin)
        uids.add(hostId)
        adminsByUid[groupAdmin.uid] = groupAdmin
        val managers = groupPB.managersList
        if (managers.isNotEmpty()) {
            for (managerId in managers) {
                if (!TextUtils.isEmpty(managerId)) {
                    groupAdmin = GroupAdmin()
                    groupAdmin.hostId = hostId
                    groupAdmin.uidGroupId = managerId + groupId
                    groupAdmin.groupId = groupId
                    groupAdmin.uid = managerId
                    allAdmins.add(groupAdmin)
                    // uids keeps list order and holds the host twice if the proto also lists it as
                    // a manager.
                    uids.add(managerId)
                    adminsByUid[groupAdmin.uid] = groupAdmin
                }
            }
        }
        if (allAdmins.isNotEmpty()) {
            groupAdminsByGroup[groupId] = toAdminMap(allAdmins)
            updateGroupAdminListDb(allAdmins)
            // 1: admins added
            RxBus.getInstance().post(
                GroupAdminInfoUpdateEvent(
                    groupId,
                    uids,
                    1
                )
            )
        }
    }


    /**
     * Deletes by the uidGroupId key alone on the IO dispatcher. Nothing happens when no repository
     * is available.
     */
    fun removeGroupAdminDb(admin: GroupAdmin) {
        //update database
        appCoroutineScope().launch {
            getRepository()?.let {
                withContext(Dispatchers.IO, GroupAdminRepositoryDeleteGroupByUidGroupIdClosure2(it, admin.uidGroupId))
            }
        }
    }

    /**
     * Acts only when the group already has cached admins. Each removed member with a uid is
     * dropped from both indexes and gets a database delete keyed by uid plus groupId, whether or
     * not that member was an admin. All such uids go into the removal event.
     */
    fun removeGroupMembers(
        groupId: String,
        removedMembers: List<User>
    ) {
        if (!CurrentUserProvider.hasCurrentUser()) {
            return
        }
        if (removedMembers.isEmpty()) {
            return
        }
        val groupAdmins = groupAdminsByGroup[groupId]
        if (groupAdmins != null && groupAdmins.size > 0) {
            val deletedAdmins: MutableList<GroupAdmin> = ArrayList()
            val uids: MutableList<String> = ArrayList()
            removedMembers.forEach { user ->
                if (!TextUtils.isEmpty(user.uid)) {
                    adminsByUid.remove(user.uid)
                    groupAdmins.remove(user.uid)
                    groupAdminsByGroup[groupId] = groupAdmins
                    val groupAdmin = groupAdminFromUser(user)
                    groupAdmin.uidGroupId = user.uid + groupId
                    //update db
                    removeGroupAdminDb(groupAdmin)
                    deletedAdmins.add(groupAdmin)
                    uids.add(user.uid)
                }
            }
            if (deletedAdmins.isNotEmpty()) {
                // 2: admins removed
                RxBus.getInstance().post(
                    GroupAdminInfoUpdateEvent(
                        groupId,
                        uids,
                        2
                    )
                )
            }
        }
    }

    /**
     * Clearing first removes the old uids from adminsByUid. An empty list leaves an empty map
     * under groupId, which isAdmin and isHost treat as having no admins. The database replacement
     * is queued only after the cache has changed.
     */
    fun replaceGroupAdmins(groupId: String, newAllAdmin: List<GroupAdmin>) {
        Logger.error("replaceThisGroupAllAdmin()---   groupId = $groupId  && newAllAdmin size = ${newAllAdmin.size}")
        clearGroupCache(groupId)
        groupAdminsByGroup[groupId] = toAdminMap(newAllAdmin)
        appCoroutineScope().launch(block = GroupAdminManagerReplaceThisGroupAllAdminClosure(groupId, newAllAdmin))
    }

    fun updateGroupAdminListDb(admins: List<GroupAdmin>) {
        //update database
        appCoroutineScope().launch(block = GroupAdminManagerUpdateGroupAdminListDBClosure(admins))
    }

    fun isAdmin(
        groupId: String,
        userId: String
    ): Boolean {
        // True only when userId is a key in the group's map. An unknown group gives false.
        return groupAdminsByGroup[groupId]?.let { it.size > 0 && it[userId] != null } ?: false
    }

    fun isHost(groupId: String, userId: String): Boolean {
        // The host is the entry whose hostId equals its own uid. With host "u1" and manager "u2",
        // both entries carry hostId "u1", so only "u1" passes.
        return groupAdminsByGroup[groupId]?.let { it.size > 0 && it[userId]?.hostId == userId } ?: false
    }

    /**
     * Copies profile fields only, and relationship is converted to Int. groupId, hostId and
     * uidGroupId stay unset for the caller to fill.
     */
    fun groupAdminFromProto(user: LobbyProto.UserPB): GroupAdmin {
        return GroupAdmin().also {
            it.uid = user.uid
            it.profilePhoto = user.profilePhoto
            it.nickname = user.nickname
            it.username = user.username
            it.handle = user.handle
            it.relationship = user.relationship.toInt()
        }
    }

    fun groupAdminFromUser(pb: User): GroupAdmin {
        return GroupAdmin().also {
            it.uid = pb.uid
            it.profilePhoto = pb.profilePhoto
            it.username = pb.username
            it.nickname = pb.nickname
            // A null handle leaves the record's default handle in place. Unlike
            // groupAdminFromProto, this also copies memorySettings.
            pb.handle?.let { handle ->
                it.handle = handle
            }
            it.memorySettings = pb.memorySettings
            it.relationship = pb.relationship
        }
    }

}
