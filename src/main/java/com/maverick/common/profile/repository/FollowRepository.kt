/*
 * Wraps the follow-related server calls and keeps local state in step with a follow. Most public
 * methods switch to Dispatchers.IO and hand their work to closure objects. The returning follow
 * form does the work itself: it calls the follow endpoint and picks the followed user from the
 * answer. It then stores that user through updateUsersManager2 and writes the relationship to the
 * database. On the main thread it updates the followee count, and it posts follow events.
 * readErrorContent pulls a content message out of a network error body.
 */
package com.maverick.common.profile.repository

import android.text.TextUtils
import app.mapper.ProtoMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class FollowRepository {

    /**
     * The result is returned as processed. Size goes before page in the followApi call, so the
     * argument order differs from this method's own.
     */
    suspend fun getMutualFriends(
        userId: String,
        page: Int,
        size: Int
    ): ApiResult<LobbyProto.UserList> =
        processApiResponse(followApi.getMutualFriends(userId, size, page))

    /**
     * Remove followers
     * @param userId The user ID to remove
     */
    suspend fun removeFollower(userId: String): ApiResult<LobbyProto.EnumResponse> =
        withContext(Dispatchers.IO, FollowRepositoryRemoveFollowerClosure2(userId))

    /**
     * Unfollow users
     * @param userId The user ID of unfollow
     */
    suspend fun unFollow(userId: String): ApiResult<LobbyProto.UserList> =
        withContext(Dispatchers.IO, FollowRepositoryUnFollowClosure2(userId, this))

    /**
     * Follow the user.
     *
     * @param userId The user ID of follow
     * @param source The reference page code
     */
    suspend fun follow(
        userId: String,
        source: String = "Profile",
        reason: String = "",
        followPopupDialogVerifiedCallback: Boolean = true,
        needRefreshPublicRoom: Boolean,
        onSuccess: () -> Unit = {},
        onError: (code: Int, throwable: Throwable) -> Unit = { _, _ -> },
        onShowFollowTipDialog: (error: Throwable) -> Unit = { }
    ) {
        // Suspends until the closure, run on the IO dispatcher, finishes. The callbacks are passed
        // through to it, so the thread they fire on depends on that closure.
        withContext(
            Dispatchers.IO,
            FollowRepositoryFollowClosure5(
                userId, followPopupDialogVerifiedCallback, this, source, reason, onSuccess, onError, onShowFollowTipDialog
            )
        )
    }

    /**
     * Follows [userId] and hands back the server's answer. The returned user is stored and the
     * follow announced as in the callback form above; the follow is reported to analytics only when
     * [needReportAmp] is set. A 400 answer (the server wants the follow tip confirmed, which a retry
     * with [confirmedForNSFW] true does) goes to [apiErrorCallback] on the main thread.
     */
    suspend fun follow(
        userId: String,
        amplitudeVenueType: String?,
        suggestReason: String? = "",
        confirmedForNSFW: Boolean,
        needReportAmp: Boolean,
        apiErrorCallback: (Throwable) -> Unit
    ): ApiResult<LobbyProto.UserList> = withContext(Dispatchers.IO) {
        // confirmedForNSFW goes straight to the endpoint. A second call with true is how a caller
        // answers the 400 tip request.
        val response = processApiResponse(method = { followApi.follow(userId, confirmedForNSFW) })
        when (response) {
            is ApiResult.Success -> {
                // Prefers the entry whose uid matches userId and falls back to the first entry.
                // For example, persons [B] for a follow of A stores and reports B.
                val pb = response.data.personsList.firstOrNull { it.uid == userId }
                    ?: response.data.personsList.firstOrNull()
                // With an empty persons list nothing is stored, posted or reported, but the
                // Success result is still returned.
                if (pb != null) {
                    val relationship = pb.relationship.toInt()
                    // confirmedForNSFW fills the flag parameter, so the follow request expiry is
                    // copied into the stored user only on a confirmed follow.
                    updateUsersManager2(confirmedForNSFW, pb)
                    // Runs directly in this IO block, before the main-thread step, so the database
                    // row already holds the new relationship when FollowState is posted.
                    FollowRepositoryFollowClosure5x1x1(pb.uid, relationship).invoke(this)
                    // Suspends until the main-thread closure has adjusted the followee count and
                    // posted FollowState. FollowEvent below is posted only afterwards, back on the
                    // IO dispatcher.
                    withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x1x3(relationship, pb.uid))
                    RxBus.getInstance().post(FollowEvent(pb))
                    // A positive followRequestExpireAt marks the follow as a pending request; 0
                    // gives directfollow. A null venue or reason is sent as an empty string.
                    if (needReportAmp) {
                        SocialRelationAmplitudeReporter.reportFollow(
                            venue = amplitudeVenueType ?: "",
                            userId = pb.uid,
                            suggestReason = suggestReason ?: "",
                            type = if (pb.followRequestExpireAt > 0) "request" else "directfollow"
                        )
                    }
                }
            }
            is ApiResult.Failure -> {
                val error = response.error
                // Only a NetworkError with code 400 reaches the callback. Every other failure is
                // just logged and left for the caller to read from the returned result.
                if (error is Errors.NetworkError && error.code == 400) {
                    withContext(Dispatchers.Main) { apiErrorCallback(error) }
                } else {
                    LogUtil.info("FollowRepository", "follow()---  failed for $userId: $error")
                }
            }
        }
        // Returned for both outcomes, so callers can inspect a failure even after the callback
        // ran.
        response
    }

    /**
     * @param users The list of users id of follow
     */
    suspend fun followUsers(
        users: List<LobbyProto.UserPB>,
        source: String = "Profile",
        followPopupDialogVerifiedCallback: Boolean = true,
        onSuccess: () -> Unit = {},
        onError: (code: Int, throwable: Throwable) -> Unit = { _: Int, _: Throwable -> },
        onShowFollowTipDialog: (error: Throwable) -> Unit = { }
    ) {
        withContext(
            Dispatchers.IO,
            FollowRepositoryFollowUsersClosure5(
                users, followPopupDialogVerifiedCallback, onSuccess, source, onError, onShowFollowTipDialog
            )
        )
    }

    /**
     * Reads the error body and returns its "content" field, or an empty string.
     */
    internal fun readErrorContent(e: Errors.NetworkError) =
        StringBuilder().apply {
            // errorBody!! throws if the error has no body. The reader decodes UTF-8, is closed by
            // use, and copies one char at a time until read returns -1.
            BufferedReader(InputStreamReader(e.errorBody!!.byteStream(), Charset.forName(StandardCharsets.UTF_8.name()))).use {
                while (true) {
                    val char = it.read()
                    if (char == -1) break
                    append(char.toChar())
                }
            }
        }.let {
            // An empty body gives an empty string. Malformed JSON, a missing content field or a
            // non-string value give null, which the elvis below turns into an empty string. For
            // example, {"content":"Confirm"} gives Confirm.
            if (TextUtils.isEmpty(it.toString())) "" else runCatching { JSONObject(it.toString()).opt("content") as? String }.getOrNull()
        } ?: ""

    /**
     * Builds a fresh User from the proto rather than editing a cached one, and hands it to
     * AppUserManager.updateUserForFollow.
     */
    internal fun updateUsersManager2(followPopupDialogVerifiedCallback: Boolean, pb: LobbyProto.UserPB) {
        val user = User().apply {
            uid = pb.uid
            nickname = pb.nickname
            relationship = pb.relationship.toInt()
            profilePhoto = pb.profilePhoto
            movingProfilePhoto = pb.movingProfilePhoto
            smallMovingProfilePhoto = pb.smallMovingProfilePhoto
            // Premium badge and expiry are set only when the proto carries premium; otherwise they
            // keep the defaults of User.
            if (pb.hasPremium()) {
                premiumBadge = ProtoMapper.toLobbyBadgeJson(pb.premium.badge)
                premiumExpireAt = pb.premium.expireAt.toLong()
            }
        }
        LogUtil.info("FollowRepository", "updateUsersManager()---   followRequestExpireAt = ${pb.followRequestExpireAt}")
        // When the flag is false, followRequestExpireAt keeps the User default instead of the
        // proto value.
        if (followPopupDialogVerifiedCallback)
            user.followRequestExpireAt = pb.followRequestExpireAt
        AppUserManager.updateUserForFollow(user)
    }
}
