/*
 * Accepts a list of SendToItemData and ignores it, doing nothing when invoked.
 */
package com.maverick.sendto.viewmodel

import com.maverick.base.entity.sentto.SendToItemData

class SendToViewModelLoadDataClosure : Function1<List<SendToItemData>, Unit> {
    override fun invoke(it: List<SendToItemData>) {
    }
}
