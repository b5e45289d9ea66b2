/*
 * Holds a list of users to show one at a time and publishes the one in focus through currentUser.
 * reset loads a new list and calls advanceToNextUser to show the first user. Callers then observe
 * currentUser and call advanceToNextUser to step through the list.
 */
package com.maverick.invite.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto

class AddFriendsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 当前用户
     */
    val currentUser = MutableLiveData<LobbyProto.UserPB?>(null)

    /**
     * 当前展示的用户数据
     */
    val users: MutableList<LobbyProto.UserPB> = ArrayList()

    /**
     * This is the position in users of the user held in currentUser. The value -1 means no user
     * has been shown yet.
     */
    var currentIndex = -1

    /**
     * 当前用户
     */
    fun currentUserValue() = currentUser.value

    /**
     * Replaces the users to show and moves to the first of them; with no users the current user
     * becomes null.
     */
    fun reset(newUsers: List<LobbyProto.UserPB>) {
        users.clear()
        users.addAll(newUsers)
        // Starting from -1 makes the first advance land on index 0. On an empty list lastIndex is
        // also -1, so the advance returns -1 and the user is cleared below.
        currentIndex = -1
        if (advanceToNextUser() == -1) {
            // LiveData.setValue must run on the main thread, so other threads use postValue, which
            // delivers the value later.
            if (isMainThread()) {
                currentUser.value = null
            } else {
                currentUser.postValue(null)
            }
        }
    }

    /**
     * 到下一位用户
     * @return 当前用户的下标，如果没下一位，则返回 -1
     */
    fun advanceToNextUser(): Int {
        // With three users lastIndex is 2, so once currentIndex reaches 2 this returns -1 and
        // currentUser keeps the last user.
        if (currentIndex >= users.lastIndex) {
            // 没下一位了
            return -1
        }
        currentIndex++
        users[currentIndex].let {
            if (isMainThread()) {
                currentUser.value = it
            } else {
                currentUser.postValue(it)
            }
        }
        return currentIndex
    }

}
