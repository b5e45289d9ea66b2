/*
 * Receives the billing library's callback once a purchase acknowledgement finishes and only writes
 * a log line under the delegate's tag; nothing else is done with the result.
 */
package com.maverick.gpay.delegate

import com.android.billingclient.api.BillingResult
import com.maverick.base.util.LogUtil

/**
 * 应用完成核销之后回调
 */
class AcknowledgePurchaseResponseListener(private val delegate: GooglePayDelegate) :
    com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        LogUtil.info(
            delegate.tag,
            "AcknowledgePurchaseResponseListener--- " +
                "  onAcknowledgePurchaseResponse()--- " +
                " 核销完成后回调"
        )
    }
}
