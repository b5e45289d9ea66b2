/*
 * Each GetCityHideEvent launches BindSipPhoneActivityInitObserverClosure1x1 in the activity's
 * lifecycleScope, which ties that work to the activity's lifecycle.
 */
package com.maverick.call.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.base.event.GetCityHideEvent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class BindSipPhoneInitObserver(
    val activity: BindSipPhoneActivity
) : Consumer<GetCityHideEvent> {

    override fun accept(event: GetCityHideEvent) {
        activity.lifecycleScope.launch(block = BindSipPhoneActivityInitObserverClosure1x1(activity))
    }
}
