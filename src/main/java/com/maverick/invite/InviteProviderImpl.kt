package com.maverick.invite

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.invite.IInviteProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.invite.fragment.AddFriendsYouMayKnowDialogFragment
import com.maverick.invite.fragment.GroupPopupPartyDialogFragment
import com.maverick.invite.fragment.InviteInGroupRoomDialogFragment
import com.maverick.invite.fragment.InviteInHomeDialogFragment
import com.maverick.invite.fragment.InviteInRoomDialogFragment

/**
 * The invite module's service: opens the invite sheets and the two invite search pages.
 */
@Route(path = IInviteProvider.INVITE_SERVICE)
class InviteProviderImpl : IInviteProvider {

    override fun init(context: Context?) {
    }

    override fun showHomeInviteFragment(activity: BaseActivity, shareInfo: ShareInfo) {
        InviteInHomeDialogFragment().apply {
            this.shareInfo = shareInfo
        }.show(activity.supportFragmentManager, InviteInHomeDialogFragment.dialogTag())
    }

    /**
     * The countdown entry opens the same home invite sheet, with a plain home share info.
     */
    override fun showHomeCountdownInviteFragment(activity: BaseActivity) {
        showHomeInviteFragment(activity, ShareInfo().apply { shareComeFrom = 0 })
    }

    /**
     * The search page reads the extras back as its fragment arguments: "come_from" picks the
     * invite scene (2 = watch link) and "watch_youtube_title" names the video shared in that case.
     */
    override fun toHomeInviteSearch(context: Context, inviteChannel: Int, from: String, shareInfo: ShareInfo) {
        ARouterLazyInitDelegate.instance.build(IInviteProvider.INVITE_HOME_SEARCH_PAGE)
            .withInt(KEY_COME_FROM, inviteChannel)
            .withString(KEY_WATCH_YOUTUBE_TITLE, from)
            .withSerializable(IInviteProvider.ARG_SHARE_INFO, shareInfo)
            .navigation(context)
    }

    /**
     * Opened from home, the search box gets the keyboard right away; the search page has no
     * voice-chat switch, so enableVoiceChat is not forwarded.
     */
    override fun toRoomInviteSearch(
        context: Context,
        inviteChannel: Int,
        enableVoiceChat: Boolean,
        invitedFromHome: Boolean
    ) {
        ARouterLazyInitDelegate.instance.build(IInviteProvider.INVITE_ROOM_SEARCH_PAGE)
            .withInt(KEY_COME_FROM, inviteChannel)
            .withBoolean(KEY_NEED_SHOW_KEYBOARD, invitedFromHome)
            .navigation(context)
    }

    /**
     * Sharing a video uses the home invite sheet in its watch-link scene (come from 2).
     */
    override fun showWatchYouTubeInviteFragment(activity: BaseActivity, video: YouTubeVideo?) {
        showHomeInviteFragment(activity, ShareInfo().apply {
            shareComeFrom = 2
            shareYoutubeTitle = video?.title ?: ""
            shareYoutubeChannelTitle = video?.channelTitle ?: ""
            shareYoutubeCover = video?.highThumbUrl ?: ""
        })
    }

    override fun showAddYourMayKnowFriendsPop(activity: BaseActivity, data: MutableList<LobbyProto.UserPB>) {
        if (data.isEmpty()) {
            return
        }
        AddFriendsYouMayKnowDialogFragment().apply {
            peopleYouMayKnow = data
        }.show(activity.supportFragmentManager, AddFriendsYouMayKnowDialogFragment::class.java.simpleName)
    }

    override fun showRoomInviteFragment(fragmentManager: FragmentManager, args: Bundle) {
        InviteInRoomDialogFragment().apply {
            arguments = args
        }.show(fragmentManager, InviteInRoomDialogFragment::class.java.simpleName)
    }

    override fun showGroupRoomInviteFragment(fragmentManager: FragmentManager, args: Bundle) {
        InviteInGroupRoomDialogFragment().apply {
            arguments = args
        }.show(fragmentManager, InviteInGroupRoomDialogFragment.TAG)
    }

    /**
     * from is the user id of the chat the sheet was opened from.
     */
    override fun showGroupPopupPartyInviteFragment(activity: BaseActivity, from: String) {
        GroupPopupPartyDialogFragment().apply {
            userId = from
        }.show(activity.supportFragmentManager, GroupPopupPartyDialogFragment.TAG)
    }

    companion object {
        const val KEY_COME_FROM = "come_from"
        const val KEY_WATCH_YOUTUBE_TITLE = "watch_youtube_title"
        const val KEY_NEED_SHOW_KEYBOARD = "NEED_SHOW_KEYBOARD"
    }
}
