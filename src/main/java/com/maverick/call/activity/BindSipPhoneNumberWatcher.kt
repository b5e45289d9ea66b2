/*
 * Enables or disables the bind-phone button on every edit of the phone field. The result comes
 * from StringUtils.isValidPhoneNumber, checked against the activity's current countryCode and the
 * editPhone text.
 */
package com.maverick.call.activity

import android.widget.Button
import android.widget.EditText
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.listener.SimpleTextWatcher

/**
 * 说明：绑定 SIP 手机号码【手机号输入框输入改变 函数】
 */
class BindSipPhoneNumberWatcher(
    val activity: BindSipPhoneActivity
) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // 手机号有效时激活“绑定手机号”按钮，否则置为不可用
        
        val countryCode = activity.countryCode
        // The text comes from editPhone, not s. countryCode is read on each edit, so a changed
        // country code only affects the button at the next keystroke.
        val phoneText = activity.findViewById<EditText>(com.maverick.lobby.R.id.editPhone).text.toString()
        val isValid = StringUtils.isValidPhoneNumber(countryCode, phoneText)
        
        if (isValid) {
             val btn = activity.findViewById<Button>(com.maverick.lobby.R.id.buttonBindPhone)
             activity.setSubmitButtonState(btn, true)
        } else {
             val btn = activity.findViewById<Button>(com.maverick.lobby.R.id.buttonBindPhone)
             activity.setSubmitButtonState(btn, false)
        }
    }
}
