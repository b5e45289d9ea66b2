/*
 * Connects to Play Billing for a subscription pay screen and queries the product whose id is in
 * BillingState.pendingSku. googlePayAction and queryProductSubsDetails first make sure that id is
 * set, fetching it through PayViewModel in a coroutine when it is empty. Both then build a client
 * in initBillingClient and connect it in billingClientStartConnection. Once connected, an online
 * delegate looks for subscriptions already held before it queries product details. The single
 * billingClient field is shared by the queries, acknowledgedPurchase and endConnection, and each
 * of them does nothing while that field is null.
 */
package com.maverick.gpay.delegate

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.maverick.base.mqtt.log
import com.maverick.base.util.LogUtil
import com.maverick.gpay.viewmodel.PayViewModel
import app.billing.BillingState
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * When online is true, queryProductSubsDetails never returns the cached BillingState values, and a
 * successful connection checks held subscriptions first. The default false lets cached values be
 * used and goes straight to the product query.
 */
class GooglePayDelegate constructor(
    private val online: Boolean = false,

    ) {
    /**
     * Time in milliseconds of the last connection attempt that passed the 1.5 s throttle. It
     * starts at 0, so the first attempt passes as long as the clock reads more than 1500.
     */
    private var lastConnectTime: Long = 0
    private val logTag = "GooglePayDelegate"
    /**
     * Null until initBillingClient runs and again after endConnection. Every use goes through a
     * safe call, so calls made while it is null are skipped without error.
     */
    private var billingClient: BillingClient? = null

    /** Log tag of the pay flow, shared by the delegate's listeners. */
    val tag: String
        get() = logTag

    /** The pay screen's failure callback while a flow started by [setup] runs. */
    private var onPayFailure: (() -> Unit)? = null

    /**
     * Starts the pay flow of a pay screen ([googlePayAction]); the screen hears back through the
     * three callbacks.
     */
    fun setup(
        activity: Activity,
        coroutineScope: LifecycleCoroutineScope?,
        payViewModel: PayViewModel?,
        onGooglePaySuccess: (Purchase) -> Unit,
        onGooglePayCancel: () -> Unit,
        onGooglePayFailure: () -> Unit
    ) {
        // The callback is kept here as well as passed on, because payIt has no parameter for it
        // and reports its failure through this field.
        onPayFailure = onGooglePayFailure
        googlePayAction(activity, coroutineScope, payViewModel, onGooglePaySuccess, onGooglePayCancel, onGooglePayFailure)
    }

    /** Ends the billing connection and drops the pay screen's callbacks. */
    fun release() {
        // Cleared before the connection ends, so a payIt call made after release only logs.
        onPayFailure = null
        endConnection()
    }

    /**
     * Purchases are not made in this build: the product is known, but no billing flow is started
     * and the pay screen is told the purchase failed, so the user stays unpaid.
     */
    fun payIt(activity: Activity?, productDetails: ProductDetails) {
        LogUtil.info(logTag, "payIt()---   ${productDetails.productId}: purchases are not available, unpaid")
        // Null when setup was never called or release has run; then the user is not told anything.
        onPayFailure?.invoke()
    }

    /** As payIt for ProductDetails, for a product known only as SkuDetails. */
    fun payIt(activity: Activity?, skuDetails: SkuDetails) {
        LogUtil.info(logTag, "payIt()---   ${skuDetails.sku}: purchases are not available, unpaid")
        onPayFailure?.invoke()
    }

    /**
     * Acknowledges the purchase [purchaseToken] once the server has verified it; the outcome is
     * only logged (AcknowledgePurchaseResponseListener).
     */
    fun acknowledgedPurchase(purchaseToken: String) {
        // If no client has been built, or endConnection has cleared it, the safe call below skips
        // the acknowledgement.
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient?.acknowledgePurchase(params, AcknowledgePurchaseResponseListener(this))
    }

    /**
     * Queries [BillingState.pendingSku] as a SUBS SkuDetails, for a product that the product
     * details query did not find.
     */
    internal fun querySkuDetails(
        activity: Activity?,
        onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit
    ) {
        // The query asks for a single id, pendingSku, as a SUBS item. The result goes to
        // SkuDetailsResponseListener together with this delegate and the activity.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(arrayListOf(BillingState.pendingSku))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient?.querySkuDetailsAsync(params, SkuDetailsResponseListener(this, activity, onQueryProductSuccess))
    }

    /**
     * Starts the pay flow. The product query callbacks passed on are empty, so only the three pay
     * callbacks react to what the client reports.
     */
    fun googlePayAction(
        activity: Activity,
        coroutineScope: LifecycleCoroutineScope?,
        payViewModel: PayViewModel?,
        onGooglePaySuccess: (Purchase) -> Unit,
        onGooglePayCancel: () -> Unit,
        onGooglePayFailure: () -> Unit
    ) {
        // With an id already pending, the client is built at once. Otherwise the id is fetched
        // first.
        if (BillingState.pendingSku.isNotEmpty()) {
            initBillingClient(
                activity,
                onGooglePaySuccess,
                onGooglePayCancel,
                onGooglePayFailure,
                onQueryProductSuccess = { _, _ ->

                },
                onQueryProductFailure = {

                })
        } else {
            coroutineScope?.launch {
                // A null payViewModel gives null, which is not true, so no client is built. A null
                // coroutineScope skips the whole block, and the screen then hears nothing.
                if (payViewModel?.fetchCommodityProductId() == true) {
                    initBillingClient(
                        activity,
                        onGooglePaySuccess,
                        onGooglePayCancel,
                        onGooglePayFailure,
                        onQueryProductSuccess = { _, _ ->

                        },
                        onQueryProductFailure = {

                        })
                }
            }
        }
    }

    /**
     * Gets the subscription details for the pending id. It is the mirror of googlePayAction: here
     * the pay callbacks are empty and the query callbacks are the caller's.
     */
    fun queryProductSubsDetails(
        activity: Activity,
        coroutineScope: LifecycleCoroutineScope?,
        payViewModel: PayViewModel?,
        onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
        onQueryProductFailure: () -> Unit
    ) {
        // Reuse the cached details unless an online refresh is required
        if (!online && (BillingState.billingClient != null || BillingState.skuDetails != null)) {
            // The cached SkuDetails and BillingState.billingClient are passed as the two
            // arguments, with no connection made. One of them may be null.
            onQueryProductSuccess(
                BillingState.skuDetails, BillingState.billingClient
            )
            LogUtil.info(logTag, "queryProductSubsDetails()---   do not request online")
        } else {
            if (BillingState.pendingSku.isNotEmpty()) {
                // The pay callbacks are empty lambdas, so purchase updates reaching this client
                // are dropped.
                initBillingClient(
                    activity,
                    {},
                    {},
                    {},
                    onQueryProductSuccess,
                    onQueryProductFailure,
                )
            } else {
                coroutineScope?.launch {
                    val status = payViewModel?.fetchCommodityProductId()
                    // The client is built only when the fetch reports true. A false or null result
                    // ends the query without calling either callback.
                    if (status == true) {
                        initBillingClient(
                            activity,
                            {},
                            {},
                            {},
                            onQueryProductSuccess,
                            onQueryProductFailure,
                        )
                    }
                }
            }
        }
    }

    private fun initBillingClient(
        activity: Activity,
        onGooglePaySuccess: (Purchase) -> Unit,
        onGooglePayCancel: () -> Unit,
        onGooglePayFailure: () -> Unit,
        onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
        onQueryProductFailure: () -> Unit
    ) {
        // The listener captures the three pay callbacks given here, so each client reports only to
        // the caller that built it.
        val listener =
            PurchasesUpdatedListener { billingResult, purchases ->
                log(
                    billingResult.responseCode,
                    "PurchasesUpdatedListener---   onPurchasesUpdated()---  responseCode = ",
                    logTag
                )
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // Only the first purchase is passed on. An OK result with a null or empty
                        // list calls no callback, although the success line below is still logged.
                        if (purchases != null && purchases.isNotEmpty()) {
                            LogUtil.info(
                                logTag,
                                "PurchasesUpdatedListener---   onPurchasesUpdated()---   OK purchases.size = ${purchases.size}"
                            )
                            onGooglePaySuccess(purchases[0])
                        }
                        LogUtil.info(
                            logTag,
                            "PurchasesUpdatedListener---   onPurchasesUpdated()---  支付成功"
                        )
                    }
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        LogUtil.info(
                            logTag,
                            "PurchasesUpdatedListener---   onPurchasesUpdated()---   USER_CANCELED 支付取消"
                        )
                        onGooglePayCancel.invoke()
                    }
                    else -> {
                        LogUtil.info(
                            logTag,
                            "PurchasesUpdatedListener---   onPurchasesUpdated()---   支付失败"
                        )
                        onGooglePayFailure.invoke()
                    }
                }
            }
        // The field now points at the new client. acknowledgedPurchase and the queries use
        // whichever client was built last.
        billingClient = BillingClient.newBuilder(activity)
            .setListener(listener)
            .enablePendingPurchases()
            .build()

        billingClientStartConnection(
            activity,
            onGooglePaySuccess,
            onGooglePayCancel,
            onGooglePayFailure,
            onQueryProductSuccess,
            onQueryProductFailure
        )
    }

    private fun billingClientStartConnection(
        activity: Activity,
        onGooglePaySuccess: (Purchase) -> Unit,
        onGooglePayCancel: () -> Unit,
        onGooglePayFailure: () -> Unit,
        onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
        onQueryProductFailure: () -> Unit
    ) {
        // Ignore connection attempts made within 1.5 s of the previous one
        val time = System.currentTimeMillis()
        // Example: last attempt at 10,000 ms. A call at 11,200 gives 1,200, which is not over
        // 1500, so it returns without connecting. A call at 11,600 gives 1,600, records 11,600 and
        // connects. abs makes a clock that moved backwards count by distance too.
        val count = abs(time - lastConnectTime)
        if (count > 1500) {
            lastConnectTime = time
        } else {
            LogUtil.info(logTag, "billingClientStartConnection()---  Connect too many times ")
            return
        }
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log(
                    billingResult.responseCode,
                    "BillingClientStateListener---   onBillingSetupFinished()---  responseCode = ",
                    logTag
                )
                // On any other setup code, only the log runs, so no pay or query callback is
                // called.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtil.info(
                        logTag,
                        "BillingClientStateListener---   onBillingSetupFinished()---  连接成功"
                    )
                    if (online) {
                        // A held subscription goes to onGooglePaySuccess as if it had just been
                        // bought. No subscription, or an error, falls back to the product details
                        // query.
                        queryPurchaseHistoryAsync(
                            "subs",
                            onSuccess = { onGooglePaySuccess(it) },
                            onFailure = {
                                querySkuDetails(
                                    this@GooglePayDelegate,
                                    activity,
                                    onQueryProductSuccess,
                                    onQueryProductFailure
                                )
                            })
                    } else {
                        // This calls the four-argument querySkuDetails, the product details query,
                        // not the SkuDetails fallback.
                        querySkuDetails(
                            this@GooglePayDelegate,
                            activity,
                            onQueryProductSuccess,
                            onQueryProductFailure
                        )
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                LogUtil.info(
                    logTag,
                    "BillingClientStateListener---   onBillingServiceDisconnected()--- "
                )
                // Reconnects with the same callbacks. The throttle still applies, so a disconnect
                // within 1.5 s of the previous attempt is not retried.
                billingClientStartConnection(
                    activity,
                    onGooglePaySuccess,
                    onGooglePayCancel,
                    onGooglePayFailure,
                    onQueryProductSuccess,
                    onQueryProductFailure
                )
            }
        })
    }

    /**
     * Uses queryPurchasesAsync with the given product type. The answer arrives in the callback, so
     * both outcomes happen after this method returns.
     */
    private fun queryPurchaseHistoryAsync(
        productType: String,
        onSuccess: (Purchase) -> Unit,
        onFailure: () -> Unit
    ) {
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(productType).build()
        ) { billingResult: BillingResult, list: MutableList<Purchase>? ->
            log(
                billingResult.responseCode,
                "PurchaseHistoryResponseListener---   onPurchaseHistoryResponse()---  responseCode = ",
                logTag
            )
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (list != null && list.isNotEmpty()) {
                        // Like the purchase listener, this passes on only the first purchase in
                        // the list.
                        onSuccess(list[0])
                        LogUtil.info(
                            logTag,
                            "PurchaseHistoryResponseListener---   onPurchaseHistoryResponse()---   forEach"
                        )
                    } else {
                        // onFailure runs before the log line, so any work it starts begins before
                        // this message is written.
                        onFailure.invoke()
                        LogUtil.info(
                            logTag,
                            "PurchaseHistoryResponseListener---   onPurchaseHistoryResponse()---   list is null or isEmpty"
                        )
                    }
                }
                else -> {
                    onFailure.invoke()
                    LogUtil.info(
                        logTag,
                        "PurchaseHistoryResponseListener---   onPurchaseHistoryResponse()---   queryPurchaseHistoryAsync 返回错误码"
                    )
                }
            }
        }
    }

    /**
     * Public, and also called by release. After it runs, a new googlePayAction or
     * queryProductSubsDetails call is needed before any billing call does anything again.
     */
    fun endConnection() {
        // runCatching discards any exception thrown inside the block, so callers never see one.
        runCatching {
            // Only a ready client is asked to end its connection, but the field is cleared in both
            // cases.
            if (null != billingClient && billingClient?.isReady == true) {
                billingClient?.endConnection()
            }
            billingClient = null
        }
    }

    /**
     * Product details query for pendingSku as a SUBS product. It is reached once the connection
     * succeeds. The delegate is passed in explicitly so that the response listener can call back
     * into it.
     */
    internal fun querySkuDetails(
        googlePayDelegate: GooglePayDelegate,
        activity: Activity,
        onQueryProductSuccess: (SkuDetails?, ProductDetails?) -> Unit,
        onQueryProductFailure: () -> Unit
    ) {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                arrayListOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(BillingState.pendingSku)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()
        // The result is handled by ProductDetailsResponseListener, which receives this delegate, the
        // activity and both query callbacks.
        billingClient?.queryProductDetailsAsync(
            queryProductDetailsParams, ProductDetailsResponseListener(
                googlePayDelegate, activity, onQueryProductSuccess, onQueryProductFailure
            )
        )
    }
}
