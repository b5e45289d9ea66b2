/*
 * Coroutine body that waits 200 ms, then returns focus and the keyboard to the phone field; the
 * safe calls tolerate a null editPhone.
 */
package com.maverick.call.activity

import com.maverick.base.kotlin_ext.showKeyboard
import kotlinx.android.synthetic.main.activity_bind_sip_phone.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BindSipPhoneActivityInitObserverClosure1x1(
    private val activity: BindSipPhoneActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        activity.editPhone?.requestFocus()
        activity.editPhone?.showKeyboard()
    }
}
