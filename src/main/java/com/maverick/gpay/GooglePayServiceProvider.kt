/*
 * Registers a routed implementation of the pay provider interface that opens the purchase screens:
 * two methods start an activity from the caller's activity and one shows a dialog on the caller's
 * fragment manager. No state is kept between calls, and init does nothing, so no setup order is
 * needed.
 */
package com.maverick.gpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.gpay.activity.GooglePayActionActivity
import com.maverick.gpay.activity.PremiumPopActivity
import com.maverick.gpay.dialog.PremiumDetailHintDialog

@Route(path = "/gpay/service")
class GooglePayServiceProvider : IGooglePayProvider {
    override fun init(context: Context) {
    }

    override fun launchGooglePayAction(activity: Activity) {
        val intent = Intent(activity, GooglePayActionActivity::class.java)
        activity.startActivity(intent)
    }

    override fun launchPremiumDetailHintDialog(
        fragmentManager: FragmentManager,
        fromSource: IGooglePayProvider.PayFromSource
    ) {
        PremiumDetailHintDialog().apply {
            // The source is set before show so the dialog already has it when it is first
            // displayed.
            this.fromSource = fromSource
        }.show(fragmentManager, PremiumDetailHintDialog.TAG)
    }

    override fun launchPremiumPop(activity: Activity) {
        val intent = Intent(activity, PremiumPopActivity::class.java)
        activity.startActivity(intent)
    }
}
