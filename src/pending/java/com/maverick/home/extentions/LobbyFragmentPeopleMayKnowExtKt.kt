/*
 * Removes "may know" entries from the lobby list and converts between MayKnowBean values and the
 * hall's BaseBean row types. onIgnoreMayKnow first converts the ignored bean to a row type. For a
 * prompt card it closes and removes the matching row. For a friend suggestion it drops the friend
 * from MayKnowFriendManager and then calls removeMayKnowFriendFromLobby. Each removal takes a row
 * out of hallViewModel.listOfData and then calls notifyItemRemoved with that same index, so the
 * list and the adapter stay in step. The two converters mirror each other and throw for any
 * unmapped type.
 */
package com.maverick.home.extentions

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.HomeModule
import com.maverick.home.fragment.LobbyFragment
import com.maverick.home.hall.manager.MayKnowFriendManager
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.hall.rv.beans.impl.HallBindPhoneNumberBean
import com.maverick.home.hall.rv.beans.impl.HallConnectContactFriendBean
import com.maverick.home.hall.rv.beans.impl.HallConnectFacebookBean
import com.maverick.home.hall.rv.beans.impl.HallContactFriend
import com.maverick.home.hall.rv.beans.impl.HallExpandMayKnowFriend
import com.maverick.home.hall.rv.beans.impl.HallFindSchoolFriendBean
import com.maverick.home.hall.rv.beans.impl.HallFindSnapChatFriendBean
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.base.entity.MayKnowBean
import com.maverick.lobby.R
import cb.MayKnowBindPhoneNumber
import cb.MayKnowConnectContact
import cb.MayKnowConnectFacebook
import mayknow.MayKnowContactFriend
import cb.MayKnowFindSchool
import cb.MayKnowFindSnapChat
import mayknow.MayKnowFriend
import com.maverick.base.util.PreferenceUtils
import jb.MayKnowFriendMatcher
import z9.ExpandedFriendMatcher

/**
 * Matches the row by userId, not by object identity. Nothing changes, including mayKnowFriendList,
 * unless a HallMayKnowFriendBean with that id is present in listOfData.
 */
fun LobbyFragment.removeMayKnowFriendFromLobby(user: HallMayKnowFriendBean) {
    val userIndex = hallViewModel.listOfData.indexOfFirst {
        if (it is HallMayKnowFriendBean) {
            it.userId == user.userId
        } else {
            false
        }
    }
    if (userIndex >= 0) {
        // Drops from mayKnowFriendList every element that ExpandedFriendMatcher accepts for this
        // user, keeping that list consistent with the visible rows.
        hallViewModel.mayKnowFriendList.removeIf(ExpandedFriendMatcher(user))
        // The row must leave listOfData before notifyItemRemoved, so the adapter sees the reduced
        // item count when it is told about the removal.
        hallViewModel.listOfData.removeAt(userIndex)
        view?.findViewById<RecyclerView>(R.id.recyclerViewLobby)!!.adapter?.notifyItemRemoved(userIndex)
        // For example, if 6 friends shrink to 5, the expand row is removed; if 7 shrink to 6, it
        // stays. Its index is searched after the first removal, so it already reflects the shifted
        // positions.
        if (hallViewModel.mayKnowFriendList.size <= 5) {
            // 数量小于等于5人，移除查看更多
            val expandMayKnowIndex =
                hallViewModel.listOfData.indexOfFirst { it is HallExpandMayKnowFriend }
            if (expandMayKnowIndex >= 0) {
                hallViewModel.listOfData.removeAt(expandMayKnowIndex)
                view?.findViewById<RecyclerView>(R.id.recyclerViewLobby)!!.adapter?.notifyItemRemoved(expandMayKnowIndex)
            }
        }
    }
}

/**
 * The sourceTag only decides whether the ignore is recorded in preferences. Removal from the list
 * happens for every tag.
 */
