/*
 * Declares the app-upgrade provider contract for ARouter, with routes for the service and its
 * page.
 */
package com.maverick.base.modules.appupgrade

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IAppUpgradeProvider : IProvider {

    companion object {
        const val APP_UPGRADE_SERVICE = "/appupgrade/service"
        const val APP_UPGRADE_PAGE = "/appupgrade/act/appupgrade"
    }

    /**
     * Takes the version details as a plain string.
     */
    fun launchAppUpgrade(context: Context, versionInfo: String)
}
