/*
 * Hosts a single in-app purchase: onCreate wires a delegate to this activity, its lifecycle scope
 * and the view model, and passes three callbacks. A purchased result is sent to the view model for
 * receipt verification and acknowledged only if verification returns true. One second later a
 * PremiumStatusRunnable reports the result and finishes the screen. Any other purchase state, and
 * the other two callbacks, finish the screen at once. finish releases the delegate before closing.
 */
package com.maverick.gpay.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.billingclient.api.Purchase
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.JsonUtils
import com.maverick.base.entity.PayPurchaseData
import com.maverick.gpay.delegate.GooglePayDelegate
import com.maverick.gpay.viewmodel.PayViewModel
import com.maverick.lobby.R
import app.billing.BillingState
import kotlinx.coroutines.launch

@Route(path = "/gpay/gpayactionpage")
class GooglePayActionActivity : BaseActivity() {
    companion object {
        const val NO_FLAG = 0
    }

    private var viewModel: PayViewModel? = null

    /** Runs the one purchase this screen exists for; the screen closes once the flow ends. */
    private val delegate = GooglePayDelegate()


    override fun finish() {
        // Each callback set up in onCreate ends in finish, so the delegate is released on every
        // one of those paths before the activity closes.
        delegate.release()
        super.finish()
        // Zero for both animations removes the exit transition, matching the call in onCreate.
        overridePendingTransition(NO_FLAG, NO_FLAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            setStatusBarStyle(ContextCompat.getColor(this, R.color.colorBlack))
        }
        setContentView(R.layout.activity_google_pay_action)

        overridePendingTransition(NO_FLAG, NO_FLAG)

        viewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        delegate.setup(
            this,
            lifecycleScope,
            viewModel,
            {
                LogUtil.info(delegate.tag, "handlePurchase()---    come in  purchase= $it")
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    LogUtil.info(delegate.tag, "handlePurchase()---    toldLobbyService")
                    lifecycleScope.launch {
                        // The receipt carries the sku held in BillingState.pendingSku rather than
                        // a value read from the purchase. A null viewModel yields null, which the
                        // check below treats as not verified.
                        val isVerifyReceiptSucceed = viewModel?.verifyGoogleReceipt(
                            JsonUtils.toJson(
                                PayPurchaseData(
                                    it.orderId,
                                    it.packageName,
                                    BillingState.pendingSku,
                                    it.purchaseToken,
                                )
                            )
                        )
                        if (isVerifyReceiptSucceed == true) {
                            delegate.acknowledgedPurchase(it.purchaseToken)
                        }
                        // The delay is posted whatever the verification result. On a non-true
                        // result the runnable skips the success event and only finishes the
                        // screen.
                        MainThreadHandler.get().postDelayed(
                            PremiumStatusRunnable(isVerifyReceiptSucceed, this@GooglePayActionActivity),
                            1_000
                        )
                    }
                } else {
                    LogUtil.info(delegate.tag, "handlePurchase()---    else")
                    finish()
                }
            },
            {
                finish()
            },
            {
                finish()
            },
        )

        // An empty click handler, so taps on the root have no effect while the flow runs.
        findViewById<FrameLayout>(R.id.root).setOnSingleClickListener {
        }

        lifecycleScope.launch {
            findViewById<FrameLayout>(R.id.viewWaiting)?.setVisible(true)
        }
    }

}
