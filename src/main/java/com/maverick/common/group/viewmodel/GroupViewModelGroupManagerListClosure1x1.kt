/*
 * Turns a list of user protos into manager entries for one group and publishes the list to a live
 * data. Each user becomes a GroupSettingManager flagged as manager, and as owner when its uid
 * equals the group's host id. Finding the current user in the list sets a flag on the view model.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.GroupSettingManager
import com.maverick.base.entity.GroupUser
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import java.util.ArrayList

internal class GroupViewModelGroupManagerListClosure1x1 constructor(
   private val liveData: MutableLiveData<List<GroupUser>>,
   private val model:GroupViewModel,
   private val groupId: String,
   private val group: Group?
) : (List<LobbyProto.UserPB>) -> Unit {
    override fun invoke(userList: List<LobbyProto.UserPB>) {
        // Sized to the input so one entry per user fits without regrowing, keeping input order.
        val mutableList = ArrayList<GroupUser>(userList.size)
        for (user in userList) {
            val userID= user.uid
            // This code only sets the flag to true, never back to false.
            if (UserManager.isCurrentUser(userID)) {
                model.hasSpecialUser = true
            }
            // A non-null group passed in overrides this lookup, though the lookup still runs for
            // every user.
            var tmpGroup=GroupModule.getService().getGroupById(groupId)
            group?.let {
                tmpGroup=it
            }
            GroupSettingManager().let {
                it.userPB=user
                it.groupId=groupId
                it.manager=true
                // With no group from either source, tmpGroup is null, the check fails and nobody
                // is marked owner.
                if (tmpGroup?.hostId== it.userPB.uid){
                    it.owner=true
                }
                mutableList.add(it)
            }

        }
        // Setting value works only on the main thread; other threads post the list.
        if (isMainThread()) {
            liveData.value = mutableList
        } else {
            liveData.postValue(mutableList)
        }
    }
}
