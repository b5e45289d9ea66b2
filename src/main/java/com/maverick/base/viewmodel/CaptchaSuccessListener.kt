package com.maverick.base.viewmodel

import com.hcaptcha.sdk.HCaptchaTokenResponse
import com.hcaptcha.sdk.tasks.OnSuccessListener
import com.maverick.base.util.LogUtil

/**
 * Hands the solved captcha token to the login flow; a blank token counts as a dismissed captcha.
 */
internal class CaptchaSuccessListener(
    private val viewModel: LoginViewModel,
    private val onSuccess: (String) -> Unit,
    private val onDismiss: () -> Unit
) : OnSuccessListener<HCaptchaTokenResponse> {

    override fun onSuccess(result: HCaptchaTokenResponse) {
        val token = result.tokenResult
        LogUtil.info(viewModel.TAG, "verifyWithRecaptcha()---   onSuccess")
        if (token.isNullOrBlank()) {
            onDismiss()
        } else {
            onSuccess(token)
        }
    }
}
