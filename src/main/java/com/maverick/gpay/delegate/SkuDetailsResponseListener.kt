/*
 * Handles the SKU-details reply used as the fallback lookup. A null or empty list is only logged
 * and ends the call, so no callback fires. Otherwise the first SKU starts payment through the
 * delegate, is stored in shared BillingState and is handed to the success callback.
 */
package com.maverick.gpay.delegate

import android.app.Activity
import app.billing.BillingState
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.maverick.base.util.LogUtil

class SkuDetailsResponseListener(
    private val delegate: GooglePayDelegate,
    private val activity: Activity?,
    private val onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit
) : com.android.billingclient.api.SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        list: MutableList<SkuDetails>?
    ) {
        // The size is logged as -1 when the list is null.
        LogUtil.info(
            delegate.tag,
            "SkuDetailsResponseListener---  onSkuDetailsResponse()---  " +
                "list.size = ${list?.size ?: "-1"} "
        )
        if (list == null) {
            LogUtil.info(
                delegate.tag,
                "SkuDetailsResponseListener---  onSkuDetailsResponse()---  list = null"
            )
            return
        }
        if (list.isEmpty()) {
            LogUtil.info(
                delegate.tag,
                "SkuDetailsResponseListener---  onSkuDetailsResponse()---  list isEmpty"
            )
            return
        }

        // Only the first SKU is used, as on the product-details path.
        delegate.payIt(activity, list[0])
        val skuDetails = list[0]
        BillingState.skuDetails = skuDetails
        // ProductDetails is null on this path.
        onQueryProductSuccess(list[0], null)
        LogUtil.info(
            delegate.tag,
            "SkuDetailsResponseListener---  " +
                "onSkuDetailsResponse()---  onQueryProductSuccess "
        )
    }

}
