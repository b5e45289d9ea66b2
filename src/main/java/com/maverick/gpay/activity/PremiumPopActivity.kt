/*
 * Shows a premium popup whose text depends on whether the user is already premium, and closes
 * itself when a purchase succeeds. For premium users it shows the expiry date and hides the cancel
 * button; otherwise it offers the purchase. In both states the enter button opens the pay
 * service's purchase screen. A GooglePaySuccessEvent posted on RxBus, as PremiumStatusRunnable
 * does after a verified receipt, finishes the popup, and that subscription lasts until the
 * activity is destroyed.
 */
package com.maverick.gpay.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.UserManager
import com.maverick.gpay.delegate.GooglePayDelegate
import com.trello.rxlifecycle3.android.ActivityEvent
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/gpay/premiumPoppage")
class PremiumPopActivity : BaseActivity() {
    companion object {
        const val NO_FLAG = 0
    }

    private val delegate = GooglePayDelegate()

    override fun finish() {
        super.finish()
        overridePendingTransition(NO_FLAG, NO_FLAG)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            setStatusBarStyle(ContextCompat.getColor(this, R.color.colorBlack))
        }
        setContentView(R.layout.activity_premium_pop)
        overridePendingTransition(NO_FLAG, NO_FLAG)
        if (UserManager.isPremium()) {
            findViewById<TextView>(R.id.textPremiumTitle).text =
                resources.getString(R.string.common_premium)
            findViewById<TextView>(R.id.textPremiumSubTitle).text =
                resources.getString(R.string.premium_popup_subtitle)
            findViewById<TextView>(R.id.viewPremiumEnter).text =
                resources.getString(R.string.common_nice)
            // premiumExpireAt is multiplied by 1000 below, so it is read as seconds: 1,700,000,000
            // becomes 1,700,000,000,000 milliseconds. A missing user falls back to 0, which is
            // still formatted rather than skipped.
            val premiumTime = UserManager.getUser()?.premiumExpireAt ?: 0L
            val premiumTimeStr = DateFormatManager.formatMonthDay(premiumTime * 1000)
            findViewById<TextView>(R.id.textPremiumChildSubTitle).setVisible(true)
            findViewById<TextView>(R.id.textPremiumChildSubTitle).text =
                getFormattedString(this, R.string.premium_popup_text, premiumTimeStr)
            findViewById<TextView>(R.id.viewPremiumCancel).setVisible(false)
        } else {
            findViewById<TextView>(R.id.textPremiumTitle).text =
                resources.getString(R.string.profile_premium_account)
            findViewById<TextView>(R.id.textPremiumSubTitle).text =
                resources.getString(R.string.profile_premium_popup_subtitle)
            findViewById<TextView>(R.id.viewPremiumEnter).text =
                resources.getString(R.string.profile_premium_popup_button)
            // Non-premium users can dismiss the popup with cancel, and the child subtitle that
            // holds the expiry date is hidden.
            findViewById<TextView>(R.id.viewPremiumCancel).setVisible(true)
            findViewById<TextView>(R.id.textPremiumChildSubTitle).setVisible(false)
        }

        // An empty handler on the root, so taps outside the buttons do nothing.
        findViewById<FrameLayout>(R.id.viewRoot).setOnSingleClickListener {
            //do nothing
        }
        findViewById<TextView>(R.id.viewPremiumCancel).setOnSingleClickListener {
            finish()
        }
        findViewById<TextView>(R.id.viewPremiumEnter).setOnSingleClickListener {
            GooglePayModule.getService().launchGooglePayAction(this)
        }

        // Binding until DESTROY ends the subscription with the activity, which is why the returned
        // disposable is not kept and CheckResult is suppressed. Observing on the main thread means
        // finish runs there, whatever thread posted the event.
        RxBus.getInstance().toObservable(GooglePaySuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
    }

}
