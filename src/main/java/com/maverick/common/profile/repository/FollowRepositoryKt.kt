package com.maverick.common.profile.repository

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto

private val followRepositoryLazy = lazy { FollowRepository() }

val followRepository: FollowRepository
    get() = followRepositoryLazy.value


/** Joins the uids of the users into one comma-separated string. */
internal fun List<LobbyProto.UserPB>.joinUids(): String {
    // An empty list gives an empty string; for uids 3, 7 and 9 the result is "3,7,9" with no
    // trailing comma.
    val sb = StringBuilder("")
    forEach {
        sb.run {
            // The separator is added only once the builder holds text, so no leading comma is
            // written.
            if (TextUtils.isEmpty(sb)) {
                append(it.uid)
            } else {
                append(",").append(it.uid)
            }
        }
    }
    return sb.toString()
}
