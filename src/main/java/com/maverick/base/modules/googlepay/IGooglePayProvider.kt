/*
 * Declares the Google Pay provider contract, reached through ARouter's IProvider, with route path
 * constants and three launch methods that take an Activity or FragmentManager.
 */
package com.maverick.base.modules.googlepay

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider

interface IGooglePayProvider : IProvider {
    /**
     * Source strings are not unique: MyProfile and Explore both carry "movingpfp", so the string
     * alone cannot tell those two apart.
     */
    enum class PayFromSource(val source: String) {
        Dialog("minutecap"),
        MyProfile("movingpfp"),
        Visitor("unlockvisitors"),
        OtherProfile("premiumbadge"),
        AD("disableads"),
        SETTINGS("settings"),
        Explore("movingpfp")
    }


    companion object {
        const val GPAY_SERVICE = "/gpay/service"
        const val GPAY_PAGE = "/gpay/gpayactionpage"
        const val PREMIUM_POP_PAGE = "/gpay/premiumPoppage"
    }

    fun launchGooglePayAction(context: Activity)

    fun launchPremiumPop(context: Activity)

    fun launchPremiumDetailHintDialog(
        fragmentManager: FragmentManager,
        fromSource: PayFromSource,
    )

}
