/*
 * Picks GetAssets responses out of bulk common events and passes their content, converted by
 * getEnumResponse, to the web assets view model.
 */
package com.maverick.main.ext

import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class WebAssetsConsumer(private val activity: MainActivity) : Consumer<BulkCommonEvent>{

    override fun accept(t: BulkCommonEvent) {
        val response = t.data
        // The request URI must equal this path exactly; responses to any other URI are ignored.
        if (response.requestUri == "/web/GetAssets") {
            // The response carries the script used for YouTube video info
            val enumResponse = BulkCommonEvent.getEnumResponse(response.content)
            activity.webAssetsViewModel.handleGetWebAssetsResponse(enumResponse)
        }
    }

}
