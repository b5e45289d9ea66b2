/*
 * Submits the SMS verification code automatically once the code field holds a valid 4-character
 * code, by launching BindSipPhoneActivityBindPhoneClosure in the activity's lifecycleScope. The
 * text is read from editCode rather than from s and validated in its trimmed form. Submission also
 * depends on network availability and a 1000 ms throttle.
 */
package com.maverick.call.activity

import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.SimpleTextWatcher
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * 说明：绑定 SIP 绑定手机号码【验证码输入框中输入完成 函数】
 */
class BindSipCodeWatcher(
    val activity: BindSipPhoneActivity
) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val code = activity.findViewById<EditText>(com.maverick.lobby.R.id.editCode).text.toString()
        if (!TextUtils.isEmpty(code) && com.maverick.base.util.StringUtils.isValidVerifyCode(code.trim())) {
            if (code.length == 4) {
                // Without a network, an error toast is shown and nothing is submitted.
                if (!com.maverick.base.http.NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showError(activity, activity.getString(com.maverick.lobby.R.string.Error_NetworkUnvailable))
                    return
                }
                // 防抖
                if (com.maverick.base.util.StringUtils.isIntervalElapsed(activity.countdownMillis, 1000)) {
                    LogUtil.info(activity.getTag2(), "bindPhone()---   loginViewModel.bindPhone")
                    // Because countdownMillis is stamped before the launch, a second edit within
                    // 1000 ms takes the else branch and is only logged.
                    activity.countdownMillis = System.currentTimeMillis()

                    activity.lifecycleScope.launch(block = BindSipPhoneActivityBindPhoneClosure(activity, code))
                } else {
                    LogUtil.info(activity.getTag2(), "loginViewModel.tryLogin 短时间多次")
                }
            }
        }
    }
}