fun LobbyFragment.onIgnoreMayKnow(mayKnowBean: MayKnowBean, sourceTag: String) {
    val bean = mayKnowBean.convertToBaseBean()

    // Removes only the first row whose vhType equals the given bean's. Any other rows of that type
    // stay.
    fun notifyMayKnowIgnoreUpdate(updateBean: BaseBean) {
        val updateBeanIndex =
            hallViewModel.listOfData.indexOfFirst { it.vhType == updateBean.vhType }
        if (updateBeanIndex >= 0) {
            hallViewModel.listOfData.removeAt(updateBeanIndex)
            view?.findViewById<RecyclerView>(R.id.recyclerViewLobby)!!.adapter?.notifyItemRemoved(updateBeanIndex)
        }
    }

    // A prompt bean freshly built by convertToBaseBean carries no identity. Because of that, the
    // target row is found by view type alone, and the listed row itself, not the new bean, gets
    // closed = true.
    if (bean !is HallMayKnowFriendBean) {
        val contactIgnoreIndex = hallViewModel.listOfData.indexOfFirst { it.vhType == bean.vhType }
        if (contactIgnoreIndex >= 0) {
            when (val b = hallViewModel.listOfData[contactIgnoreIndex]) {
                is HallConnectContactFriendBean -> {
                    b.closed = true
                    // Only this tag increments ignoreCount, stamps the current time and saves the
                    // object under a key specific to the card. The same pattern repeats in each
                    // branch below.
                    if (sourceTag == "ignore_may_know_on_lobby_click") {
                        HomeModule.service.connectContactShowTime.run {
                            ignoreCount++
                            time = System.currentTimeMillis()
                            PreferenceUtils.saveObject(this, "connect_contact_friend")
                        }
                    }
                    notifyMayKnowIgnoreUpdate(b)
                }
                is HallFindSnapChatFriendBean -> {
                    b.closed = true
                    if (sourceTag == "ignore_may_know_on_lobby_click") {
                        HomeModule.service.findSnapChatShowTime.run {
                            ignoreCount++
                            time = System.currentTimeMillis()
                            PreferenceUtils.saveObject(this, "find_snapchat_friend")
                        }
                    }
                    notifyMayKnowIgnoreUpdate(b)
                }
                is HallConnectFacebookBean -> {
                    b.closed = true
                    if (sourceTag == "ignore_may_know_on_lobby_click") {
                        HomeModule.service.connectFacebookShowTime.run {
                            ignoreCount++
                            time = System.currentTimeMillis()
                            PreferenceUtils.saveObject(this, "facebook")
                        }
                    }
                    notifyMayKnowIgnoreUpdate(b)
                }
                is HallBindPhoneNumberBean -> {
                    b.closed = true
                    if (sourceTag == "ignore_may_know_on_lobby_click") {
                        HomeModule.service.bindPhoneNumberShowTime.run {
                            ignoreCount++
                            time = System.currentTimeMillis()
                            PreferenceUtils.saveObject(this, "bind_phone_number")
                        }
                    }
                    notifyMayKnowIgnoreUpdate(b)
                }
                is HallFindSchoolFriendBean -> {
                    b.closed = true
                    if (sourceTag == "ignore_may_know_on_lobby_click") {
                        HomeModule.service.findSchoolShowTime.run {
                            ignoreCount++
                            time = System.currentTimeMillis()
                            PreferenceUtils.saveObject(this, "find_school_friend")
                        }
                    }
                    notifyMayKnowIgnoreUpdate(b)
                }
            }
        }
    } else {
        // Friend suggestions are removed from the shared MayKnowFriendManager list first. Then the
        // view model list and the adapter are updated through removeMayKnowFriendFromLobby.
        MayKnowFriendManager.mayKnowFriends.removeIf(MayKnowFriendMatcher(bean))
        removeMayKnowFriendFromLobby(bean)
    }
}

/**
 * Friend and contact-friend rows copy userPB, and the friend row also copies the report position,
 * scene id and trace info. Prompt cards become new empty row instances. Any other MayKnowBean
 * subtype throws.
 */
fun MayKnowBean.convertToBaseBean(): BaseBean {
    return when (this) {
        is MayKnowFriend -> {
            HallMayKnowFriendBean(this.userPB, this.recommendUserReportPos, this.sceneId, this.traceInfo)
        }
        is MayKnowConnectContact -> {
            HallConnectContactFriendBean()
        }
        is MayKnowConnectFacebook -> {
            HallConnectFacebookBean()
        }
        is MayKnowFindSnapChat -> {
            HallFindSnapChatFriendBean()
        }
        is MayKnowBindPhoneNumber -> {
            HallBindPhoneNumberBean()
        }
        is MayKnowFindSchool -> {
            HallFindSchoolFriendBean()
        }
        is MayKnowContactFriend -> {
            HallContactFriend(this.userPB)
        }
        else -> {
            throw Exception("not support Type")
        }
    }
}

/**
 * This is the inverse of convertToBaseBean. Prompt-card rows map to object singletons referenced
 * without a constructor call, so the per-row closed flag is not carried over. Unmapped BaseBean
 * types throw.
 */
fun BaseBean.convertToMayKnowBean(): MayKnowBean {
    return when (this) {
        is HallMayKnowFriendBean -> {
            MayKnowFriend(this.userPB, this.recommendUserReportPos, this.sceneId, this.traceInfo)
        }
        is HallConnectContactFriendBean -> {
            MayKnowConnectContact
        }
        is HallConnectFacebookBean -> {
            MayKnowConnectFacebook
        }
        is HallFindSnapChatFriendBean -> {
            MayKnowFindSnapChat
        }
        is HallBindPhoneNumberBean -> {
            MayKnowBindPhoneNumber
        }
        is HallFindSchoolFriendBean -> {
            MayKnowFindSchool
        }
        is HallContactFriend -> {
            MayKnowContactFriend(this.userPB)
        }
        else -> {
            throw Exception("not support Type")
        }
    }
}
