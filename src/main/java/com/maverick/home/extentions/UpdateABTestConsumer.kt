package com.maverick.home.extentions

import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * The experiment flags were updated: the home camera follows its flag.
 */
class UpdateABTestConsumer(private val fragment: HomeFragment) : Consumer<UpdateABTestEvent> {
    override fun accept(event: UpdateABTestEvent) {
        fragment.run {
            if (SkyLabUtil.isCameraOnHomePage()) bindCamera() else unbindCamera()
        }
    }
}
