/*
 * Handles the birthday confirmation dialog. Confirm formats the fragment's stored year, month and
 * day through the view model, parses that string, sends it as the update, then shows done-loading.
 * Cancel does nothing.
 */
package com.maverick.profile.fragment

import com.maverick.base.util.ShareCallback
import com.maverick.base.util.StringUtils

class BirthdayConfirmCallback(val fragment: SetBirthdayFragment) : ShareCallback {
    override fun onConfirm(shareType: String) {
        val birthday = fragment.viewModel.formatBirthday(
            fragment.birthYear,
            fragment.birthMonth,
            fragment.birthDay
        )
        fragment.viewModel.updateBirth(
            StringUtils.parseBirthday(birthday)
        )
        fragment.showDoneLoading(true)
    }

    override fun onCancel(shareType: String) {

    }
}
