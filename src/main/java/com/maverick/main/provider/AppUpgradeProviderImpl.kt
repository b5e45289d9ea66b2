package com.maverick.main.provider

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.appupgrade.IAppUpgradeProvider
import com.maverick.base.widget.dialog.CommonHintDialog

/**
 * Tells the user that a newer version exists and, on confirm, opens the app's store listing.
 */
@Route(path = IAppUpgradeProvider.APP_UPGRADE_SERVICE)
class AppUpgradeProviderImpl : IAppUpgradeProvider {

    override fun init(context: Context) {
    }

    /**
     * [versionInfo] is the update text sent with the event and is shown as the dialog body.
     */
    override fun launchAppUpgrade(context: Context, versionInfo: String) {
        val dialog = CommonHintDialog(context).showDialog(
            hint = versionInfo,
            negativeText = context.getString(android.R.string.cancel),
            positiveText = context.getString(android.R.string.ok)
        )
        dialog.onPositiveClick = { openStoreListing(context) }
    }

    /**
     * The store app is tried first; without one the listing opens in the browser.
     */
    private fun openStoreListing(context: Context) {
        val packageName = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            context.startActivity(market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            val web = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            context.startActivity(web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
