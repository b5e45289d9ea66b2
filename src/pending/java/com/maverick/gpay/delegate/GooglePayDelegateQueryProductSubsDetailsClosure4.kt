/*
 * Suspend block that asks the view model to fetch the commodity product id. Only when that reports
 * true does it start a product-details query through the delegate. A null view model or a false or
 * null result does nothing.
 */
package com.maverick.gpay.delegate

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.maverick.gpay.viewmodel.PayViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Queries the subscription product once the view model reports that the product id is available.
 */
internal class GooglePayDelegateQueryProductSubsDetailsClosure4(
    private val payViewModel: PayViewModel?,
    private val delegate: GooglePayDelegate,
    private val activity: Activity,
    private val onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
    private val onQueryProductFailure: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        payViewModel?.fetchCommodityProductId()?.let {
            if (it) {
                // The first three callbacks are empty lambdas, and only the success and failure
                // callbacks are forwarded from the caller.
                delegate.queryProductDetails(
                    activity,
                    { },
                    { },
                    { },
                    onQueryProductSuccess,
                    onQueryProductFailure
                )
            }
        }
    }
}
