/*
 * Holds in-memory lists of candidate users and pending speakers. setUsers replaces users with
 * unselected entries, and a null list only empties it.
 */
package com.maverick.common.room.manager

import com.maverick.base.database.entity.User
import app.room.speaker.CreateChoseSpeaker
import app.room.speaker.CreateChoseUser

object InviteUserCache {
    val users = ArrayList<CreateChoseUser>()
    val pendingUsers = arrayListOf<CreateChoseSpeaker>()


    fun setUsers(list: List<User>?) {
        users.clear()
        if (list != null) {
            users.addAll(list.map {
                CreateChoseUser(user = it, isChose = false)
            })
        }
    }
}
