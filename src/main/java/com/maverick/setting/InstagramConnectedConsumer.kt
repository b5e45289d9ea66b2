/*
 * Applies an Instagram auth event by copying its auth value into the cached user's connection
 * flag. It then redraws the fragment's Instagram view and shows the connected toast.
 */
package com.maverick.setting

import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import io.reactivex.functions.Consumer
import events.InstagramAuthEvent

class InstagramConnectedConsumer constructor(private val fragment: SettingFragment) : Consumer<InstagramAuthEvent> {
        override fun accept(it: InstagramAuthEvent) {
            UserManager.getCurrentUser().isInstagramConnected = it.auth
            fragment.updateInstagramView()
            ToastUtils.show(fragment.context, fragment.getString(R.string.toast_insta_connected))
        }
    }
