/*
 * Opens the home invite fragment through the invite service, building a new ShareInfo for each
 * event and setting its shareComeFrom from the event's comeFrom.
 */
package com.maverick.main.ext

import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.ShowHomeInviteFragmentEvent
import com.maverick.base.modules.InviteModule
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class HomeInviteConsumer(private val activity: MainActivity) : Consumer<ShowHomeInviteFragmentEvent>{

    override fun accept(t: ShowHomeInviteFragmentEvent) {
        InviteModule.service.showHomeInviteFragment(activity, ShareInfo().apply {
            this.shareComeFrom = t.comeFrom
        })
    }

}
