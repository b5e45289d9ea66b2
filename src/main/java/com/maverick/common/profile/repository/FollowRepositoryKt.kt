package com.maverick.common.profile.repository

import android.text.TextUtils
import app.api.FollowApi
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.http.RetrofitHelper
import com.maverick.base.proto.LobbyProto
import retrofit2.Response
import java.io.IOException

private val followRepositoryLazy = lazy { FollowRepository() }

val followRepository: FollowRepository
    get() = followRepositoryLazy.value

/** The shared follow repository. */
@JvmName("obtainFollowRepository")
fun getFollowRepository(): FollowRepository = followRepository

/** The follow endpoints, on the same authenticated client setup as the other API groups. */
internal val followApi: FollowApi by lazy {
    RetrofitHelper.createRetrofit(baseUrl = AppEnvConfig.baseUrl, authenticator = RetrofitHelper.tokenAuthenticator)
        .create(FollowApi::class.java)
}

/** Runs [method] and maps its response; a network failure (IOException) becomes a NetworkError too. */
internal suspend fun <T : Any> processApiResponse(method: suspend () -> Response<T>): ApiResult<T> =
    try {
        com.maverick.base.kotlin_ext.processApiResponse(method())
    } catch (e: IOException) {
        ApiResult.Failure(Errors.NetworkError(exception = e))
    }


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
