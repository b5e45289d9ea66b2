/*
 * Logs one fixed info line under SpeakCountDown's tag for every Long it receives, ignoring the
 * value, through one shared instance.
 */
package com.maverick.room.utils

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class CountDownLogConsumer private constructor() : Consumer<Long> {

    override fun accept(p0: Long?) {

        LogUtil.info(
            SpeakCountDown.tag,
            "startCountDown()--- " + "  doOnNext"
        )

    }

    companion object {
        val instance = CountDownLogConsumer()
    }
}
