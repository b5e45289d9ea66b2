/*
 * Routes share requests to Snapchat, falling back to the system share sheet when the SkyLab
 * Snapchat flag is off. Each entry point records a numeric kind in shareType, then passes a link
 * callback to a share manager or launches a coroutine closure that builds the Snapchat content.
 * When play history needs a Snap login, the context and ShareInfo are parked in the pending fields
 * and loginStateListener replays the matching entry point on success, chosen by shareType. Photos
 * and videos go through Creative Kit as SnapContent with the invite URL attached. All state lives
 * in this singleton, so a newer share overwrites the pending values of an older one.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.MemoryShareInfo
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.kotlin_ext.stringWithArgs
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.base.util.share.ShareUtil
import com.maverick.base.widget.LobbyProgressCanCaneledOutSideDialog
import com.maverick.fsharethird.shareManager.GroupShareManager
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shareManager.PlayHistoryShareManager
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.fsharethird.shareManager.RoomShareManager
import com.maverick.fsharethird.shareManager.SystemSheetInviteCallback
import com.maverick.fsharethird.shareManager.SystemSheetShareCallback
import com.maverick.lobby.R
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.media.SnapPhotoFile
import com.snap.creativekit.media.SnapVideoFile
import com.snap.creativekit.models.SnapContent
import com.snap.creativekit.models.SnapPhotoContent
import com.snap.creativekit.models.SnapVideoContent
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.UserDataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicReference

object SnapchatShare {
    internal const val TAG = "SnapchatShare"
    /**
     * Set by photoShare together with shareType 4 and read with !! when login success replays kind
     * 4, so that branch relies on photoShare having run first.
     */
    internal var pendingPhotoFile: File? = null
    /**
     * Only playHistoryShare sets this and pendingShareInfo, just before starting a token grant;
     * login failure and logout clear the context but not the ShareInfo.
     */
    internal var pendingContext: Context? = null
    private var pendingShareInfo: ShareInfo? = null
    @JvmField
    internal var progressDialog: LobbyProgressCanCaneledOutSideDialog? = null

    // Share kind to resume once the Snapchat login succeeds
    internal var shareType = -1

    /**
     * Registered by playHistoryShare when the user is not logged in; on success it re-runs the
     * share recorded in shareType (0 home, 1 room, 2 play history, 3 group, 4 photo, 7 popup
     * party), and -1 or any other value does nothing.
     */
    private val loginStateListener = object : LoginStateCallback {
        override fun onStart() {
            LogUtil.info(TAG, "loginStateChangedListener  onStart()---   snapchat  ")
        }

        override fun onSuccess(accessToken: String) {
            LogUtil.info(TAG, "loginStateChangedListener  onLoginSucceeded()---   snapchat  ")
            // Once onFailure or onLogout has nulled pendingContext, any later success callback
            // returns here without sharing.
            if (pendingContext == null || pendingShareInfo == null) {
                return
            }
            val context = pendingContext!!
            val shareInfo = pendingShareInfo!!
            when (shareType) {
                // Replays reuse homeVenue and inviteVenue from the last homeShare or roomShare
                // call, so the original venue is kept; for kind 2, playHistoryShare now sees a
                // logged-in user and goes on to the Bitmoji fetch.
                0 -> homeShare(context, shareInfo, homeVenue)
                1 -> roomShare(context, shareInfo, inviteVenue)
                2 -> playHistoryShare(context, shareInfo)
                3 -> groupShare(context, shareInfo)
                4 -> photoShare(context, shareInfo, pendingPhotoFile!!)
                7 -> {
                    shareType = 7
                    // Kind 7 recomputes homeVenue from popupPartyShareComeFrom, then shares the
                    // home link to the system sheet or to the popup-party closure depending on the
                    // flag.
                    homeVenue = ShareUtil.sceneName(shareInfo.popupPartyShareComeFrom)
                    if (!SkyLabUtil.isSnapChatShareEnabled()) {
                        HomeShareManager.shareHomeLink(SystemSheetShareCallback(context, homeVenue))
                    } else {
                        HomeShareManager.shareHomeLink(SnapchatSharePopupPartyShareClosure(context, shareInfo))
                    }
                }
            }
        }

        override fun onFailure(exception: LoginException) {
            LogUtil.info(TAG, "loginStateChangedListener onLoginFailed()---   snapchat")
            pendingContext = null
        }

        override fun onLogout() {
            pendingContext = null
            LogUtil.info(TAG, "loginStateChangedListener  onLogout()---   snapchat")
        }
    }

    /**
     * Receives the invite link from RoomPhotoShareManager and sends the photo with that URL as its
     * attachment; onInviteLinkError does nothing, so no snap is sent when link creation fails.
     */
    private class PhotoShareCallback(private val context: Context, private val file: File) :
        InviteLinkCallBack {
        override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
            sharePhotoToSnapchat(context, file, url)
        }

        override fun onInviteLinkError(url: String) {
        }
    }

    /**
     * Defaults used until roomShare or homeShare store the venue of the current request; the login
     * replay reads them back.
     */
    private var inviteVenue = "normalinvite"
    internal var homeVenue = "homepage"

    //->GroupShare
    fun groupShare(context: Context, info: ShareInfo) {
        // Set before the empty-id check, so even a call that aborts changes what a later login
        // success replays.
        shareType = 3
        val groupId = info.group?.groupId
        // The id is wrapped in an AtomicReference for the Snapchat closure; the system-sheet path
        // uses the plain value.
        val groupIdRef = AtomicReference<String?>(groupId)
        // A null or empty group id returns without any share.
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            // TextUtils.isEmpty has already ruled out null, so this bare assertion only
            // smart-casts groupId to non-null for the call below.
            groupId!!
            GroupShareManager
                .shareGroupLink(
                    groupId,
                    SystemSheetInviteCallback(groupId, info.group, info, context)
                )
            return
        }
        GroupShareManager
            .shareGroupLink(groupId!!, SnapchatShareGroupSnapChatShareClosure(groupIdRef, info, context))
    }

    //<-GroupShare

    //->PlayHistoryShare

    fun playHistoryShare(context: Context, shareInfo: ShareInfo) {
        shareType = 2
        val info = DeepLinkParaInfo().apply {
            // snapShare marks the deep link parameters for this Snapchat play-history share.
            snapShare = true
        }
        val infoRef = AtomicReference<DeepLinkParaInfo?>(info)
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            // Flag off: LinkShareCallback logs analytics and opens the system sheet with the
            // play-history text; no login or Bitmoji is needed.
            PlayHistoryShareManager.shareGameHistory(
                LinkShareCallback(
                    shareInfo,
                    context
                ), info, shareInfo
            )
            return
        }
        var isTokenGrantStart = false
        // Not logged in: park the context and ShareInfo, listen for login and start the token
        // grant, then stop; loginStateListener calls this method again with kind 2 after success.
        if (!SnapLoginProvider.get(AppContext.getContext()).isUserLoggedIn()) {
            isTokenGrantStart = true
            pendingContext = context
            pendingShareInfo = shareInfo
            SnapLoginProvider.get(AppContext.getContext()).addLoginStateCallback(loginStateListener)
            SnapLoginProvider.get(AppContext.getContext()).startTokenGrant()
        }
        if (isTokenGrantStart) {
            return
        }
        val callBack = SnapchatSharePlayHistoryShareClosure2(infoRef, shareInfo, context)
        // Posted to the main thread so the Bitmoji dialog appears before the user-data request is
        // made.
        MainThreadHandler.getInstance().post(ShowBitmojiDialogTask(context))

        // The earlier return makes this normally true; the else branch runs only if login state
        // changed between the two checks, and then registers a closure that fetches after a new
        // token grant.
        val isLogined = SnapLoginProvider.get(AppContext.getContext()).isUserLoggedIn()
        RepositoryLog.logWithFlag(isLogined, "getBitmoji()--- -->userLoggedIn =  ", TAG)
        if (isLogined) {
            LogUtil.info(TAG, "getBitmoji()---   userLoggedIn ")
            // Both closures wrap the same callBack; the first receives the avatar URL, the second
            // is called with no arguments on failure.
            fetchBitmojiAvatar(
                context,
                SnapchatShareGetBitmojiClosure2(callBack),
                SnapchatShareGetBitmojiClosure3(callBack)
            )
        } else {
            LogUtil.info(TAG, "getBitmoji()---   userLoggedIn else")
            SnapLoginProvider.get(AppContext.getContext())
                .addLoginStateCallback(SnapchatShareGetBitmojiClosure4(context, callBack))
            SnapLoginProvider.get(AppContext.getContext()).startTokenGrant()
        }
    }

    /**
     * Requests avatar id, 2D avatar URL, display name, external id and id token in one query;
     * UserDataFetchCallback reduces the result to the onSuccess or onFailure lambda.
     */
    fun fetchBitmojiAvatar(context: Context, onSuccess: (String) -> Unit, onFailure: () -> Unit) {
        val bitmojiQuery = BitmojiQuery.newBuilder().withAvatarId().withTwoDAvatarUrl().build()
        val userDataQuery = UserDataQuery.newBuilder().withDisplayName().withExternalId().withIdToken()
            .withBitmoji(bitmojiQuery).build()
        SnapLoginProvider.get(context).fetchUserData(userDataQuery, UserDataFetchCallback(onFailure, onSuccess))
    }

    private class UserDataFetchCallback(
        private val onFailure: () -> Unit,
        private val onSuccess: (String) -> Unit
    ) : UserDataResultCallback {
        override fun onFailure(userDataException: UserDataException) {
            LogUtil.info(
                TAG,
                "fetchSnapChatUserData()---   snapchat onFailure() userDataException = " + userDataException.message
            )
            onFailure()
        }

        override fun onSuccess(userDataResponse: UserDataResult) {
            // Missing data or missing meData are both reported through onFailure, the same as a
            // request error.
            if (userDataResponse.data == null) {
                LogUtil.info(
                    TAG,
                    "fetchSnapChatUserData()---   snapchat  onSuccess return userDataResponse == null || userDataResponse.data == null"
                )
                onFailure()
                return
            }
            if (userDataResponse.data?.meData == null) {
                LogUtil.info(TAG, "fetchSnapChatUserData()---  snapchat  data.me==null onLoginFail()")
                onFailure()
                return
            }
            val meData = userDataResponse.data?.meData
            if (meData != null) {
                // A user without Bitmoji data yields an empty string, so onSuccess can receive ""
                // rather than failing.
                val avatar = meData.bitmojiData?.twoDAvatarUrl ?: ""
                val displayName = meData.displayName ?: ""
                LogUtil.info(
                    TAG,
                    "fetchSnapChatUserData()   externalId = " + meData.externalId +
                        " && displayName = " + displayName + " && avatar = " + avatar
                )
                onSuccess(avatar)
            }
        }
    }

    //<-PlayHistoryShare

    //->PhotoShare

    fun photoShare(activity: Context, info: ShareInfo, file: File) {
        shareType = 4
        // Kept so a login-success replay of kind 4 can send the same file again.
        pendingPhotoFile = file
        RoomPhotoShareManager
            .shareGroupPhoto(PhotoShareCallback(activity, file))
    }

    internal fun sharePhotoToSnapchat(context: Context, file: File, url: String) {
        // Any exception from reading the file or sending is caught and dropped; unlike shareVideo
        // nothing is logged.
        runCatching {
            val snapPhotoFile: SnapPhotoFile = SnapCreative.getMediaFactory(context).getSnapPhotoFromFile(file)
            val content: SnapContent = SnapPhotoContent(snapPhotoFile)
            content.setAttachmentUrl(url)
            // The caption text comes from the app string resource and is set on every photo sent
            // here.
            content.setCaptionText(AppContext.getContext().getString(R.string.snap_caption_add_me))
            SnapCreative.getApi(context).send(content)
        }
    }

    /**
     * Same Creative Kit path as sharePhotoToSnapchat but with a video file, no caption, and
     * failures logged.
     */
    internal fun shareVideo(context: Context, file: File, url: String) {
        runCatching {
            val snapVideoFile: SnapVideoFile = SnapCreative.getMediaFactory(context).getSnapVideoFromFile(file)
            val content: SnapContent = SnapVideoContent(snapVideoFile)
            content.setAttachmentUrl(url)
            SnapCreative.getApi(context).send(content)
        }.onFailure {
            CacheErrorLogger.logError(it, "shareVideo()---   exception = ", TAG)
        }
    }

    //<-PhotoShare

    //->HomeShare

    fun homeShare(context: Context, info: ShareInfo, venue: String) {
        // shareType and homeVenue are stored before the flag check, so they change even when the
        // flag is off and the method returns without sharing.
        shareType = 0
        homeVenue = venue
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            return
        }

        HomeShareManager.shareHomeLink(SnapchatShareHomeShareClosure(venue, context, info))
    }

    //<-HomeShare

    //->RoomCardShare
    fun roomShare(context: Context, info: ShareInfo, venue: String) {
        // Both guards return before shareType is touched, so a room share without info or room id
        // leaves the previous replay kind in place.
        if (info.sharedRoomInfo == null) {
            return
        }
        val roomId = info.sharedRoomInfo?.roomId ?: ""
        val roomIdRef = AtomicReference<String?>(roomId)
        if (roomId.isEmpty()) {
            return
        }
        shareType = 1
        inviteVenue = venue
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            // Flag off: the room link goes to SnapchatShareLinkCallback with the venue instead of
            // the Snapchat closure.
            RoomShareManager.shareToRoom(SnapchatShareLinkCallback(venue, context), roomId)
            return
        }
        launchCoroutine(SnapchatShareRoomShareSnapchatClosure2(roomIdRef, context, info, venue), null)
    }

    private class LinkShareCallback(private val shareInfo: ShareInfo, private val context: Context) :
        InviteLinkCallBack {
        override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
            // Uses the ShareInfo's own shareType, not the object's field, to pick the analytics
            // event.
            trackShareEvent(shareInfo.shareType, shareInfo, pb)

            // The play-history string is formatted with the invite URL and shown in the system
            // sheet in place of Snapchat.
            SystemSheetShare
                .replaceSnapchatWithSystemSheet2(
                    context,
                    AppContext.getContext()
                        .stringWithArgs(R.string.share_playhistory, url, url = url)
                )
        }

        override fun onInviteLinkError(url: String) {

        }
    }

    /**
     * Reports only for kinds 403 (scene "gameoversummary") and 404 (scene "profileplayhistory");
     * any other value sends nothing. A null pb reports empty referral and encrypted ids.
     */
    internal fun trackShareEvent(
        shareType: Int,
        shareInfo: ShareInfo,
        pb: LobbyProto.InviteLinkPB?
    ) {
        if (shareType == 403) {
            val game = ShareAmp.getShareGameName(shareInfo)
            val isYoutube = ShareAmp.getSharedYoutubeStatus(shareInfo)
            val share_id = pb?.referralId ?: ""
            val encryptedId = pb?.encryptIdentify ?: ""
            ShareAmp.reportSharePlayHistoryThirdParty(
                "Snapchat",
                "gameoversummary",
                game,
                isYoutube,
                share_id,
                encryptedId
            )
        } else if (shareType == 404) {
            val game = ShareAmp.getShareGameName(shareInfo)
            val isYoutube = ShareAmp.getSharedYoutubeStatus(shareInfo)
            val share_id = pb?.referralId ?: ""
            val encryptedId = pb?.encryptIdentify ?: ""
            ShareAmp.reportSharePlayHistoryThirdParty(
                "Snapchat",
                "profileplayhistory",
                game,
                isYoutube,
                share_id,
                encryptedId
            )
        }
    }

    //<-RoomCardShare
    //->RoomPhotoVotingShare
    fun roomPhotoVotingShareSnapchat(
        context: Context,
        info: RoomPhotoShareInfo,
        file: File
    ) {
        // runCatching wraps the launch call and logs whatever it throws under this method's name.
        runCatching {
            launchCoroutine(SnapchatShareRoomPhotoVotingShareSnapchatClosure1x1(info, context, file), null)
        }.onFailure {
            CacheErrorLogger.logError(it, "roomPhotoVotingShareSnapchat()---   exception = ", TAG)
        }
    }
//<-RoomPhotoVotingShare

    //->MemoriesShare
    fun memoriesShareSnapchat(
        context: Context,
        info: MemoryShareInfo,
        file: File
    ) {
        // Same pattern as the photo-voting share: the memory closure is launched and a thrown
        // launch error is logged.
        runCatching {
            launchCoroutine(SnapchatShareMemoriesShareWithSnapchatClosure1x1(context, file, info), null)
        }.onFailure {
            CacheErrorLogger.logError(it, "memoriesShareWithSnapchat()---   exception = ", TAG)
        }
    }
//<-MemoriesShare

    suspend fun shareWithCoroutine(
        context: Context,
        snapStickerInfo: SnapStickerInfo,
        costumeName: String?
    ) {
        // Runs the sticker share closure on the main dispatcher and suspends the caller until it
        // finishes.
        withContext(Dispatchers.Main, SnapchatShareShareClosure2(context, snapStickerInfo, costumeName))
    }
}
