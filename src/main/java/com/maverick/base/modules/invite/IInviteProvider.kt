/*
 * Declares the contract an invite module publishes as an ARouter IProvider. It shows invite
 * fragments, either on a BaseActivity or through a FragmentManager, and starts invite-search
 * screens. Its companion fixes the service path, two search page paths and two argument keys.
 */
package com.maverick.base.modules.invite

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto

interface IInviteProvider : IProvider {
    companion object {
        const val ARG_SHARE_INFO = "arg_share_info"
        const val ARG_UPLOAD_CONTACTS_REQUIRED = "arg_upload_contacts_required"
        const val INVITE_SERVICE = "/invite/service"
        const val INVITE_HOME_SEARCH_PAGE = "/invite/act/invite_home_search"
        const val INVITE_ROOM_SEARCH_PAGE = "/invite/act/invite_room_search"
    }

    fun showHomeInviteFragment(activity:BaseActivity, shareInfo: ShareInfo)
    fun showHomeCountdownInviteFragment(activity: BaseActivity)
    fun toHomeInviteSearch(context: Context, inviteChannel: Int, from: String, shareInfo: ShareInfo)
    /**
     * inviteChannel is a plain Int, so its accepted values are set by the implementation rather
     * than by the type.
     */
    fun toRoomInviteSearch(context: Context, inviteChannel: Int, enableVoiceChat: Boolean, invitedFromHome: Boolean)
    /**
     * video is nullable, so the fragment must be able to open with no video at all.
     */
    fun showWatchYouTubeInviteFragment(activity: BaseActivity, video: YouTubeVideo?)
    fun showAddYourMayKnowFriendsPop(activity: BaseActivity, data: MutableList<LobbyProto.UserPB>)
    /**
     * These two take a prepared Bundle instead of typed parameters, so the keys the caller puts in
     * it must match the ones the fragment reads.
     */
    fun showRoomInviteFragment(fragmentManager: FragmentManager, args: Bundle)
    fun showGroupRoomInviteFragment(fragmentManager: FragmentManager, args: Bundle)
    fun showGroupPopupPartyInviteFragment(activity: BaseActivity, from: String)
}
