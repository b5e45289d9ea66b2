/*
 * ARouter provider contract for the duo feature, holding route paths for the service and its
 * pages, intent extra keys, and launch methods that callers use without depending on the
 * implementation.
 */
package com.maverick.base.modules.duo

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IDuoProvider : IProvider {
    companion object {
        const val DUO_SERVICE = "/duo/service"
        const val PAGE_DUO_MATCHING = "/duo/act/matching"
        const val PAGE_ICE_BREAK_EDITOR = "/duo/act/ice_break_edit"
        const val EXTRA_DUO_EDIT_BUTTON_TYPE = "extra_duo_edit_button_type"
        const val EXTRA_NOTIFY_SUCCESS_EVENT = "extra_notifySuccess"

        /**
         * These values are passed as the buttonType argument of launchIceBreakQaEdit, where DONE
         * is the default.
         */
        const val BUTTON_TYPE_START = 0x01
        const val BUTTON_TYPE_DONE = 0x00
    }

    fun launchMatchingActivity(context: Context)
    fun launchIceBreakQaEdit(
        context: Context,
        notifySuccess: Boolean = false,
        buttonType: Int = BUTTON_TYPE_DONE
    )

    fun getDuoTabFragment(): Fragment?
    fun launchDuoMainFragment(context: Context)
    fun onLogout()
}
