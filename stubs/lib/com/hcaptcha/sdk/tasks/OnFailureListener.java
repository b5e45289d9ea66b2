/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), not the library: it is published on
 * JitPack only, which the registry this build uses does not reach, and no captcha page can be
 * shown here. Every verification fails through the failure listeners. Only what the app calls is
 * here.
 */
package com.hcaptcha.sdk.tasks;

import com.hcaptcha.sdk.HCaptchaException;

public interface OnFailureListener {
    void onFailure(HCaptchaException exception);
}
