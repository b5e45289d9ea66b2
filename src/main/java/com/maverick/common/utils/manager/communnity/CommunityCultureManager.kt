/*
 * Supplies the community-culture screen with a built-in HTML welcome page and wraps three server
 * calls for it: fetching culture text, fetching a signature text and reporting that the user has
 * signed. Each call runs on the IO dispatcher, so callers must invoke them from a coroutine. Only
 * the sign-done call changes shared state, by writing the returned flag into the user kept by
 * UserManager.
 */
package com.maverick.common.utils.manager.communnity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.LogUtil
import com.maverick.common.explore.data.ExplorePublicRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton, so the room field and the HTML string are shared by every caller in the process.
 */
object CommunityCultureManager {
    val TAG = "CommunityCultureManager"
    /**
     * Starts as null and is not set or read by the methods here.
     */
    internal var explorePublicRoom: ExplorePublicRoom?=null


    var communityCultureHtml = """
<!DOCTYPE html>
<html lang="en">
<head>
    <meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
    <meta name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no">
    <title>Welcome</title>
    <style>
        html, body {
            background: transparent;
            color: white;
            text-align: left;
            overflow-x: hidden;
            word-break: break-word;
        }

        @font-face {
            font-family: 'SFCompactRounded';
            src: url('SF-Compact-Rounded-Black.otf'),
                 url('font/sf_compact_rounded_black.otf');
            font-weight: normal;
            font-style: normal;
        }

        @font-face {
            font-family: 'SFCompactRoundedHeavy';
            src: url('SF-Compact-Rounded-Heavy.otf'),
                 url('font/sf_compact_rounded_heavy.otf');
            font-weight: normal;
            font-style: normal;
        }

        @font-face {
            font-family: 'SFCompactRoundedMedium';
            src: url('SF-Compact-Rounded-Medium.otf'),
                 url('font/sf_compact_rounded_medium.otf');
            font-weight: normal;
            font-style: normal;
        }

        .title {
            font-size: 40px;
            font-weight: bolder;
            font-family: SFCompactRoundedHeavy, Comic Sans, Arial Black;
            text-align: center;
            margin-bottom: 30px;
            text-shadow: 0 2px 4px rgba(0, 0, 0, 0.5);
        }

        .body {
            font-size: 16px;
            font-family: SFCompactRoundedMedium, Comic Sans, Arial Black;
            padding: 0 32px;
            margin-bottom: 20px;
            text-shadow: 0 2px 4px rgba(0, 0, 0, 0.5);
        }

        .list {
            font-size: 16px;
            font-weight: bolder;
            font-family: SFCompactRounded, Comic Sans, Arial Black;
            list-style-type: none;
            padding: 0 64px;
            text-shadow: 0 0 2px rgba(0, 0, 0, 0.8)
        }
    </style>
</head>
<body>
    <div class="title">Welcome</div>
    <br>
    <div class="body">🎊 You know how at music festivals people are just super friendly to each other and have so much fun? We want lobby to be that kind of place online.</div>
    <div class="body">🌎 Deep down we’re all the same. We might come from different places, but we are just people who want to play some games and have some fun.</div>
    <div class="body">🙅🏽‍♀️ Just as music festivals will kick you out if you start fighting or harassing people in there, we have zero tolerance for</div>

    <ul class="list">
        <li>🚫 Harassment</li>
        <li>🚫 Racial slurs</li>
        <li>🚫 Any sort of hate speech</li>
        <li>🚫 Pornographic content</li>
        <li>🚫 Disturbing content</li>
    </ul>

    <div class="body">🌍Simply put, let’s just all be friends and have a good time, yes? We’re all people here. Let’s show some PEACE, LOVE, UNITY, and RESPECT ❤️️🙏❤️</div>
</body>
</html>
    """.trimIndent()

    /**
     * 获取社区文化的html
     */
    suspend fun getCommunityCulture(): String =
        withContext(Dispatchers.IO){
           // Stays empty when the response has no body, so callers get an empty string rather than
           // an exception.
           var result = ""
            var response = ApiService.defaultApi.getCommunityCulture()
            // Only the body's message field is taken; the HTTP status is not checked here, so a
            // non-null body is used even if the call failed.
            response.body()?.run {
                result = message
            }
            return@withContext result
        }

    /**
     * 获取签字的署名
     */
    suspend fun  getSignCommunityCulture(): String =
        withContext(Dispatchers.IO){
            // Same fallback as getCommunityCulture: no body means an empty string is returned.
            var result = ""
            var response = ApiService.defaultApi.signCommunityCulture()
            response.body()?.run {
                result = message
            }
            return@withContext result
        }

    /**
     * 将签字完成状态提交给服务器，并更新本地用户信息
     */
    suspend fun signCommunityCultureDone(): Boolean =
        withContext(Dispatchers.IO){
            // False is returned when the body is missing, the HTTP call failed or the server code
            // is not SUCCESS.
            var result = false
            // The request is sent with an empty string as its only argument.
            var response = ApiService.defaultApi.postSignCommunityCulture("")
            response.body()?.run {
                // Both checks must pass: a 2xx HTTP status alone is not enough if the response
                // code differs from SUCCESS.
                if (response.isSuccessful && LobbyProto.ResponseCode.SUCCESS == code) {
                    // Runs only when the response carries a user; inside this block, the receiver
                    // is that returned user.
                    user?.run {
                        //修改用户本地flag
                        val user = UserManager.getUser()
                        // The bare flag here is the returned user's flag, written onto the local
                        // copy, because the local val shadows only the name user and not the
                        // receiver.
                        user.flag = flag
                        LogUtil.info(TAG, "signCommunityCultureDone()---" + "    flag = " + user.flag)
                        UserManager.updateUser(user)
                    }
                    // Set even when the response has no user, so true means the server accepted
                    // the call, not that the local flag changed.
                    result = true
                }
            }
            return@withContext result
        }


}
