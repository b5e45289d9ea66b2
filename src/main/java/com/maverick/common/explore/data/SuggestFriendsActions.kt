package com.maverick.common.explore.data

import android.content.Context
import android.content.Intent

/**
 * Operations a suggest-friends screen delegates: forwarding activity results, Facebook login,
 * contacts permission, callback cleanup, and navigation to school settings.
 */
interface SuggestFriendsActions {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun loginWithFacebook()

    fun requestContactPermission()

    fun unregisterFacebookCallback()

    fun toSettingSchool(context: Context)
}
