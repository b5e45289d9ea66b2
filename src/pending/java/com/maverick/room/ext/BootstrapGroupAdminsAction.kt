/*
 * Turns a fetched list of group managers into GroupAdmin records for the room's current group,
 * stores them through GroupAdminManager, then refreshes the room views. It serves as the observer
 * callback for a manager-list LiveData. Each call rebuilds the whole admin set, with the group
 * host added first, and hands it to replaceGroupAdmins for that group id. The uid-to-admin map on
 * GroupAdminManager is written both while the list is built and again after the replace.
 */
package com.maverick.room.ext

import account.CurrentUserProvider
import android.text.TextUtils
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.proto.LobbyProto
import com.maverick.common.group.manager.GroupAdminManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.base.util.Logger

class BootstrapGroupAdminsAction(
    private val fragment: GameRoomFragment
) : (List<LobbyProto.UserPB>) -> Unit {

    override fun invoke(users: List<LobbyProto.UserPB>) {
        val groupId = fragment.roomManager.groupId
        val group = fragment.roomManager.group
        // With no group loaded the host id is empty, so the host record then carries an empty uid.
        val hostId = group?.hostId ?: ""

        if (!CurrentUserProvider.isLoggedIn()) {
            Logger.log("groupAdminManagerUpdateForFetchGroupManagers()---  没登录 return")
        } else {
            val parceling = ArrayList<GroupAdmin>()
            val createAdminIfNotExists = GroupAdmin()
            createAdminIfNotExists.hostId = hostId
            val stringBuilder = StringBuilder()
            stringBuilder.append(hostId)
            stringBuilder.append(groupId)
            // The key is the uid followed by the group id with no separator; for example, host
            // "h1" in group "g9" gives "h1g9".
            createAdminIfNotExists.uidGroupId = stringBuilder.toString()
            createAdminIfNotExists.groupId = groupId
            createAdminIfNotExists.uid = hostId
            parceling.add(createAdminIfNotExists)
            GroupAdminManager.adminsByUid.put(createAdminIfNotExists.uid, createAdminIfNotExists)

            if (users.isEmpty()) {
                Logger.log("groupAdminManagerUpdateForFetchGroupManagers()---  managers Empty")
            } else {
                for (userPB in users) {
                    // Skipping the host stops it from appearing twice, since its record was
                    // already added above; blank uids are dropped too.
                    if (TextUtils.isEmpty(userPB.uid) || userPB.uid == hostId) {
                        continue
                    }

                    val groupAdmin = GroupAdmin()
                    groupAdmin.hostId = hostId
                    val userStringBuilder = StringBuilder()
                    userStringBuilder.append(userPB.uid)
                    userStringBuilder.append(groupId)
                    groupAdmin.uidGroupId = userStringBuilder.toString()
                    groupAdmin.groupId = groupId
                    groupAdmin.uid = userPB.uid
                    parceling.add(groupAdmin)
                    GroupAdminManager.adminsByUid.put(groupAdmin.uid, groupAdmin)
                }
            }

            GroupAdminManager.replaceGroupAdmins(groupId, parceling)
            // replaceGroupAdmins clears the old uids from adminsByUid, so they are indexed again.
            parceling.forEach { GroupAdminManager.adminsByUid.put(it.uid, it) }
        }

        // Views are refreshed even when no user is logged in and nothing was stored.
        fragment.actionManager.updateAllViews()
    }
}
