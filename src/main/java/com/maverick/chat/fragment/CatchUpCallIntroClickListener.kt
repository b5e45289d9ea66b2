/*
 * Opens the party popup tip when a catch-up-call intro item in ChatCucSettingFragment is tapped.
 * Each tap is logged and then throttled. It passes when the value getLastClickTime returns for the
 * current uptime exceeds throttleInterval, and a Checkable targetView always passes. An accepted
 * tap records its time on targetView and then asks LoginModule's service to launch the popup. The
 * popup's source is INVITE_POP_CLICK and its tip type is START, both passed as enum ordinals.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.getLastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.modules.LoginModule
import com.maverick.common.widget.CatchUpCallIntroItemView

class CatchUpCallIntroClickListener(
    val logBeforeClick: Boolean,
    val targetView: View,
    val throttleInterval: Long,
    val logAfterClick: Boolean,
    val fragment: ChatCucSettingFragment,
): View.OnClickListener {
    override fun onClick(view: View) {

        logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logBeforeClick) {
            log()
        }

        val currentTime = SystemClock.uptimeMillis()

        val lastTime = targetView.getLastClickTime(currentTime)

        if (lastTime > throttleInterval
            || targetView is Checkable
        ) {
            // The time is stored before the popup launches, so a repeat tap inside the interval is
            // rejected while the popup is still opening.
            targetView.updateLastClickTime(currentTime)
            if (logAfterClick) {
                log()
            }

            (targetView as CatchUpCallIntroItemView).apply {
                // The cast above throws ClassCastException unless targetView is a
                // CatchUpCallIntroItemView.
                with(fragment){
                    // A fragment with no activity gives null here, so the tap is recorded but no
                    // popup opens.
                    activity?.let { ac ->
                        LoginModule.service.launchPopupPartyTip(
                            ac,
                            PopupPartyTipsData(
                                source = PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                                showTipsType = PopupPartyShowTipsType.START.ordinal,
                                isGroup = false
                            )
                        )
                    }
                }
            }
        }
    }
}
