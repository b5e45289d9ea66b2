/*
 * Turns a FeedPre into a Feed owned by the current user, marked FeedSending.
 */
@file:JvmName("FeedKt")

package com.maverick.base.entity.feed

import com.maverick.base.util.UserManager

fun FeedPre.toFeed(): Feed {
    val ownerUserId = UserManager.currentUser().uid ?: ""
    val ownerAvatar = UserManager.currentUser().profilePhoto ?: ""
    val ownerMovingAvatar = UserManager.currentUser().movingProfilePhoto ?: ""
    val name = UserManager.currentUser().nickname ?: ""
    // FeedPre is a data class, so equal paths and meta give an equal feedIdClient.
    val clientId = hashCode().toString()
    // Seconds since the epoch; feedId reuses it, so two conversions in one second share a feedId.
    val createdAt = (System.currentTimeMillis() / 1000)
    return Feed(
        feedId = createdAt.toString(),
        feedIdClient = clientId,
        coverPath = coverPath,
        videoPath = videoPath,
        state = FeedState.FeedSending.value,
        meta = meta,
        userId = ownerUserId,
        userAvatar = ownerAvatar,
        userMovingAvatar = ownerMovingAvatar,
        userName = name,
        createTime = createdAt
    )
}
