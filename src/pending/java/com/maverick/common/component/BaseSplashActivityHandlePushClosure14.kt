/*
 * Push callback that posts a task wrapping the activity to the main-thread handler with a 500 ms
 * delay.
 */
package com.maverick.common.component

import androidx.appcompat.widget.d_2
import com.maverick.base.util.MainThreadHandler

class BaseSplashActivityHandlePushClosure14(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        MainThreadHandler.get().postDelayed(d_2(activity), 500)
    }
}
