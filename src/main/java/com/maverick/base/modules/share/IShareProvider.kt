/*
 * Declares an ARouter provider contract through which other modules reach third-party sharing,
 * friend invitations and social login. Callers pass an Activity or Context plus a data entity.
 * Almost every method returns Unit, so outcomes come back through listener arguments, callback
 * lambdas or the Channel from getActivityResultChannel. The two *OnActivityResult methods take the
 * arguments of Activity.onActivityResult, so a host activity has to forward them. The companion
 * holds path-shaped strings, key strings and Int type codes.
 */
package com.maverick.base.modules.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.event.SearchDestroyObserver
import app.event.SearchEventObserver
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.ActivityResultData
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.entity.InActivityFeedVoteResultData
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginResultListener
import com.maverick.base.util.login.ThirdPartyLoginListener
import kotlinx.coroutines.channels.Channel

interface IShareProvider : IProvider {
    /**
     * The compiler ties none of these constants to any method below. Matching a path, key or code
     * to its launcher depends on callers and implementations using the same constant.
     */
    companion object {
        const val SHARE_SERVICE = "/sharethird/service"
        const val SHARE_PAGE = "/sharethird/qqentry"
        const val SHARE_3BEST_FRIEND = "/sharethird/3friends"
        const val MEMORY_LIST_SHARE_ACT = "/sharethird/memorylistshare"
        const val GROUP_PIC_SHARE_ACTION_ACT = "/sharethird/grouppicshareaction"

        const val INSTAGRAM_HOME_VIDEO_SHARE_ACT = "/sharethird/ighomevideoshare"
        const val SNAPCHAT_HOME_VIDEO_SHARE_ACT = "/sharethird/snapchathomevideoshare"
        const val TIKTOK_HOME_VIDEO_SHARE_ACT = "/sharethird/tiktokhomevideoshare"

        const val INSTAGRAM_START_VOTE_SHARE_ACT = "/sharethird/igstartvoteshare"
        const val SNAPCHAT_START_VOTE_SHARE_ACT = "/sharethird/snapchatstartvoteshare"

        const val SHARE_OPEN_APP_STREAK = "/sharethird/shareopenappstreak"

        const val SHARE_ROOM_PHOTO = "/sharethird/shareroomphoto"

        const val SHARE_INFO = "SHARE_INFO"

        /**
         * These are plain Int codes with 0 as the default rather than an enum. Any Int compiles
         * wherever one is expected, so an unrecognised value can reach the receiver.
         */
        const val ROOM_SHARE_PHOTO_DEFAULT = 0
        const val ROOM_SHARE_PHOTO_FROM_MIN_ROOM = 1

        /**
         * This pair reuses the values 0 and 1 from the room photo pair, so nothing stops a room
         * photo code from being passed where a streak code is meant.
         */
        const val OPEN_APP_STREAK_SHARE_DEFAULT = 0
        const val OPEN_APP_STREAK_SHARE_NOTIFICATION = 1

        const val FEED_VOTE_RESULT_SHARE_ACT = "/sharethird/feedvoteresultshare"

        /**
         * These are upper-case key strings, unlike the path-shaped values above. Reader and writer
         * must use the same constant, because a mismatched key just finds nothing.
         */
        const val FEED_VOTE_RESULT_IN_ACTIVITY_DATA = "FEED_VOTE_RESULT_IN_ACTIVITY_DATA"
        const val FEED_DATA = "FEED_DATA"
    }

    fun launchFeedVoteResultShare(data: InActivityFeedVoteResultData)

    /**
     * 清除登陆状态
     */
    fun resetLoginThirdSdk()

    fun removeSnapChatListener(context: Context)

    /**
     * SnapChat登陆
     */
    fun loginWithSnapChat(context: Context, listener: LoginResultListener)

    /**
     * 清除google登陆
     */
    fun resetGoogleLoginToken(activity: Activity)

    /**
     * 根据参数获取不同的使用FacebookLoadBtn样式
     */
    fun initFaceBookLoginBtn(
        context: Context,
        container: RelativeLayout,
        listener: LoginResultListener
    ): View

    /**
     * 清除Fb登陆
     */
    fun resetFbLoginToken()

    /**
     * Fb登陆
     */
    fun getFbLoginProfile(
        phoneNum: String,
        countryCode: String,
        smsCodeSize: Int,
        listener: ThirdPartyLoginListener
    )

    /**
     * 根据参数获取不同的使用Google Loadbtn样式
     */
    fun initGoogleLoginBtn(
        context: Context,
        container: RelativeLayout,
        listener: ThirdPartyLoginListener
    ): View

    /**
     * 触发GoogleSign
     */
    fun googleSignIn(activity: Activity)

