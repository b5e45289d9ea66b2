/*
 * Serves the IShareProvider contract for third-party sharing and social login by handing each
 * request to a manager object, a main-thread runnable, a link callback or a dedicated share
 * activity. Most invite methods follow one path: a throttle check against a timestamp held by a
 * manager object, then stamping that timestamp, building a platform-specific callback, and either
 * replaying a cached ShareCacheData link into it when isCacheOk() holds or asking
 * FShare3rdManager.generateLink to create a link. Several methods read the same timestamp, so one
 * share can suppress another within the window. Methods that start activities from the stored
 * context need init to have run first. Login methods park listeners, buttons and clients in
 * LoginThirdSdkManager, and resetLoginThirdSdk drops most of those references.
 */
package com.maverick.fsharethird

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import app.chat.format.ChatUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.ActivityResultData
import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.entity.InActivityFeedVoteResultData
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.toInviteLinkPB
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.share.IShareProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.isIntervalElapsed
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.login.LoginResultListener
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.login.ThirdPartyLoginListener
import com.maverick.fsharethird.activity.ClearedReferenceFilter
import com.maverick.fsharethird.activity.GroupPicShareActionActivity
import com.maverick.fsharethird.activity.InstagramHomeVideoShareActivity
import com.maverick.fsharethird.activity.Invite3BestFriendsShareActivity
import com.maverick.fsharethird.activity.MemoryListShareActivity
import com.maverick.fsharethird.activity.MemoryShareActivity
import com.maverick.fsharethird.activity.OpenAppStreakShareActivity
import com.maverick.fsharethird.activity.RoomPhotoShareActivity
import com.maverick.fsharethird.activity.SnapchatHomeVideoShareActivity
import com.maverick.fsharethird.activity.TiktokHomeVideoShareActivity
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import com.maverick.fsharethird.dialog.InviteShareDialog
import com.maverick.fsharethird.shareManager.ActivityShareCallback
import com.maverick.fsharethird.shareManager.CallBackShareManager
import com.maverick.fsharethird.shareManager.CheckInPostShareListener
import com.maverick.fsharethird.shareManager.CheckInPostShareManager
import com.maverick.fsharethird.shareManager.ContactInviteShareCallback
import com.maverick.fsharethird.shareManager.ContactShareCallback
import com.maverick.fsharethird.shareManager.CopyLinkShareCallback
import com.maverick.fsharethird.shareManager.RoomCopyLinkShareCallback
import com.maverick.fsharethird.shareManager.GroupCopyLinkShareCallback
import com.maverick.fsharethird.shareManager.FShare3rdManager
import com.maverick.fsharethird.shareManager.FacebookLoginCallback
import com.maverick.fsharethird.shareManager.FacebookProfileCallback
import com.maverick.fsharethird.shareManager.GroupShareManager
import com.maverick.fsharethird.shareManager.GroupSmsInviteRunnable
import com.maverick.fsharethird.shareManager.HomeSharePhoneRunnable
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shareManager.InstagramStoryShareRunnable
import com.maverick.fsharethird.shareManager.InviteFriendToAppAction
import com.maverick.fsharethird.shareManager.AppCopyLinkShareCallback
import com.maverick.fsharethird.shareManager.LoginShareManager
import com.maverick.fsharethird.shareManager.LoginThirdSdkManager
import com.maverick.fsharethird.shareManager.NameCardShareManager
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import com.maverick.fsharethird.shareManager.RoomShareManager
import com.maverick.fsharethird.shareManager.RoomShareRunnable
import com.maverick.fsharethird.shareManager.SheetShareCallback
import com.maverick.fsharethird.shareManager.SmsInviteShareCallback
import com.maverick.fsharethird.shareManager.SmsRecallPopupCallback
import com.maverick.fsharethird.shareManager.SmsRoomInviteCallback
import com.maverick.fsharethird.shareManager.SmsRoomShareCallback
import com.maverick.fsharethird.shareManager.GroupInviteSmsShareCallback
import com.maverick.fsharethird.shareManager.SnapchatUserDataCallback
import com.maverick.fsharethird.shareManager.SignupSheetShareCallback
import com.maverick.fsharethird.shareManager.VenueShareRunnable
import com.maverick.fsharethird.shareManager.WatchYoutubeShareManager
import com.maverick.fsharethird.shareManager.WhatsAppAppShareCallback
import com.maverick.fsharethird.shareManager.WhatsAppRoomShareCallback
import com.maverick.fsharethird.shareManager.WhatsappInviteCallback
import com.maverick.fsharethird.shareManager.WhatsappInviteShareCallback
import com.maverick.fsharethird.shares.FacebookShareManager
import com.maverick.fsharethird.shares.SnapchatFileShare
import com.maverick.fsharethird.shares.SnapchatLinkShare
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.fsharethird.shares.SnapchatVideoShare
import com.maverick.lobby.R
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.UserDataQuery
import app.event.SearchDestroyObserver
import app.event.SearchEventObserver
import toast.ToastUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Exposed through ARouter at "/sharethird/service"; inside, some paths call back through
 * ShareThirdModule.service instead of calling this instance directly.
 */
