package com.maverick.base.viewmodel

import com.hcaptcha.sdk.HCaptchaException
import com.hcaptcha.sdk.tasks.OnFailureListener
import com.maverick.base.util.LogUtil

/**
 * A captcha that fails, expires or is closed ends the verification, so the caller's dismiss
 * callback runs and the screen leaves its waiting state.
 */
internal class CaptchaExpiredListener(
    private val onDismiss: () -> Unit,
    private val viewModel: LoginViewModel
) : OnFailureListener {

    override fun onFailure(exception: HCaptchaException) {
        LogUtil.info(viewModel.TAG, "verifyWithRecaptcha()---   dismissed: ${exception.hCaptchaError}")
        onDismiss()
    }
}