    fun addOneShareRoomPhotoPage(qq: RoomPhotoInfo)

    fun isRoomPhotoShareActivityPresent(): Boolean

    /**
     * type is a bare Int, and the companion's ROOM_SHARE_PHOTO_* values are the Int codes named
     * for room photos.
     */
    fun launchRoomShare(type: Int, bean: RoomPhotoInfo)


    /**
     * 用户点击分享按钮
     */
    fun launchShareRoomPhotoAction(activity: Activity, bean: RoomPhotoInfo)


    fun readyToShowLocalRoomPhoto(searchEventObserver: SearchEventObserver)

    fun readyToShowRoomPhotoSharePage(searchDestroyObserver: SearchDestroyObserver)
    /**
     * These are getter/setter pairs keyed by a url or tag String. Each getter returns String?, so
     * callers have to handle null.
     */
    fun getShareRoomPhotoCacheByUrl(url: String): String?
    fun saveShareRoomPhotoCacheWithUrl(url: String, shareUrl: String)
    fun getShareRoomPhotoNoEndingCacheByUrl(url: String): String?
    fun saveShareRoomPhotoNoEndingCacheWithUrl(url: String, shareUrl: String)
    fun getShareCheckInPostCacheByTag(tag: String): String?
    fun saveShareCheckInPostCacheByTag(tag: String, shareUrl: String)

    fun launchOpenAppStreakShare(context: Context, type: Int)

    /**
     * The defaults are declared on the interface, and overrides cannot redeclare them. Any call
     * that omits them gets withTransition = true, withShare = true and extras = null.
     */
    fun launchMemoryShare(
        context: Context,
        memoryId: String,
        withTransition: Boolean = true,
        withShare: Boolean = true,
        extras: Bundle? = null
    )

    fun memoryShareTransitionName(): String
    fun launchMemoryListShareAction(activity: Activity, shareInfo: MemoryListShareActionInfo)

    /**
     * This takes BaseActivity, narrower than the Activity used elsewhere, so only screens built on
     * that class can call it.
     */
    fun openInviteShareDialog(activity: BaseActivity, info: ShareInfo)

    fun inviteAmplitude(type: String, shareType: String, page: String)
    fun callBackFriendToAppWithSms(activity: Activity)
    fun callBackFriendToAppWithSnapchat(activity: Activity, info: ShareInfo)
    fun callBackFriendToRoomWithSnapchat(activity: Activity, info: ShareInfo)

    fun inviteFriendInRoomWithSms(activity: Activity, info: SharedRoomInfo)
    fun callBackFriendInRoomWithSms(activity: Activity, info: SharedRoomInfo)
    fun inviteFriendInRoomWithWhatsApp(activity: Activity, info: SharedRoomInfo)
    fun inviteFriendInRoomWithCopyLink(activity: Activity, info: SharedRoomInfo)
    fun inviteContactsFriendToRoom(
        activity: Activity,
        phone: String,
        page: String,
        info: SharedRoomInfo,
    )


    fun inviteFriendInGroupWithSms(activity: Activity, groupEntity: Group, page: String)
    fun inviteFriendInGroupWithCopyLink(activity: Activity, groupEntity: Group, page: String)
    fun inviteContactsFriendToGroup(
        activity: Activity,
        phone: String,
        page: String,
        group: Group,
        share: String
    )

    /**
     * Group invites split by parameter type. The SMS and copy-link variants above take a Group and
     * a page, while these two take a prebuilt ShareInfo and only a Context.
     */
    fun inviteToGroupWithWhatsApp(context: Context, shareInfo: ShareInfo)

    fun inviteFriendInGroupWithSnapChat(context: Context, shareInfo: ShareInfo)

    /**
     * 邀请好友下载
     */
    fun inviteFriendToAppWithSnapchatFromLogin(activity: Activity, shareInfo: ShareInfo)
    /**
     * These invite from a page name alone. inviteFriendToAppWithInstagram further down also needs
     * a ShareInfo.
     */
    fun inviteFriendToAppWithSms(activity: Activity, page: String)
    fun inviteFriendToAppWithWhatsApp(activity: Activity, page: String)
    fun inviteContactsFriendToApp(
        activity: Activity,
        phone: String,
        page: String,
        source: String
    )

    /**
     * 登录页邀请好友
     */
    fun inviteContactsFriendToAppFromLogin(
        activity: Activity,
        phone: String,
        page: String,
        source: String
    )
    fun inviteFriendToGroupWithSmsFromLogin(activity: Activity, info: Group)
    fun inviteFriendToAppWithSmsFromLogin(activity: Activity, page: String)
    fun inviteFriendToAppWithMore(activity: Activity, page: String)
    fun inviteFriendToAppWithCopyLink(activity: Activity, page: String)
    fun inviteFriendToAppWithWhatsAppFromLogin(activity: Activity, page: String)