@Route(path = "/sharethird/service")
class FShareProvider : IShareProvider {
    /**
     * Forwards the result unchanged to LoginThirdSdkManager, which is also where
     * initFaceBookLoginBtn stores the Facebook callback manager.
     */
    override fun fbLoginOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginThirdSdkManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards to LoginThirdSdkManager's Google handler; googleSignIn starts its sign-in intent
     * with request code 9001.
     */
    override fun googleLoginOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginThirdSdkManager.onActivityResultGoogle(requestCode, resultCode, data)
    }

    override suspend fun generateGroupPhotoShareLinkUrl(
        groupId: String,
        photoUrl: String,
        index: Int,
        success: (String, LobbyProto.InviteLinkPB) -> Unit,
        fail: () -> Unit
    ) {
        // Wraps success so that a null InviteLinkPB from the manager is replaced by the default
        // instance, which means callers never receive null; fail is passed through untouched.
        RoomPhotoVotingShareManager.generateGroupPhotoShareLinkUrl(
            groupId,
            photoUrl,
            index,
            { url, pb -> success(url, pb ?: LobbyProto.InviteLinkPB.getDefaultInstance()) },
            fail
        )
    }

    /**
     * Set by init. launchRoomShare and openInvite3FriendsShareDialog read it, so calling either
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Last accepted openInviteShareDialog time in epoch milliseconds. It starts at 0 and is
     * written only after the throttle passes, so rejected taps do not push the window forward.
     */
    var lastInviteShareTime: Long = 0

    /**
     * Throttle window for openInviteShareDialog; it is widened to Long at the call site.
     */
    val clickIntervalMs: Int = 2000

    /**
     * Must run before any method that reads context; the reference stays until init is called
     * again.
     */
    override fun init(context: Context) {
        this.context = context
    }

    override fun getShareCheckInPostCacheByTag(tag: String): String {
        return CheckInPostShareManager.getCachePathByTag(tag)
    }

    override fun getShareRoomPhotoCacheByUrl(originUrl: String): String {
        return RoomPhotoShareManager.getCachedPhotoPath(originUrl)
    }

    override fun getShareRoomPhotoNoEndingCacheByUrl(originUrl: String): String {
        // Returns "" rather than null when no entry exists for originUrl, so callers must treat an
        // empty result as a miss.
        return RoomPhotoVotingShareManager.urlCache[originUrl] ?: ""
    }


    /**
     * Hands out the FacebookShareManager channel itself, so every caller reads from the same
     * channel and an element received by one receiver is not delivered to another.
     */
    override fun getActivityResultChannel(): kotlinx.coroutines.channels.Channel<ActivityResultData> {
        return FacebookShareManager.activityResults
    }

    override fun saveShareCheckInPostCacheByTag(tag: String, filePath: String) {
        CheckInPostShareManager.saveCacheFile(tag, filePath)
    }

    override fun saveShareRoomPhotoCacheWithUrl(originUrl: String, cachePath: String) {
        // Writes straight into the manager's map with no existence check; a second save for the
        // same URL replaces the earlier path.
        RoomPhotoShareManager.photoPathCache[originUrl] = cachePath
    }

    override fun saveShareRoomPhotoNoEndingCacheWithUrl(originUrl: String, cachePath: String) {
        RoomPhotoVotingShareManager.urlCache[originUrl] = cachePath
    }


    /**
     * Passes the photo to GroupPicShareActionActivity under "ROOM_PHOTO_INFO", the same extra key
     * that launchRoomShare uses.
     */
    override fun launchShareRoomPhotoAction(activity: Activity, photoInfo: RoomPhotoInfo) {
        val intent = Intent(activity, GroupPicShareActionActivity::class.java)
        intent.putExtra("ROOM_PHOTO_INFO", photoInfo)
        activity.startActivity(intent)

    }

    override fun addOneShareRoomPhotoPage(photoInfo: RoomPhotoInfo) {
        // Picks the cache key: the video URL when present, otherwise the photo URL, otherwise an
        // empty string. For example, an item with only photoUrl "p.jpg" is keyed by "p.jpg", and
        // an item with both URLs is keyed by its video URL.
        val videoUrl: String = if (!photoInfo.videoUrl.isNullOrEmpty()) {
            photoInfo.videoUrl
        } else if (!photoInfo.photoUrl.isNullOrEmpty()) {
            photoInfo.photoUrl
        } else {
            ""
        }
        // Stored only while the user is in an active room and a key was found. An item with
        // neither URL is dropped, and a later item with the same key replaces the earlier one.
        if (RoomModule.service.isInActiveRoom()
            && videoUrl.isNotEmpty()
        ) {
            RoomPhotoShareManager.photoInfoCache[videoUrl] = photoInfo
        }
    }

    /**
     * Decides, for a received media message, whether to open the room photo share screen now or
     * queue it. Nothing happens outside an active room. With the room on screen, the share opens
     * only if the chat belongs to the current room. With the room minimized, the item is queued
     * without any room match.
     */
    override fun readyToShowRoomPhotoSharePage(event: SearchDestroyObserver) {
        LogUtil.d(RoomPhotoShareManager.TAG, "readyToShowRoomPhotoSharePage()---   0000")
        if (RoomModule.service.isInActiveRoom()) {
            if (!RoomModule.service.isRoomMinimized()) {
                LogUtil.d(RoomPhotoShareManager.TAG, "readyToShowRoomPhotoSharePage()---   1111")
                // ChatUtil parses the room id out of the chat id; a chat from another room leaves
                // the visible room untouched.
                if (RoomModule.service.getCurrentRoomId() == ChatUtil.parseChatId(event.chat.chatId).roomId) {
                    // Launches with come_from 0 and mediaUrlOnline true; missing media dimensions
                    // fall back to 0. Unlike the queued path, no roomId or receiveTime is set
                    // here.
                    ShareThirdModule.service.launchRoomShare(
                        0,
                        RoomPhotoInfo(
                            photoUrl = event.photoUrl,
                            videoUrl = event.videoUrl,
                            width = event.chat.mediaInfo?.width ?: 0,
                            height = event.chat.mediaInfo?.height ?: 0,
                            md5 = event.md5,
                            songTitle = event.songTitle,
                            mediaUrlOnline = true
                        )
                    )
                }
            } else {
                LogUtil.d(RoomPhotoShareManager.TAG, "readyToShowRoomPhotoSharePage()---   222")
                // The queued entry records the parsed roomId and a receiveTime stamped now, and
                // goes through addOneShareRoomPhotoPage, so it is kept only if it carries a video
                // or photo URL.
                ShareThirdModule.service.addOneShareRoomPhotoPage(
                    RoomPhotoInfo(
                        roomId = ChatUtil.parseChatId(event.chat.chatId).roomId,
                        photoUrl = event.photoUrl,
                        videoUrl = event.videoUrl,
                        width = event.chat.mediaInfo?.width ?: 0,
                        height = event.chat.mediaInfo?.height ?: 0,
                        receiveTime = System.currentTimeMillis(),
                        md5 = event.md5,
                        songTitle = event.songTitle,
                        mediaUrlOnline = true
                    )
                )
            }
        }
    }


    /**
     * Makes the same decision as readyToShowRoomPhotoSharePage for locally produced media. Here
     * the room match uses the roomId already on event.photoInfo, and the immediate path posts
     * RoomShareRunnable instead of launching directly.
     */
    override fun readyToShowLocalRoomPhoto(event: SearchEventObserver) {
        LogUtil.d(RoomPhotoShareManager.TAG, "readyToShowLocalRoomPhotoSharePage()---   0000")
        if (RoomModule.service.isInActiveRoom()) {
            if (!RoomModule.service.isRoomMinimized()) {
                LogUtil.d(
                    RoomPhotoShareManager.TAG,
                    "readyToShowLocalRoomPhotoSharePage()---   1111"
                )
                if (RoomModule.service.getCurrentRoomId() == event.photoInfo.roomId) {
                    // Posting defers the share screen until the main thread runs the runnable, so
                    // this method returns before anything is shown.
                    MainThreadHandler.getInstance().post(RoomShareRunnable(event))
                }
            } else {
                LogUtil.d(
                    RoomPhotoShareManager.TAG,
                    "readyToShowLocalRoomPhotoSharePage()---   222"
                )
                // The event's photoInfo is queued as it is, without the fresh receiveTime that the
                // remote path stamps.
                ShareThirdModule.service.addOneShareRoomPhotoPage(event.photoInfo)
            }
        }
    }

    override fun checkInPostDownload(activity: Activity, filePath: String) {
        CheckInPostShareManager.downloadCheckInPost(activity, filePath)
    }

    /**
     * All four check-in post share methods gate on the same
     * CheckInPostShareManager.lastShareTimestamp and LIMIT, so a Snapchat share also blocks an
     * Instagram, WhatsApp or SMS share until the window passes.
     */
    override fun shareCheckInPostWithSnapChat(activity: Activity, filePath: String) {
        if (isIntervalElapsed(
                CheckInPostShareManager.lastShareTimestamp,
                CheckInPostShareManager.LIMIT
            )
        ) {
            // Stamped before the file check, so a missing file still uses up the throttle window.
            CheckInPostShareManager.lastShareTimestamp = System.currentTimeMillis()
            ShareAmp.reportShareCheckInPostThirdParty("Snapchat")
            val file = File(filePath)
            if (file.exists()) {
                // SnapchatVideoShare is the listener that generateLink calls back for a "home"
                // link requested with numeric argument 9. The file is marked cached as soon as
                // generateLink returns.
                val listener = SnapchatVideoShare(activity, file)
                FShare3rdManager.generateLink(listener, "home", 9)
                CheckInPostShareManager.markFileCached(filePath)
            } else {
                LogUtil.d(
                    CheckInPostShareManager.TAG,
                    "shareCheckInPostWithSnapChat()---   file is not exist"
                )
                // The toast appears only in test builds; other builds only log the missing file.
                if (AppEnvConfig.isTest) {
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        "file is not exist"
                    )
                }
            }
        }
    }

    /**
     * Stamps the shared timestamp and reports before posting, so the Instagram story runnable does
     * its work later on the main thread. There is no file existence check here, unlike the
     * Snapchat path.
     */
    override fun shareCheckInPostWithInstagram(activity: Activity, filePath: String) {
        if (isIntervalElapsed(
                CheckInPostShareManager.lastShareTimestamp,
                CheckInPostShareManager.LIMIT
            )
        ) {
            CheckInPostShareManager.lastShareTimestamp = System.currentTimeMillis()
            ShareAmp.reportShareCheckInPostThirdParty("InstagramStory")
            MainThreadHandler.getInstance()
                .post(InstagramStoryShareRunnable(filePath, activity))
        }
    }

    /**
     * Same flow as the SMS variant, but with WhatsappInviteShareCallback and numeric argument 6;
     * the file is marked cached right after generateLink returns.
     */
    override fun shareCheckInPostWithWhatsApp(activity: Activity, filePath: String) {
        if (isIntervalElapsed(
                CheckInPostShareManager.lastShareTimestamp,
                CheckInPostShareManager.LIMIT
            )
        ) {
            CheckInPostShareManager.lastShareTimestamp = System.currentTimeMillis()
            ShareAmp.reportShareCheckInPostThirdParty("Whatsapp")
            val listener = WhatsappInviteShareCallback(activity, filePath)
            val deepLinkParaInfo = DeepLinkParaInfo()
            FShare3rdManager.generateLink(
                listener,
                "home",
                6,
                ""
            )
            CheckInPostShareManager.markFileCached(filePath)
        }
    }

    /**
     * CheckInPostShareListener receives the "home" link requested with numeric argument 11 and an
     * empty fourth argument.
     */
    override fun shareCheckInPostWithSms(activity: Activity, filePath: String) {
        if (isIntervalElapsed(
                CheckInPostShareManager.lastShareTimestamp,
                CheckInPostShareManager.LIMIT
            )
        ) {
            CheckInPostShareManager.lastShareTimestamp = System.currentTimeMillis()
            ShareAmp.reportShareCheckInPostThirdParty("SMS")
            val listener = CheckInPostShareListener(activity, filePath)
            val deepLinkParaInfo = DeepLinkParaInfo()
            FShare3rdManager.generateLink(
                listener,
                "home",
                11,
                ""
            )
            CheckInPostShareManager.markFileCached(filePath)
        }
    }

    /**
     * Delegates tag building to CheckInPostShareManager; the resulting tag is the key for
     * getShareCheckInPostCacheByTag and saveShareCheckInPostCacheByTag.
     */
    override fun generateShareCheckInPostTag(rearVideoPath: String, frontVideoPath: String): String {
        return CheckInPostShareManager.getTag(rearVideoPath, frontVideoPath)
    }

    /**
     * Shows the guide dialog first. The share activity starts only when the user confirms, and the
     * dialog is dismissed after startActivity.
     */
    override fun instagramShareHomeVideo(activity: Activity, shareInfo: HomeVideoShareInfo) {
        val dialog = FeedShareStepDialog(activity)
        dialog.show()
        dialog.onConfirm = {
            val intent = Intent(activity, InstagramHomeVideoShareActivity::class.java)
            intent.putExtra("SHARE_INFO", shareInfo)
            activity.startActivity(intent)
            dialog.dismiss()
        }
    }

    override fun snapchatShareHomeVideo(activity: Activity, shareInfo: HomeVideoShareInfo) {
        val intent = Intent(activity, SnapchatHomeVideoShareActivity::class.java)
        intent.putExtra("SHARE_INFO", shareInfo)
        activity.startActivity(intent)
    }

    override fun tiktokShareHomeVideo(activity: Activity, shareInfo: HomeVideoShareInfo) {
        val intent = Intent(activity, TiktokHomeVideoShareActivity::class.java)
        intent.putExtra("SHARE_INFO", shareInfo)
        activity.startActivity(intent)
    }

    /**
     * Performs the same launch as the confirm branch of instagramShareHomeVideo, but without the
     * guide dialog.
     */
    override fun instagramShareHomeVideoNoGuide(activity: Activity, shareInfo: HomeVideoShareInfo) {
        val intent = Intent(activity, InstagramHomeVideoShareActivity::class.java)
        intent.putExtra("SHARE_INFO", shareInfo)
        activity.startActivity(intent)
    }


    /**
     * Posted to the main thread rather than run inline; inviteWho is passed last to
     * InviteFriendToAppAction.
     */
    override fun inviteContactsFriendToApp(
        activity: Activity,
        inviteWho: String,
        phoneNumber: String,
        amplitudeVenue: String
    ) {
        MainThreadHandler.getInstance().post(
            InviteFriendToAppAction(phoneNumber, activity, amplitudeVenue, inviteWho)
        )
    }

    /**
     * Unlike inviteContactsFriendToApp, inviteWho is not forwarded; HomeSharePhoneRunnable
     * receives only the phone number, venue and activity.
     */
    override fun inviteContactsFriendToAppFromLogin(
        activity: Activity,
        inviteWho: String,
        phoneNumber: String,
        amplitudeVenue: String
    ) {
        MainThreadHandler.getInstance().post(
            HomeSharePhoneRunnable(phoneNumber, amplitudeVenue, activity)
        )
    }

    /**
     * No throttle applies here. The AtomicReference carries the group id into
     * ContactShareCallback.
     */
    override fun inviteContactsFriendToGroup(
        activity: Activity,
        inviteWho: String,
        phoneNumber: String,
        group: Group,
        amplitudeVenue: String
    ) {
        val groupId = group.groupId
        val currentRoomId = AtomicReference<String?>(groupId)
        val contactShareCallback = ContactShareCallback(
            currentRoomId, phoneNumber, activity,
            group,
            inviteWho,
            amplitudeVenue
        )

        // The cache key is the group id followed directly by the phone number. For example, group
        // "g7" and phone "5551234" give "g75551234", so each contact in each group gets its own
        // cached link.
        val shareCacheData = GroupShareManager.inviteLinkCache[groupId + phoneNumber]
        // A cached entry that passes isCacheOk() is replayed straight into the callback with no
        // link request. Otherwise a fresh "group" link is generated with numeric argument 14, the
        // phone number and the group id.
        if (shareCacheData?.isCacheOk() == true) {
            // share link
            contactShareCallback.onInviteLink(
                shareCacheData.shareUrl,
                shareCacheData.toInviteLinkPB()
            )

        } else {
            FShare3rdManager.generateLink(
                contactShareCallback,
                "group",
                14,
                phoneNumber,
                groupId = groupId
            )
        }

    }

    /**
     * Shares CallBackShareManager.lastCallbackTime with callBackFriendToAppWithSms, so a recall to
     * a room and a recall to the app throttle each other.
     */
    override fun callBackFriendInRoomWithSms(activity: Activity, sharedRoomInfo: SharedRoomInfo) {
        if (isIntervalElapsed(
                CallBackShareManager.lastCallbackTime,
                CallBackShareManager.delayMs
            )
        ) {
            CallBackShareManager.lastCallbackTime = System.currentTimeMillis()

            val currentRoomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val gameName = sharedRoomInfo.gameName

            val smsRoomShareCallback =
                SmsRoomShareCallback(sharedRoomInfo, activity)
            val deepLinkParaInfo = DeepLinkParaInfo()
            // Requests a "room" link with numeric argument 11, an empty fourth argument and the
            // room id; SmsRoomShareCallback receives it.
            FShare3rdManager.generateLink(
                smsRoomShareCallback,
                "room",
                11,
                "",
                currentRoomId
            )
        }
    }

    /**
     * Gated on RoomShareManager.lastShareTime with shortDelayMs, the same pair that
     * inviteContactsFriendToRoom uses, so an SMS invite and a contact invite to a room block each
     * other within the window.
     */
    override fun inviteFriendInRoomWithSms(activity: Activity, sharedRoomInfo: SharedRoomInfo) {
        if (isIntervalElapsed(
                RoomShareManager.lastShareTime,
                RoomShareManager.shortDelayMs
            )
        ) {
            RoomShareManager.lastShareTime = System.currentTimeMillis()
            val currentRoomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val gameName = sharedRoomInfo.gameName

            val smsShareCallback =
                SmsRoomInviteCallback(
                    sharedRoomInfo,
                    activity
                )
            val deepLinkParaInfo = DeepLinkParaInfo()
            FShare3rdManager.generateLink(
                smsShareCallback,
                "room",
                11,
                "",
                currentRoomId
            )
        }
    }

    /**
     * Uses lastPopupTime and longDelayMs, a window separate from the SMS and WhatsApp room
     * invites. DensityUtil.pause(400) runs before the link request.
     */
    override fun inviteFriendInRoomWithCopyLink(activity: Activity, sharedRoomInfo: SharedRoomInfo) {
        if (isIntervalElapsed(
                RoomShareManager.lastPopupTime,
                RoomShareManager.longDelayMs
            )
        ) {
            RoomShareManager.lastPopupTime = System.currentTimeMillis()

            DensityUtil.pause(400)
            val currentRoomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val gameName = sharedRoomInfo.gameName

            val copyLinkShareCallback =
                RoomCopyLinkShareCallback(
                    sharedRoomInfo,
                    activity
                )
            val deepLinkParaInfo = DeepLinkParaInfo()
            // Room copy-link requests pass numeric argument 12 and name the roomId argument, with
            // no fourth positional argument.
            FShare3rdManager.generateLink(
                copyLinkShareCallback,
                "room",
                12,
                roomId = currentRoomId
            )
        }

    }

    /**
     * Throttled by RoomShareManager.lastHomeShareTime and retryDelayMs; no other method here reads
     * that pair, so this window is independent of the other room invites.
     */
    override fun inviteFriendInRoomWithWhatsApp(activity: Activity, sharedRoomInfo: SharedRoomInfo) {
        if (isIntervalElapsed(
                RoomShareManager.lastHomeShareTime,
                RoomShareManager.retryDelayMs
            )
        ) {
            RoomShareManager.lastHomeShareTime = System.currentTimeMillis()

            val whatsAppRoomShareCallback =
                WhatsAppRoomShareCallback(
                    activity,
                    sharedRoomInfo
                )
            val deepLinkParaInfo = DeepLinkParaInfo()
            FShare3rdManager.generateLink(
                whatsAppRoomShareCallback,
                "room",
                6,
                "",
                sharedRoomInfo.roomId
            )
        }
    }

    override fun inviteFriendInGroupWithCopyLink(
        activity: Activity,
        group: Group,
        amplitudeVenue: String
    ) {
        // The throttle window here is GroupShareManager.TRIM_TARGET_ENTRIES, used as a millisecond
        // interval.
        if (isIntervalElapsed(
                GroupShareManager.lastPostTime,
                GroupShareManager.TRIM_TARGET_ENTRIES
            )
        ) {
            // Stamped before the cache lookup, so even a cache hit uses up the window.
            GroupShareManager.lastPostTime = System.currentTimeMillis()

            DensityUtil.pause(400)

            val groupId = group.groupId
            val currentRoomId = AtomicReference<String?>(groupId)

            val shareGroupCallback = GroupCopyLinkShareCallback(
                currentRoomId, group,
                amplitudeVenue,
                activity
            )


            // pendingCache is keyed by group id alone, unlike the contact invite cache, which
            // appends the phone number.
            val shareCacheData = GroupShareManager.pendingCache[groupId]
            if (shareCacheData?.isCacheOk() == true) {
                // share link
                shareGroupCallback.onInviteLink(
                    shareCacheData.shareUrl,
                    shareCacheData.toInviteLinkPB()
                )

            } else {
                FShare3rdManager.generateLink(
                    shareGroupCallback,
                    "group",
                    12,
                    groupId = groupId
                )
            }

        }
    }

    /**
     * Unlike the other group paths, there is no cache lookup here;
     * GroupShareManager.shareGroupInvite decides how the link reaches the callback.
     */
    override fun inviteFriendInGroupWithSms(activity: Activity, group: Group, amplitudeVenue: String) {
        // The throttle window here is GroupShareManager.MAX_CACHE_ENTRIES, used as a millisecond
        // interval.
        if (isIntervalElapsed(
                GroupShareManager.lastFetchTime,
                GroupShareManager.MAX_CACHE_ENTRIES
            )
        ) {
            GroupShareManager.lastFetchTime = System.currentTimeMillis()
            val groupId = group.groupId
            val currentRoomId = AtomicReference<String?>(groupId)

            val shareGroupCallback = GroupInviteSmsShareCallback(
                currentRoomId,
                group,
                amplitudeVenue,
                activity
            )

            GroupShareManager.shareGroupInvite(
                groupId, shareGroupCallback
            )
        }
    }

    /**
     * No throttle applies; the whole flow lives in SnapchatShare.groupShare.
     */
    override fun inviteFriendInGroupWithSnapChat(context: Context, shareInfo: ShareInfo) {
        SnapchatShare.groupShare(context, shareInfo)
    }

    override fun inviteToGroupWithWhatsApp(context: Context, shareInfo: ShareInfo) {
        // A ShareInfo with no group gives an empty groupId, which is then used both as the
        // whatsappCache key and as the groupId argument to generateLink.
        val groupId = shareInfo.group?.groupId ?: ""
        val shareLinkCallback =
            WhatsappInviteCallback(
                groupId,
                shareInfo,
                context
            )

        // No throttle applies. A valid whatsappCache entry is replayed; otherwise a "group" link
        // with numeric argument 6 is generated.
        val shareCacheData = GroupShareManager.whatsappCache[groupId]
        if (shareCacheData?.isCacheOk() == true) {
            // share link
            shareLinkCallback.onInviteLink(
                shareCacheData.shareUrl,
                shareCacheData.toInviteLinkPB()
            )

        } else {
            // generate link & share
            FShare3rdManager.generateLink(
                shareLinkCallback,
                "group",
                6,
                groupId = groupId
            )

        }
    }

    /**
     * Shares RoomShareManager.lastShareTime with inviteFriendInRoomWithSms. The link request
     * carries numeric argument 14, the phone number and the room id.
     */
    override fun inviteContactsFriendToRoom(
        activity: Activity,
        inviteWho: String,
        phoneNumber: String,
        sharedRoomInfo: SharedRoomInfo
    ) {
        if (isIntervalElapsed(
                RoomShareManager.lastShareTime,
                RoomShareManager.shortDelayMs
            )
        ) {
            RoomShareManager.lastShareTime = System.currentTimeMillis()
            val currentRoomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val gameName = sharedRoomInfo.gameName

            val contactInviteShareCallback =
                ContactInviteShareCallback(
                    activity,
                    phoneNumber,
                    inviteWho,
                    sharedRoomInfo
                )
            val deepLinkParaInfo = DeepLinkParaInfo()
            FShare3rdManager.generateLink(
                contactInviteShareCallback,
                "room",
                14,
                phoneNumber,
                currentRoomId
            )
        }
    }

    /**
     * Builds a fresh ShareInfo with shareType 409 and venue "explore", and passes "explore" again
     * as the venue argument.
     */
    override fun exploreSnapChatShare(context: Context) {
        val shareInfo = ShareInfo().apply {
            shareType = 409
            amplitudeVenue = "explore"
        }
        SnapchatShare.homeShare(context, shareInfo, "explore")
    }

    /**
     * A null shareInfo makes the method return silently through the elvis operator; otherwise the
     * activity, info and venue go to HomeShareManager.shareToSnapchat. homeSnapChatShare below
     * behaves the same way.
     */
    override fun homeCountDownSnapChatShare(
        context: Activity,
        shareInfo: ShareInfo?,
        venue: String
    ) {
        HomeShareManager.shareToSnapchat(context, shareInfo ?: return, venue)
    }

    override fun homeSnapChatShare(
        context: Activity,
        shareInfo: ShareInfo?,
        venue: String
    ) {
        HomeShareManager.shareToSnapchat(context, shareInfo ?: return, venue)
    }

    override fun inviteAmplitude(amplitudeId: String, userId: String, referralId: String) {
        FShare3rdManager.inviteAmplitude(amplitudeId, userId, referralId)
    }


    /**
     * Gated on HomeShareManager.lastSyncTime and shareTimeoutMs. The link comes from
     * fetchInviteCacheLink rather than generateLink.
     */
    override fun inviteFriendToAppWithSms(activity: Activity, amplitudeVenue: String) {
        if (isIntervalElapsed(
                HomeShareManager.lastSyncTime,
                HomeShareManager.shareTimeoutMs
            )
        ) {
            HomeShareManager.lastSyncTime = System.currentTimeMillis()
            HomeShareManager.fetchInviteCacheLink(
                SmsInviteShareCallback(
                    amplitudeVenue,
                    activity
                )
            )
        }
    }

    /**
     * No throttle applies; VenueShareRunnable does the work when the main thread runs it.
     */
    override fun inviteFriendToAppWithSmsFromLogin(activity: Activity, amplitudeVenue: String) {
        MainThreadHandler.getInstance().post(VenueShareRunnable(amplitudeVenue, activity))

    }

    /**
     * The SkyLab flag picks the path. When it is enabled, a Snapchat home share runs with the
     * info's own venue; when it is disabled, the home link is shared through
     * SignupSheetShareCallback.
     */
    override fun inviteFriendToAppWithSnapchatFromLogin(activity: Activity, shareInfo: ShareInfo) {
        if (SkyLabUtil.isSnapChatShareEnabled()) {
            SnapchatShare.homeShare(activity, shareInfo, shareInfo.amplitudeVenue)
        } else {
            HomeShareManager.shareHomeLink(SignupSheetShareCallback(activity))
        }
    }

    /**
     * The normal and from-login WhatsApp invites build the same callback but are throttled by
     * different fields, HomeShareManager.lastAmplitudeTime and LoginShareManager.lastLoginTime, so
     * neither blocks the other.
     */
    override fun inviteFriendToAppWithWhatsApp(activity: Activity, amplitudeVenue: String) {
        if (isIntervalElapsed(
                HomeShareManager.lastAmplitudeTime,
                HomeShareManager.cacheTimeoutMs
            )
        ) {
            HomeShareManager.lastAmplitudeTime = System.currentTimeMillis()
            HomeShareManager.shareHomeLink(
                WhatsAppAppShareCallback(
                    activity,
                    amplitudeVenue
                )
            )
        }
    }

    override fun inviteFriendToAppWithWhatsAppFromLogin(activity: Activity, amplitudeVenue: String) {
        if (isIntervalElapsed(
                LoginShareManager.lastLoginTime,
                LoginShareManager.loginIntervalMs
            )
        ) {
            LoginShareManager.lastLoginTime = System.currentTimeMillis()
            HomeShareManager.shareHomeLink(
                WhatsAppAppShareCallback(
                    activity,
                    amplitudeVenue
                )
            )
        }
    }

    /**
     * No throttle applies; GroupSmsInviteRunnable is posted to the main thread with the group and
     * activity.
     */
    override fun inviteFriendToGroupWithSmsFromLogin(activity: Activity, group: Group) {
        MainThreadHandler.getInstance().post(GroupSmsInviteRunnable(group, activity))
    }

    override fun inviteFriendToAppWithInstagram(
        activity: Activity,
        shareInfo: ShareInfo,
        amplitudeVenue: String
    ) {
        HomeShareManager.shareToInstagram(activity, shareInfo, amplitudeVenue)
    }

    /**
     * Stamps lastShareTime, then replays HomeShareManager.homeCache when it is valid or generates
     * a "home" link with numeric argument 12. DensityUtil.pause(400) runs after either path here,
     * whereas the room and group copy-link paths call it before.
     */
    override fun inviteFriendToAppWithCopyLink(activity: Activity, amplitudeVenue: String) {
        if (isIntervalElapsed(
                HomeShareManager.lastShareTime,
                HomeShareManager.minShareIntervalMs
            )
        ) {
            HomeShareManager.lastShareTime = System.currentTimeMillis()

            val copyLinkShareCallback = AppCopyLinkShareCallback(activity, amplitudeVenue)

            val shareCacheData: ShareCacheData? = HomeShareManager.homeCache
            if (shareCacheData?.isCacheOk() == true) {
                // share link
                copyLinkShareCallback.onInviteLink(
                    shareCacheData.shareUrl,
                    shareCacheData.toInviteLinkPB()
                )

            } else {
                FShare3rdManager.generateLink(
                    copyLinkShareCallback,
                    "home",
                    12
                )
            }


            DensityUtil.pause(400)
        }

    }

    /**
     * The window attributes are read and rewritten after show(), which sets a full-width sheet,
     * 240 dp tall, at the bottom. dialog.window!! relies on the shown dialog having a window.
     */
    override fun openInviteShareDialog(activity: BaseActivity, shareInfo: ShareInfo) {
        if (isIntervalElapsed(
                lastInviteShareTime,
                clickIntervalMs.toLong()
            )
        ) {
            lastInviteShareTime = System.currentTimeMillis()
            val dialog = InviteShareDialog(activity, shareInfo)
            dialog.show()
            val window = dialog.window!!
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = DensityUtil.dpToPx(240f)
            window.attributes = attributes
        }
    }

    /**
     * Uses the stored context, so init must have run. FLAG_ACTIVITY_NEW_TASK lets the start
     * succeed even when that context is not an Activity.
     */
    override fun openInvite3FriendsShareDialog(shareInfo: ShareInfo) {
        val intent = Intent(context, Invite3BestFriendsShareActivity::class.java)
        intent.putExtra("SHARE_INFO", shareInfo)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


    override fun inviteFriendToAppWithMore(activity: Activity, amplitudeVenue: String) {
        HomeShareManager.shareHomeInvite(activity, amplitudeVenue)
    }

    /**
     * Instagram shares go through the step dialog, whose confirm handler is a
     * FShareProviderLaunchMemoryListShareActionClosure1x1 built from the activity, info and
     * dialog. Other shares open MemoryListShareActivity directly.
     */
    override fun launchMemoryListShareAction(activity: Activity, shareInfo: MemoryListShareActionInfo) {
        if (shareInfo.isInstagramShare()) {
            val dialog = FeedShareStepDialog(activity)
            dialog.show()
            dialog.onConfirm = FShareProviderLaunchMemoryListShareActionClosure1x1(activity, shareInfo, dialog)
        } else {
            val intent = Intent(activity, MemoryListShareActivity::class.java).apply {
                putExtra("SHARE_INFO", shareInfo)
            }
            activity.startActivity(intent)
        }
    }

    override fun memoryShareTransitionName(): String {
        return "memory_share_transition_anim"
    }

    override fun launchMemoryShare(
        context: Context,
        feedId: String,
        onlyShowCurrentFeed: Boolean,
        showTitle: Boolean,
        options: Bundle?
    ) {
        // Returns early while MemoryModule reports that a memory share is opening, so a second
        // launch during that time does nothing.
        if (MemoryModule.service.isOpeningMemoryShare()) return
        val intent = Intent(context, MemoryShareActivity::class.java)
        intent.putExtra("memory_feed_id", feedId)
        intent.putExtra("memory_show_title", showTitle)
        intent.putExtra("memory_only_show_current_feed", onlyShowCurrentFeed)
        context.startActivity(intent, options)
        // The opening flag is raised only when transition options were supplied; launches without
        // options never set it.
        if (options != null) {
            MemoryModule.service.setOpenMemoryShare(true)
        }

    }

    /**
     * Navigates through ARouter by path, passing the feed as a Parcelable under "FEED_DATA"; the
     * Instagram variant below differs only in its path.
     */
    override fun launchSnapchatStartVoteShare(feed: Feed) {
        ARouterLazyInitDelegate.getARouter().build("/sharethird/snapchatstartvoteshare")
            .withParcelable("FEED_DATA", feed)
            .navigation()
    }

    override fun launchInstagramStartVoteShare(feed: Feed) {
        ARouterLazyInitDelegate.getARouter().build("/sharethird/igstartvoteshare")
            .withParcelable("FEED_DATA", feed)
            .navigation()
    }

    override fun launchOpenAppStreakShare(context: Context, comeFrom: Int) {
        val intent = Intent(context, OpenAppStreakShareActivity::class.java)
        intent.putExtra("come_from", comeFrom)
        context.startActivity(intent)
    }

    override fun launchFeedVoteResultShare(feedVoteResult: InActivityFeedVoteResultData) {
        ARouterLazyInitDelegate.getARouter().build("/sharethird/feedvoteresultshare")
            .withParcelable("FEED_VOTE_RESULT_IN_ACTIVITY_DATA", feedVoteResult)
            .navigation()
    }

    /**
     * Suspends until HomeShareManager produces the link data for the given index.
     */
    override suspend fun generateFeedVoteResultHomeShareLinkUrl(index: Int): ShareCacheData {
        return HomeShareManager.generateSnapchatAndInstagramHomeShareLinkUrl(index)
    }

    /**
     * Uses the stored context and FLAG_ACTIVITY_NEW_TASK, so callers without an Activity, such as
     * readyToShowRoomPhotoSharePage, can use it; init must have run.
     */
    override fun launchRoomShare(comeFrom: Int, roomPhotoInfo: RoomPhotoInfo) {
        val intent = Intent(context, RoomPhotoShareActivity::class.java)
        intent.putExtra("come_from", comeFrom)
        intent.putExtra("ROOM_PHOTO_INFO", roomPhotoInfo)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Removes the entries matched by ClearedReferenceFilter before checking, so only references
     * that survive the pruning count. The call mutates the shared activityRefs collection.
     */
    override fun isRoomPhotoShareActivityPresent(): Boolean {
        RoomPhotoShareActivity.activityRefs.removeIf(ClearedReferenceFilter)
        return RoomPhotoShareActivity.activityRefs.isNotEmpty()
    }

    /**
     * openNameCardFrom is "signup" for a registered user or "login" otherwise when openFrom is 1,
     * and "profile" for any other openFrom. Here it is only used for ShareAmp reporting.
     */
    override fun nameCardShareWithSnapChat(
        activity: Activity,
        mediaUrl: String,
        nameCardShareInfo: MissionCardShareInfo
    ) {
        val openNameCardFrom = if (nameCardShareInfo.openFrom == 1) {
            if (LoginPreferences.isUserRegister()) "signup" else "login"
        } else {
            "profile"
        }
        // Throttled by NameCardShareManager.lastPopupTime and longDelayMs. The timestamp is
        // stamped and the share reported before the feature flag and file checks, so even a share
        // that goes nowhere counts.
        if (isIntervalElapsed(
                NameCardShareManager.lastPopupTime,
                NameCardShareManager.longDelayMs
            )
        ) {
            NameCardShareManager.lastPopupTime = System.currentTimeMillis()
            ShareAmp.reportShareNameCardThirdParty(openNameCardFrom, "Snapchat")

            // With the SkyLab Snapchat flag off, the media path goes to ActivityShareCallback
            // through the home channel, and the method returns before touching the file.
            if (!SkyLabUtil.isSnapChatShareEnabled()) {
                val channelCallback =
                    ActivityShareCallback(activity, mediaUrl)
                NameCardShareManager.shareNameCardHomeChannel(channelCallback)
                return
            }
            val file = File(mediaUrl)
            if (file.exists()) {
                // In both branches the assignment inside apply targets SnapchatShare.shareType,
                // changing SnapchatShare's own value rather than the new ShareInfo. MP4 media uses
                // SnapchatLinkShare, and any other file uses SnapchatFileShare.
                if (NameCardShareManager.isMp4Url(mediaUrl)) {
                    val shareInfo = ShareInfo().apply {
                        SnapchatShare.shareType = 6
                    }
                    val channelCallback = SnapchatLinkShare(activity, file)
                    NameCardShareManager.shareNameCardHomeChannel(channelCallback)
                } else {
                    val shareInfo = ShareInfo().apply {
                        SnapchatShare.shareType = 6
                    }
                    val channelCallback = SnapchatFileShare(activity, file)
                    NameCardShareManager.shareNameCardHomeChannel(channelCallback)
                }
            } else {
                LogUtil.d(
                    NameCardShareManager.logTag,
                    "nameCardShareWithSnapChat()---   file is not exist"
                )
                if (AppEnvConfig.isTest) {
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        "file is not exist"
                    )
                }
            }
        }

    }

    /**
     * Throttled by NameCardShareManager.lastHomeShareTime and retryDelayMs, independent of the
     * Snapchat, copy-link and share-sheet windows.
     */
    override fun nameCardShareWithInstagramStory(
        activity: Activity,
        mediaUrl: String,
        nameCardShareInfo: MissionCardShareInfo
    ) {
        val openNameCardFrom = if (nameCardShareInfo.openFrom == 1) {
            if (LoginPreferences.isUserRegister()) "signup" else "login"
        } else {
            "profile"
        }
        if (isIntervalElapsed(
                NameCardShareManager.lastHomeShareTime,
                NameCardShareManager.retryDelayMs
            )
        ) {
            NameCardShareManager.lastHomeShareTime = System.currentTimeMillis()
            ShareAmp.reportShareNameCardThirdParty(openNameCardFrom, "InstagramStory")
            val file = File(mediaUrl)
            if (file.exists()) {
                // The authority is the package name plus ".fileprovider".
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with that authority is declared and the file lies under one of its configured
                // paths.
                val uri = FileProvider.getUriForFile(
                    AppContext.getContext(),
                    AppContext.getContext().getPackageName() + ".fileprovider",
                    file
                )
                val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                    putExtra(
                        "source_application",
                        AppContext.getContext().getPackageName()
                    )
                    if (NameCardShareManager.isMp4Url(mediaUrl)) {
                        setDataAndType(uri, "video/*")
                    } else {
                        setDataAndType(uri, "image/*")
                    }
                    // Assigning flags replaces them all with the read grant, so NEW_TASK must be
                    // added afterwards. NEW_TASK is needed because the intent is started from the
                    // application context.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // resolveActivity returns null when no installed app handles the intent; in that
                // case nothing starts and no message is shown, which avoids
                // ActivityNotFoundException.
                if (AppContext.getContext().getPackageManager().resolveActivity(
                        intent,
                        0
                    ) != null
                ) {
                    AppContext.getContext().startActivity(intent)
                }
            } else {
                LogUtil.d(
                    NameCardShareManager.logTag,
                    "nameCardShareWithInstagramStory()---   file is not exist"
                )
                if (AppEnvConfig.isTest) {
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        "file is not exist"
                    )
                }
            }

        }
    }

    /**
     * Shares NameCardShareManager.lastShareTime and shortDelayMs with nameCardShareWithShareSheet,
     * so a copy-link share and a sheet share block each other within the window.
     */
    override fun nameCardShareWithCopyLink(
        activity: Activity,
        mediaUrl: String,
        nameCardShareInfo: MissionCardShareInfo
    ) {
        val openNameCardFrom = if (nameCardShareInfo.openFrom == 1) {
            if (LoginPreferences.isUserRegister()) "signup" else "login"
        } else {
            "profile"
        }
        if (isIntervalElapsed(
                NameCardShareManager.lastShareTime,
                NameCardShareManager.shortDelayMs
            )
        ) {
            NameCardShareManager.lastShareTime = System.currentTimeMillis()


            NameCardShareManager.shareNameCardHome(CopyLinkShareCallback(activity))
        }
    }

    override fun nameCardShareWithShareSheet(
        activity: Activity,
        mediaUrl: String,
        nameCardShareInfo: MissionCardShareInfo
    ) {
        val openNameCardFrom = if (nameCardShareInfo.openFrom == 1) {
            if (LoginPreferences.isUserRegister()) "signup" else "login"
        } else {
            "profile"
        }
        if (isIntervalElapsed(
                NameCardShareManager.lastShareTime,
                NameCardShareManager.shortDelayMs
            )
        ) {
            NameCardShareManager.lastShareTime = System.currentTimeMillis()
            // SheetShareCallback receives the open source, the activity and the media path for the
            // share sheet.
            NameCardShareManager.shareNameCardHome(
                SheetShareCallback(
                    openNameCardFrom,
                    activity,
                    mediaUrl
                )
            )
        }
    }

    /**
     * Requests the Graph API /me profile with the fields id, name, gender and picture, using the
     * access token held by LoginThirdSdkManager. executeAsync returns at once, and
     * FacebookProfileCallback later receives the response along with the identifier, token and
     * error code.
     */
    override fun getFbLoginProfile(
        identifier: String,
        token: String,
        errorCode: Int,
        listenerThird: ThirdPartyLoginListener
    ) {
        val parameters = Bundle().apply {
            putString("fields", "id,name,gender,picture")
        }
        GraphRequest.newMeRequest(
            LoginThirdSdkManager.facebookAccessToken,
            FacebookProfileCallback(identifier, listenerThird, token, errorCode)
        ).apply {
            this.parameters = parameters
        }.executeAsync()
    }


    /**
     * The listener is stored before the state callback is added and the token grant starts, so
     * LoginThirdSdkManager already holds it when the Snap login state changes. The application
     * context is used whatever context is passed in.
     */
    override fun loginWithSnapChat(context: Context, listener: LoginResultListener) {
        LoginThirdSdkManager.loginResultCallback = listener

        SnapLoginProvider.get(AppContext.getContext())
            .addLoginStateCallback(LoginThirdSdkManager.loginSnapchatStateChangedListener)
        SnapLoginProvider.get(AppContext.getContext())
            .startTokenGrant()

    }

    /**
     * Counterpart to loginWithSnapChat: removes the same listener object and clears the stored
     * Snap token.
     */
    override fun removeSnapChatListener(context: Context) {
        SnapLoginProvider.get(AppContext.getContext())
            .removeLoginStateCallback(LoginThirdSdkManager.loginSnapchatStateChangedListener)
        SnapLoginProvider.get(AppContext.getContext()).clearToken()
    }

    /**
     * Shares CallBackShareManager.lastCallbackTime with callBackFriendInRoomWithSms;
     * SmsRecallPopupCallback receives a "home" link requested with numeric argument 11.
     */
    override fun callBackFriendToAppWithSms(activity: Activity) {
        if (isIntervalElapsed(
                CallBackShareManager.lastCallbackTime,
                CallBackShareManager.delayMs
            )
        ) {
            CallBackShareManager.lastCallbackTime = System.currentTimeMillis()

            val recallPopupCallback = SmsRecallPopupCallback(activity)
            val deepLinkParaInfo = DeepLinkParaInfo()

            FShare3rdManager.generateLink(
                recallPopupCallback,
                "home",
                11,
                ""
            )
        }
    }

    /**
     * Both recall Snapchat shares pass the venue "recallpopup" and have no throttle; this one
     * shares the home link and the next one shares the room.
     */
    override fun callBackFriendToAppWithSnapchat(activity: Activity, shareInfo: ShareInfo) {
        SnapchatShare.homeShare(activity, shareInfo, "recallpopup")
    }

    override fun callBackFriendToRoomWithSnapchat(activity: Activity, shareInfo: ShareInfo) {
        SnapchatShare.roomShare(activity, shareInfo, "recallpopup")
    }


    /**
     * Precondition: context must be an Activity, because it is cast for signOutGoogle, and any
     * other Context throws ClassCastException. The layout is inflated without a parent and then
     * added to rootView.
     */
    override fun initGoogleLoginBtn(
        context: Context,
        rootView: RelativeLayout,
        listenerThird: ThirdPartyLoginListener
    ): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.google_login_btn, null)
        rootView.addView(inflate)

        val findViewById = inflate.findViewById<SignInButton>(R.id.googleLoginButton)

        // Requests an ID token for the configured server client, plus the profile and email
        // scopes.
        val gso =
            with(GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)) {
                requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                requestProfile()
                requestEmail()
                build()
            }

        // Stores the listener and client in LoginThirdSdkManager, where googleSignIn later reads
        // the client.
        LoginThirdSdkManager.profileLoginCallback = listenerThird
        LoginThirdSdkManager.googleSignInClient = GoogleSignIn.getClient(context, gso)

        GoogleSignIn.getLastSignedInAccount(context)

        // Calls LoginThirdSdkManager.signOutGoogle on the new setup before the button is returned.
        LoginThirdSdkManager.signOutGoogle(context as Activity)

        return findViewById
    }

    /**
     * Wires the Facebook LoginButton: requests public_profile, email and user_friends, registers a
     * new CallbackManagerImpl with FacebookLoginCallback, and stores the button, manager and
     * listener in LoginThirdSdkManager.
     */
    override fun initFaceBookLoginBtn(
        context: Context,
        rootView: RelativeLayout,
        listener: LoginResultListener
    ): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.faceook_login_btn, null)
        rootView.addView(inflate)

        val fbLogin: LoginButton? = inflate.findViewById(R.id.fbLoginButton)
        LoginThirdSdkManager.loginButton = fbLogin
        fbLogin?.setPermissions("public_profile", "email", "user_friends")

        val callbackManager = CallbackManagerImpl()
        LoginThirdSdkManager.callbackManager = callbackManager
        LoginThirdSdkManager.loginButton?.registerCallback(
            callbackManager,
            FacebookLoginCallback()
        )
        LoginThirdSdkManager.loginResultCallback = listener

        // The layout must contain fbLoginButton. If findViewById returned null, the safe calls
        // above are skipped, but this !! throws NullPointerException.
        return LoginThirdSdkManager.loginButton!!
    }

    /**
     * Starts the Google sign-in intent with request code 9001 only when initGoogleLoginBtn has
     * created a client; otherwise it just logs and starts nothing.
     */
    override fun googleSignIn(activity: Activity) {
        //Google
        if (LoginThirdSdkManager.googleSignInClient == null) {
            LogUtil.d(
                "LoginThirdSdkManager", "googleSignIn()---   googleSignInClient=null"
            )
        }
        LogUtil.d(
            "LoginThirdSdkManager",
            "googleSignIn()---   lastGoogleSignedInAccount=null"
        )

        LoginThirdSdkManager.googleSignInClient?.let { client ->
            val intent = client.signInIntent
            activity.startActivityForResult(intent, 9001)
        }
    }

    /**
     * Asks Snap for the display name, external id, ID token, Bitmoji avatar id and 2D avatar URL;
     * SnapchatUserDataCallback receives the result along with the token and error code passed in.
     */
    override fun getSnapChatLoginProfile(
        context: Context,
        token: String,
        errorCode: Int,
        listenerThird: ThirdPartyLoginListener
    ) {
        val bitmojiQuery: BitmojiQuery =
            BitmojiQuery.newBuilder().withAvatarId().withTwoDAvatarUrl().build()
        val userDataQuery = UserDataQuery.newBuilder().withDisplayName().withExternalId()
            .withIdToken().withBitmoji(bitmojiQuery).build()

        val callback = SnapchatUserDataCallback(listenerThird, errorCode, token)
        SnapLoginProvider.get(context).fetchUserData(userDataQuery, callback)
    }

    /**
     * Packs the video into a ShareInfo as JSON plus its cover, title and channel title, then
     * shares it to Snapchat with the venue "homepage".
     */
    override fun watchYoutubeSnapShare(activity: Activity, video: YouTubeVideo) {
        if (video != null) {
            val shareInfo = ShareInfo().apply {
                val videoJson = JsonUtils.toJson(video)
                shareYoutubeJson = videoJson
                shareYoutubeCover = video.availableThumbUrl
                shareYoutubeTitle = video.title
                shareYoutubeChannelTitle = video.channelTitle
            }
            WatchYoutubeShareManager.shareYoutubeToSnapchat(
                activity,
                shareInfo,
                "homepage"
            )
        } else {
            if (AppEnvConfig.isTest) {
                ToastUtils.showToast(
                    AppContext.getContext(),
                    "wait a moment"
                )
            }
        }
    }


    /**
     * Drops the Facebook callback manager, the login button and both listeners held by
     * LoginThirdSdkManager; googleSignInClient is left in place.
     */
    override fun resetLoginThirdSdk() {
        LoginThirdSdkManager.callbackManager = null
        LoginThirdSdkManager.loginButton = null
        LoginThirdSdkManager.loginResultCallback = null
        LoginThirdSdkManager.profileLoginCallback = null
    }

    /**
     * Logs out of Facebook and clears the current token only when a non-expired token exists; an
     * expired token is left as it is. Any exception is logged and not rethrown.
     */
    override fun resetFbLoginToken() {
        try {
            val accessToken = AccessToken.getCurrentAccessToken()
            if (accessToken != null && !accessToken.isExpired) {
                LoginManager.getInstance().logOut()
                AccessToken.setCurrentAccessToken(null)
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, "resetFbLoginToken()---   Exception ", "LoginThirdSdkManager")
        }
    }

    /**
     * Delegates Google sign-out to LoginThirdSdkManager with the given activity.
     */
    override fun resetGoogleLoginToken(activity: Activity) {
        LoginThirdSdkManager.signOutGoogle(activity)
    }

    override fun generateAppsFlyShareUrls() {
    }

}
