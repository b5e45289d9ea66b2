/*
 * Handles the result of a purchases query. Each returned purchase is logged by its state, and then
 * the first one goes to the success callback; an empty list fires the empty callback instead.
 */
package com.maverick.gpay.delegate

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.maverick.base.util.LogUtil

/**
 处理已购商品
 */
class PurchaseHistoryResponseListener(
    private val delegate: GooglePayDelegate,
    private val onPurchaseSuccess: (Purchase) -> Unit,
    private val onHistoryEmpty: () -> Unit
) : PurchasesResponseListener {


    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        list: MutableList<Purchase>
    ) {
        if (list.isNotEmpty()) {
            for (purchase in list) {
                /**
                 商品已由用户购买。
                 */
                if (purchase.purchaseState == 1) {
                    LogUtil.info(
                        delegate.tag, "queryHistory---  " +
                            " PURCHASED ---> purchaseTime = " + purchase.purchaseTime
                    )
                } else if (purchase.purchaseState  == 2) {
                    LogUtil.info(
                        delegate.tag, "queryHistory---  " +
                            " PENDING ---> purchaseTime = " +  purchase.purchaseTime
                    )

                }
            }
            // Receives list[0] whatever its state, so a pending purchase can be passed here.
            onPurchaseSuccess(list[0])
        } else {
            // Runs before the log line and takes no data.
            onHistoryEmpty()
            LogUtil.info(
                delegate.tag, "queryHistory---  " +
                    " history ---> empty"
            )
        }
    }
}
