/*
 * Declares the ARouter provider contract through which other modules reach profile and settings
 * features without depending on their implementations. It covers moving to profile, school,
 * birthday, username and mutual-friend screens, formatting counts, and getting profile and
 * played-media fragments. The companion holds the route paths and the argument and tab keys these
 * screens share.
 */
package com.maverick.base.modules.profile

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.QABean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.proto.LobbyProto

interface IProfileProvider : IProvider {

    /**
     * Overrides inherit this default of true and cannot redeclare it, so calls through this
     * interface get true when the argument is omitted.
     */
    fun toSearchSchool(context: Context, resetThenFetch: Boolean = true)
    fun setDebugCheer(isDebug: Boolean)

    fun toSettingSchool(context: Context)

    fun toSettingAct(context: Context)

    fun toSettingBirthdayAct(context: Context)
    fun toSettingUserNameAct(context: Context)

    fun toProfileAct(context: Context, intent: UserProfileIntent)

    fun toProfileActChat(context: Context, intent: UserProfileIntent)

    fun toProfileActVisitors(context: Context, intent: UserProfileIntent)

    fun toMutualFriendsAct(context: Context, uid: String)
    fun toHtml(url: String)

    fun formatCheersNum(value: Long): String


    fun formatProfileNum(value: Long): String


    fun launchAvatarChangeAct(context: Context, view: View, uid: String, url: String)

    fun launchSettingPrivacyVisible()

    fun launchMuteFollowingAccounts()

    fun launchBlockedList()

    fun launchSettingNotificationsMutedAccounts(userList: LobbyProto.UserList)

    /**
     * Returns a Fragment instead of starting a screen, so the caller must add it to a
     * FragmentManager itself.
     */
    fun getHomeUserProfileFragment(intent: UserProfileIntent): Fragment

    /**
     * The return type is androidx.fragment.app.DialogFragment.
     */
    fun getPlayedMediaListFragment(roomId: String, room: LobbyProto.RoomActivityPB): DialogFragment

    fun toEditQaAct(context: Context, qaBean: QABean)

    companion object {
        // ARouter paths take the /group/name form with the first segment as the group, so the
        // SETTING paths below fall in group setting, not profile.
        const val PROFILE_SERVICE = "/profile/service"
        const val PROFILE_PAGE = "/profile/act/user"
        const val MUTUAL_FRIENDS_PAGE = "/profile/act/mutualfriends"
        const val STREAK_SHARE_PAGE = "/profile/act/streakshare"

        const val ARG_USER_PROFILE_INTENT = "arg_user_profile_intent"
        const val ARG_USER_LIST = "arg_user_list"

        const val SETTING_BIRTHDAY_PAGE = "/setting/act/birthday"
        const val SETTING_USERNAME_PAGE = "/setting/act/setusername"

        const val OPEN_TAB_VISITOR = "open_tab_visitor"
        const val OPEN_TAB_PROFILE_CHAT = "open_tab_profile_chat"

        const val SETTING_SEARCH_SCHOOL = "/setting/search_school"
        const val SETTING_SCHOOL = "/setting/school"

        const val MODIFY_HEAD = 2


        const val ARG_COME_FROM_PROFILE = "arg_come_from_profile"

        const val ARG_HTML_TITLE = "arg_html_title"
        const val ARG_HTML_URL = "arg_html_url"

        const val EXTRA_UID = "EXTRA_UID"
        // A fixed tag lets a caller use findFragmentByTag to find a shown instance before adding
        // another.
        const val TAG_OF_PLAYED_MEDIA_LIST_FRAGMENT = "tag_of_played_media_list_fragment"

    }
}
