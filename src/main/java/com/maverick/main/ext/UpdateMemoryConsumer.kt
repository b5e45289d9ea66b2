/*
 * Singleton consumer that, on any ViewModelEvent, logs the feed share red dot flag and posts
 * BoolEvent(true) through RxBus only while that flag is set.
 */
package com.maverick.main.ext

import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.viewmodel.ViewModelEvent
import app.event.BoolEvent
import io.reactivex.functions.Consumer

object UpdateMemoryConsumer: Consumer<ViewModelEvent> {
    override fun accept(it: ViewModelEvent) {
        LogUtil.debug("UpdateMemoryEvent==========>"+AppPrefs.isFeedShareRedDot)
        if (AppPrefs.isFeedShareRedDot) {
            RxBus.getInstance().post(BoolEvent(true))
        }
    }

}
