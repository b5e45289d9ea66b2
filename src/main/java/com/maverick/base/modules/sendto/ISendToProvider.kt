/*
 * Declares the ARouter provider contract for opening the send-to screen from an Activity, with
 * path-shaped constants alongside.
 */
package com.maverick.base.modules.sendto

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.snapshot.SendToDataEntity

interface ISendToProvider: IProvider {
    companion object {
        const val SEND_TO_SERVICE = "/sendto/service"
        const val SEND_TO_PATH = "/sendto/sendto"
        const val SEND_TO_TRANSLUCENT_PATH = "/sendto/sendtotrans"
    }
    /**
     * data is nullable, so an implementation has to handle a launch with no payload.
     */
    fun launchSendToActivity(activity: Activity, data: SendToDataEntity?)
}
