/*
 * Handles the product-details reply to a purchase query. When details come back, the first entry
 * starts payment through the delegate, is stored in shared BillingState and is handed to the
 * success callback. When none come back, the delegate retries the lookup as SKU details instead.
 */
package com.maverick.gpay.delegate

import android.app.Activity
import app.billing.BillingState
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.maverick.base.util.LogUtil

class ProductDetailsResponseListener(
    private val delegate: GooglePayDelegate,
    private val activity: Activity?,
    private val onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
    private val onQueryProductFailure: () -> Unit
) : com.android.billingclient.api.ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        LogUtil.info(
            delegate.tag,
            "ProductDetailsResponseListener---  " +
                "onProductDetailsResponse()---  productDetailsList.size = ${productDetailsList.size} "
        )
        // Only index 0 is used, and any further entries are ignored.
        if (productDetailsList.isNotEmpty()) {
            // Payment is launched before the details are stored or reported, so BillingState and
            // the callback are updated only after payIt returns.
            delegate.payIt(activity, productDetailsList[0])
            val productDetails = productDetailsList[0]
            BillingState.billingClient = productDetails
            // SkuDetails is null here, while the SKU path passes the opposite pair.
            onQueryProductSuccess(null, productDetailsList[0])
            LogUtil.info(
                delegate.tag,
                "ProductDetailsResponseListener---  " +
                    "onProductDetailsResponse()---   onQueryProductSuccess "
            )
        } else {
            // No product details available, fall back to querying the subscription as a SKU
            delegate.querySkuDetails(
                activity,
                onQueryProductSuccess
            )
            LogUtil.info(
                delegate.tag,
                "ProductDetailsResponseListener---  " +
                    "onProductDetailsResponse()---  else "
            )

        }
    }

}
