/*
 * Lets a heartbeat event through only while the view model reports isSharing; the event itself is
 * never inspected.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

class ViewModelStatePredicate(private val owner: ShareScreenUiController) :
        Predicate<HeartBeatEvent> {

    override fun test(t:HeartBeatEvent):Boolean  {
        return  owner.viewModel.isSharing
    }

}
