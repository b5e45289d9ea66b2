/*
 * Caches a share URL, a phone number and an optional invite link. The cache counts as usable once
 * shareUrl is non-empty, whatever the other two fields hold.
 */
package com.maverick.base.entity.share

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto

/**
 * 缓存邀请链接和短信邀请的连接
 * */
data class ShareCacheData(
    var shareUrl: String ="",
    var phoneNumber: String="",
    var inviteLinkPB: LobbyProto.InviteLinkPB? = null
) {
    fun isCacheOk(): Boolean {
       return !TextUtils.isEmpty(shareUrl)
    }
}
