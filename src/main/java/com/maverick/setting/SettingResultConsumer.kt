/*
 * Receives activity-result events and forwards their request code, result code and data to the
 * settings fragment.
 */
package com.maverick.setting

import com.maverick.base.event.MainActivityOnActivityResultEvent
import com.maverick.base.util.CurrentDestinationUtil
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class SettingResultConsumer(
    private val fragment: SettingFragment
) : Consumer<MainActivityOnActivityResultEvent> {

    override fun accept(it: MainActivityOnActivityResultEvent) {
        val requestCode = it.requestCode
        val resultCode = it.resultCode
        val data = it.data
        fragment.onActivityResult(requestCode, resultCode, data)
        // The fragment's own onActivityResult has already run; callbackManager and the log are
        // reached only when isTopFragment2 returns true for "SettingFragment".
        if (!CurrentDestinationUtil.isTopFragment2("SettingFragment"))
            return
        fragment.callbackManager.onActivityResult(requestCode, resultCode, data)
        LogUtil.info(fragment.tagName, "onSettingFragmentResult()---  ")
    }
}
