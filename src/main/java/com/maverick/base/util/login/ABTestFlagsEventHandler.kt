/*
 * Picks out bulk events whose request path is the AB-test flag call and hands a non-empty response
 * message to SkyLabUtil.updateABTestFlag2, which stores it.
 */
package com.maverick.base.util.login

import com.maverick.base.event.bulk.BulkCommonEvent
import io.reactivex.functions.Consumer

object ABTestFlagsEventHandler : Consumer<BulkCommonEvent> {
    override fun accept(event: BulkCommonEvent) {
        val model = event.data
        if (model.requestUri == "/user/GetABTestFlags") {
            val enumResponse = BulkCommonEvent.getEnumResponse(model.content)
            // A null parsed response or an empty message is dropped, so stored flags stay as they
            // were.
            if (enumResponse != null) {
                val message = enumResponse.message
                if (!message.isNullOrEmpty()) {
                    SkyLabUtil.updateABTestFlag2(message)
                }
            }
        }
    }
}
