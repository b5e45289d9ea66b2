/*
 * Holds countdown state in the companion: a finish callback and the active subscription. "Counting
 * down" means only that countDownSubscription is non-null, checked alike by the static function
 * and the instance property.
 */
package com.maverick.room.utils

import io.reactivex.disposables.Disposable

class SpeakCountDown private constructor() {
    companion object {
        const val tag = "ApplyToSpeakCountDown"
        var onCountDownFinished: (() -> Unit)? = null
        /**
         * Whatever starts or ends the countdown must set or null this, or both isCountingDown
         * checks report stale state.
         */
        var countDownSubscription: Disposable? = null

        val instance = SpeakCountDown()

        /** Same as [SpeakCountDown.isCountingDown], for callers that ask the class. */
        fun isCountingDown() = countDownSubscription != null
    }


    val isCountingDown get() = countDownSubscription != null

}
