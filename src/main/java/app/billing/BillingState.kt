/*
 * Process-wide billing cache that holds a pending SKU string and the last SkuDetails, and clears
 * both when a LogoutEvent arrives on RxBus. The init block runs on first access to the object, so
 * logout clearing starts only once something has touched BillingState.
 */
package app.billing

import android.annotation.SuppressLint
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.ProductDetails
import com.maverick.base.thirdparty.RxBus
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The Disposable from subscribe is discarded, so the logout subscription stays active for the life
 * of the process.
 */
@SuppressLint("CheckResult")
object BillingState {
    /** The cached details of the subscription product (from the last product details query). */
    var billingClient: ProductDetails? = null
    /**
     * Starts empty and is set back to empty on logout.
     */
    var pendingSku = ""
    var skuDetails: SkuDetails? = null

    init {
        // observeOn moves the reset onto the main thread, whichever thread posted the event.
        RxBus.getInstance().toObservable(LogoutEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<LogoutEvent> {
                override fun accept(event: LogoutEvent) {
                    skuDetails = null
                    pendingSku = ""
                }
            })
    }
}
