package com.maverick.sharescreen.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Lets a heartbeat through whenever the view model reports sharing. The event content is not
 * examined.
 */
class ViewModelStatePredicate(private val owner: ShareScreenUiController) :
        ItemPredicate<HeartBeatEvent> {

    override fun test(t:HeartBeatEvent):Boolean  {
        return  owner.viewModel.isSharing
    }

}
