/*
 * Serves home-screen share and invite links, answering from cached ShareCacheData when its
 * isCacheOk() is true and otherwise asking FShare3rdManager. The callback fetchers pass cached or
 * fresh links to an InviteLinkCallBack without storing them, while the suspend generator writes
 * what it fetches into a cache. All caches are mutable fields of this singleton, changed in place,
 * and a LogoutEvent subscriber is attached when the object is first initialized. shareHomeInvite
 * ties these together: it throttles taps, fetches the home link, stores and reports it, and opens
 * the system share sheet.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.entity.share.toInviteLinkPB
import com.maverick.base.entity.toHomeVideoShareInfo
import com.maverick.base.kotlin_ext.getContextString
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.StringUtils
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.SystemSheetShare
import com.maverick.lobby.R
import app.event.LogoutEvent
import java.util.concurrent.ConcurrentHashMap

object HomeShareManager {
    const val logTag = "HomeShareManager"
    /**
     * Minimum gap in milliseconds between accepted shareHomeInvite calls, compared against
     * lastShareTime.
     */
    const val minShareIntervalMs = 1500
    const val shareTimeoutMs = 1000
    const val cacheTimeoutMs = 1000

    /**
     * This is set before the link is fetched, so a repeat tap within the interval is dropped even
     * while the first request is pending.
     */
    var lastShareTime: Long = 0 //分享时间
    var lastSyncTime: Long = 0

    var lastAmplitudeTime: Long = 0

    var homeCache: ShareCacheData = ShareCacheData()               //首页普通分享cache
    /**
     * Keyed by rongyunId and read by fetchInviteLink.
     */
    var shareCacheMap: ConcurrentHashMap<String, ShareCacheData> =
        ConcurrentHashMap<String, ShareCacheData>()

    var instagramCache: ShareCacheData = ShareCacheData()
    var snapchatCache: ShareCacheData = ShareCacheData()
    var inviteCache: ShareCacheData = ShareCacheData()
    var homeVideoCache: ShareCacheData = ShareCacheData()


    init {
        // Registered once, when the object is first initialized; the returned subscription is not
        // kept.
        RxBus.getInstance().toObservable(LogoutEvent::class.java).subscribe(HomeShareResetSubscriber.INSTANCE)
    }


    /**
     * On a cache hit, the listener is called synchronously on the caller's thread. On a miss, it
     * is called later from the IO context, and homeCache is not filled here.
     */
    fun shareHomeLink(listener: InviteLinkCallBack, identifier: String = "") {
        if (homeCache.isCacheOk()) {
            listener.onInviteLink(homeCache.shareUrl, homeCache.toInviteLinkPB())
            return
        }
        FShare3rdManager.generateLink(listener, "home", channel = 11, identifier)
    }

    /**
     * The hit test reads snapchatCache, and a miss requests channel 6; the fetched link is not
     * written into snapchatCache.
     */
    fun shareHomeVideoLink(listener: InviteLinkCallBack, identifier: String = "") {
        if (snapchatCache.isCacheOk()) {
            listener.onInviteLink(snapchatCache.shareUrl, snapchatCache.toInviteLinkPB())
            return
        }
        FShare3rdManager.generateLink(listener, "home", channel = 6, identifier)
    }

    fun fetchInviteLink(listener: InviteLinkCallBack, rongyunId: String) {
        val shareCacheData = shareCacheMap[rongyunId]
        if (shareCacheData != null && shareCacheData.isCacheOk()) {
            listener.onInviteLink(shareCacheData.shareUrl, shareCacheData.toInviteLinkPB())
            return
        }
        // On a miss, or when there is no entry, rongyunId itself is sent as the identifier with
        // channel 14, and the result is not put into shareCacheMap.
        FShare3rdManager.generateLink(listener, "home", channel = 14, rongyunId)
    }


    fun fetchInviteCacheLink(listener: InviteLinkCallBack) {
        if (inviteCache.isCacheOk()){
            listener.onInviteLink(inviteCache.shareUrl, inviteCache.toInviteLinkPB())
            return
        }
        FShare3rdManager.generateLink(listener, "home", channel = 9)

    }


    /**
     * type selects both the cache and the channel sent: 5 uses homeVideoCache, and every other
     * value uses inviteCache. A hit returns that same mutable instance, and a fetched link is
     * written into it before it is returned. Example: type 9 with an invalid inviteCache calls
     * generateLinkSuspend("home", 9), and a 2xx body is stored through updateInviteCache. A failed
     * response yields a new, unstored ShareCacheData, so the next call retries.
     */
    suspend fun generateSnapchatAndInstagramHomeShareLinkUrl( type: Int): ShareCacheData {
        when (type) {

            5 -> {
                if (homeVideoCache.isCacheOk()) {
                    return homeVideoCache
                }
                val inviteLink = FShare3rdManager.generateLinkSuspend("home", type)
                if (inviteLink.body() != null && inviteLink.isSuccessful) {
                    val body = inviteLink.body()!!
                    val message = body.message
                    val inviteLink = body.inviteLink
                    homeVideoCache.shareUrl = message
                    homeVideoCache.inviteLinkPB = inviteLink
                    return homeVideoCache
                }
            }
            else -> {
                if (inviteCache.isCacheOk()) {
                    return inviteCache
                }
                val inviteLink = FShare3rdManager.generateLinkSuspend("home", type)
                if (inviteLink.body() != null && inviteLink.isSuccessful) {
                    val body = inviteLink.body()!!
                    val message = body.message
                    val inviteLink = body.inviteLink
                    updateInviteCache(message, inviteLink)
                    return inviteCache
                }

                return ShareCacheData()

            }

        }
        // Reached only when type is 5 and the response fails, since the else branch always
        // returns.
        return ShareCacheData()

    }
    /**
     * 分享app videos
     */
    fun shareToInstagram(
        activity: Activity,
        shareInfo: ShareInfo,
        venue: String
    ) {
        // This mutates the caller's ShareInfo, so the venue stays set after return.
        shareInfo.amplitudeVenue = venue
        ShareThirdModule.service.instagramShareHomeVideo(activity, shareInfo.toHomeVideoShareInfo())

    }

    /**
     * 分享app videos
     */
    fun shareToSnapchat(
        context: Activity,
        shareInfo: ShareInfo,
        venue: String
    ) {
        // Only the Snapchat path overrides shareType before conversion; Instagram keeps the
        // caller's value.
        shareInfo.shareType = 401
        shareInfo.amplitudeVenue = venue
        ShareThirdModule.service.snapchatShareHomeVideo(context, shareInfo.toHomeVideoShareInfo())
    }

    fun shareHomeInvite(activity: Activity, identifier: String) {
        // The call is dropped when StringUtils.isIntervalElapsed reports that minShareIntervalMs
        // has not passed since lastShareTime.
        if (!StringUtils.isIntervalElapsed(lastShareTime, minShareIntervalMs)) {
            return
        }
        lastShareTime = System.currentTimeMillis()
        shareHomeLink(object : InviteLinkCallBack {
            // Errors show nothing, and lastShareTime keeps its new value.
            override fun onInviteLinkError(errorMessage: String) {
            }

            override fun onInviteLink(shareUrl: String, inviteLink: LobbyProto.InviteLinkPB?) {
                // Whether the link came from the cache or the network, it is stored so the next
                // shareHomeLink can answer from homeCache.
                updateHomeCache(shareUrl, inviteLink)
                val referralId = inviteLink?.referralId ?: ""
                val amplitudeId = inviteLink?.encryptIdentify ?: ""
                ShareAmp.reportInviteToAppThirdParty(
                    "sharesheet",
                    identifier,
                    referralId,
                    amplitudeId,
                )
                // A null inviteLink selects the older template. Both templates take shareUrl as
                // their argument, and shareUrl alone is used if the lookup fails.
                val text = if (inviteLink != null && inviteLink.isNewInvite()) {
                    activity.getContextString(
                        R.string.share_invite_to_app_new,
                        shareUrl,
                        returnStringWhenError = shareUrl
                    )
                } else {
                    activity.getContextString(
                        R.string.share_invite_to_app,
                        shareUrl,
                        returnStringWhenError = shareUrl

                    )
                }
                SystemSheetShare.shareTextWithSystemSheet2(
                    activity, text
                )
            }
        })
    }

    /**
     * Mutates the existing instance, so anyone holding a homeCache reference sees the new values.
     */
    fun updateHomeCache(shareUrl: String, inviteLink: LobbyProto.InviteLinkPB?) {
        homeCache.shareUrl = shareUrl
        homeCache.inviteLinkPB = inviteLink
    }

    fun updateInviteCache(shareUrl: String, inviteLink: LobbyProto.InviteLinkPB?) {
        inviteCache.shareUrl = shareUrl
        inviteCache.inviteLinkPB = inviteLink
    }





}
