/*
 * RxJava completion action for the speaking countdown: when run, it calls SpeakCountDown's
 * onCountDownFinished callback if one is set, then logs completion under SpeakCountDown's tag,
 * whether or not a callback ran.
 */
package com.maverick.room.utils;

import com.maverick.base.util.LogUtil;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class CountDownCompleteAction implements io.reactivex.functions.Action {
    public static final CountDownCompleteAction instance = new CountDownCompleteAction();

    private CountDownCompleteAction() {
    }

    @Override
    public final void run() {
        Function0<Unit> onComplete = SpeakCountDown.Companion.getOnCountDownFinished();
        if (onComplete != null) {
            onComplete.invoke();
        }
        LogUtil.info(SpeakCountDown.tag, "startCountDown()---   doOnComplete");
    }
}
