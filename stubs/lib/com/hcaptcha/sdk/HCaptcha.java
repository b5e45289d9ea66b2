/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), not the library: it is published on
 * JitPack only, which the registry this build uses does not reach, and no captcha page can be
 * shown here. Every verification fails through the failure listeners. Only what the app calls is
 * here.
 */
package com.hcaptcha.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a captcha for an activity. Here verifyWithHCaptcha never opens one: on the main thread,
 * after the listeners are added, every failure listener gets an HCaptchaException.
 */
public final class HCaptcha {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<HCaptchaTokenResponse>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnOpenListener> openListeners = new ArrayList<>();

    private HCaptcha() {
    }

    public static HCaptcha getClient(Activity activity) {
        return new HCaptcha();
    }

    public HCaptcha verifyWithHCaptcha(HCaptchaConfig config) {
        mainHandler.post(() -> {
            HCaptchaException failure = new HCaptchaException(HCaptchaError.ERROR,
                    "hCaptcha is not available in this build");
            for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                listener.onFailure(failure);
            }
        });
        return this;
    }

    public HCaptcha addOnSuccessListener(OnSuccessListener<HCaptchaTokenResponse> listener) {
        successListeners.add(listener);
        return this;
    }

    public HCaptcha addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public HCaptcha addOnOpenListener(OnOpenListener listener) {
        openListeners.add(listener);
        return this;
    }
}
