/*
 * Keeps per-group caches of share and invite links. A link is served from cache when the stored
 * entry passes isCacheOk; otherwise FShare3rdManager.generateLink is asked to produce one and
 * deliver it to the callback. Results are stored through cacheGroupInvite and cacheShareLink;
 * SystemSheetInviteCallback, for example, calls cacheShareLink, so the next request for the same
 * group hits the cache. Every cache is a ConcurrentHashMap keyed by groupId, so concurrent reads
 * and writes do not corrupt it, and a later write for a group replaces the earlier entry.
 */
package com.maverick.fsharethird.shareManager

import app.event.LogoutEvent
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.toInviteLinkPB
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.share.InviteLinkCallBack
import java.util.concurrent.ConcurrentHashMap

object GroupShareManager {
    const val TAG = "GroupShareManager"

    /**
     * 分享小组链接缓存
     * key: groupId
     */
    var inviteUrlCache = ConcurrentHashMap<String, ShareCacheData>()

    /**
     * 小组邀请链接缓存
     * key: groupId
     */
    var inviteLinkCache = ConcurrentHashMap<String, ShareCacheData>()

    /**
     * whatsapp分享小组邀请链接缓存
     * key: groupId
     */
    var whatsappCache = ConcurrentHashMap<String, ShareCacheData>()

    var linkCache = ConcurrentHashMap<String, ShareCacheData>()

    var pendingCache = ConcurrentHashMap<String, ShareCacheData>()

    const val TRIM_TARGET_ENTRIES = 1_000
    const val MAX_CACHE_ENTRIES = 1_500
    var lastPostTime = 0L
    var lastFetchTime = 0L

    fun cacheGroupInvite(groupId: String, url: String?, pb: LobbyProto.InviteLinkPB?) {
        // A null url is stored as an empty string.
        inviteLinkCache[groupId] = ShareCacheData(url ?: "", inviteLinkPB = pb)
    }

    fun shareGroupInvite(
        groupId: String,
        callback: InviteLinkCallBack,
        identifier: String = ""
    ) {
        val cacheBean = inviteLinkCache[groupId]
        // On a miss or a rejected entry the callback is not answered here. generateLink delivers
        // the link to it, and this method writes nothing to the cache.
        if (cacheBean != null && cacheBean.isCacheOk()) {
            callback.onInviteLink(cacheBean.shareUrl, cacheBean.toInviteLinkPB())
        } else {
            FShare3rdManager.generateLink(
                callback,
                "group",
                11,
                identifier,
                groupId = groupId
            )
        }
    }

    fun cacheShareLink(groupId: String, url: String, pb: LobbyProto.InviteLinkPB?) {
        inviteUrlCache[groupId] = ShareCacheData(url, inviteLinkPB = pb)
    }

    fun shareGroupLink(groupId: String, callback: InviteLinkCallBack) {
        val cacheBean = inviteUrlCache[groupId]
        if (cacheBean != null && cacheBean.isCacheOk()) {
            callback.onInviteLink(cacheBean.shareUrl, cacheBean.toInviteLinkPB())
        } else {
            FShare3rdManager.generateLink(
                callback,
                "group",
                9,
                groupId = groupId
            )
        }
    }

    init {
        // Runs once, on first access to this object; every LogoutEvent after that goes to
        // ShareCacheClearSubscriber.INSTANCE.
        RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe(ShareCacheClearSubscriber.INSTANCE)
    }
}
