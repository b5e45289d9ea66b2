package com.maverick.base.viewmodel

import com.hcaptcha.sdk.HCaptchaException
import com.hcaptcha.sdk.tasks.OnFailureListener
import com.maverick.base.util.LogUtil

/**
 * Logs why a captcha verification failed, under the view model's tag.
 */
internal class CaptchaErrorListener(
    private val viewModel: LoginViewModel
) : OnFailureListener {

    override fun onFailure(exception: HCaptchaException) {
        LogUtil.info(
            viewModel.TAG,
            "verifyWithRecaptcha()---   onFailure error = ${exception.hCaptchaError} message = ${exception.message}"
        )
    }
}
