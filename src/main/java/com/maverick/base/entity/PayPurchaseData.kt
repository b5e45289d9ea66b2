/*
 * Holds the four identifiers of one purchase, each defaulting to "".
 */
package com.maverick.base.entity

data class PayPurchaseData(
    var orderId: String = "",
    var packageName: String = "",
    var productId: String = "",
    var purchaseToken: String = ""
)