    /**
     * 分享帖子到Checkin的卡片
     */
    fun generateShareCheckInPostTag(postId: String, postShareUrl: String): String

    /**
     * All four channel methods share the same (Activity, String) signature, with sn passed as
     * given.
     */
    fun shareCheckInPostWithSms(activity: Activity, sn: String)
    fun shareCheckInPostWithSnapChat(activity: Activity, sn: String)
    fun shareCheckInPostWithInstagram(activity: Activity, sn: String)
    fun shareCheckInPostWithWhatsApp(activity: Activity, sn: String)

    /**
     * It takes no input and returns Unit, so any urls it generates stay with the implementation
     * rather than going back to the caller.
     */
    fun generateAppsFlyShareUrls()

    fun checkInPostDownload(activity: Activity, fileUrl: String)

    /**
     * The suspend function returns Unit. The link String and its LobbyProto.InviteLinkPB reach the
     * caller only through onInviteLink, and onFinished is a separate signal. The signature does
     * not say whether onFinished runs when no link is produced.
     */
    suspend fun generateGroupPhotoShareLinkUrl(
        groupId: String,
        callback: String,
        shareType: Int,
        onInviteLink: ((String, LobbyProto.InviteLinkPB) -> Unit), // 群邀请链接
        onFinished: (() -> Unit)
    )

    /**
     * Unlike the group link method, this returns its result directly as ShareCacheData. Being
     * suspend, it must be called from a coroutine or another suspend function.
     */
    suspend fun generateFeedVoteResultHomeShareLinkUrl(answerId: Int): ShareCacheData

    fun exploreSnapChatShare(context: Context)

    /**
     * The parameters mirror Activity.onActivityResult, including the nullable Intent, so a host
     * can forward its own arguments unchanged to both login handlers.
     */
    fun fbLoginOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun googleLoginOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun snapchatShareHomeVideo(activity: Activity, data: HomeVideoShareInfo)
    fun tiktokShareHomeVideo(activity: Activity, data: HomeVideoShareInfo)
    fun watchYoutubeSnapShare(activity: Activity, data: YouTubeVideo)

    fun inviteFriendToAppWithInstagram(
        activity: Activity,
        shareInfo: ShareInfo,
        pageName: String
    )

    fun nameCardShareWithShareSheet(
        activity: Activity,
        page: String,
        shareInfo: MissionCardShareInfo
    )

    fun nameCardShareWithInstagramStory(
        activity: Activity,
        page: String,
        shareInfo: MissionCardShareInfo
    )

    fun nameCardShareWithCopyLink(
        activity: Activity,
        page: String,
        shareInfo: MissionCardShareInfo
    )

    fun nameCardShareWithSnapChat(
        activity: Activity,
        page: String,
        shareInfo: MissionCardShareInfo
    )

    /**
     * No Activity is passed here, unlike openInviteShareDialog, which needs a BaseActivity.
     */
    fun openInvite3FriendsShareDialog(shareInfo: ShareInfo)

    fun instagramShareHomeVideo(
        activity: Activity,
        homeVideoShareInfo: HomeVideoShareInfo
    )

    fun instagramShareHomeVideoNoGuide(
        activity: Activity,
        homeVideoShareInfo: HomeVideoShareInfo
    )

    /**
     * homeVideoShareInfo is a nullable ShareInfo, not the HomeVideoShareInfo the Instagram home
     * methods take. Because overrides cannot change a default, an omitted source is always
     * "homepage".
     */
    fun homeSnapChatShare(
        activity: Activity,
        homeVideoShareInfo: ShareInfo?,
        source: String = "homepage"
    )

    fun homeCountDownSnapChatShare(
        activity: Activity,
        homeVideoShareInfo: ShareInfo?,
        source: String = "homepage"
    )

    fun launchInstagramStartVoteShare(data: Feed)

    fun launchSnapchatStartVoteShare(data: Feed)

    /**
     * It returns Unit, and the profile reaches the caller through listener. getFbLoginProfile
     * works the same way with phoneNum, smsCodeSize and listener, but it also takes a countryCode
     * and no Context.
     */
    fun getSnapChatLoginProfile(
        context: Context,
        phoneNum: String,
        smsCodeSize: Int,
        listener: ThirdPartyLoginListener
    )

    /**
     * A kotlinx Channel delivers each sent ActivityResultData to only one receiver. Two consumers
     * would split the results between them rather than each seeing all of them.
     */
    fun getActivityResultChannel(): Channel<ActivityResultData>
}
