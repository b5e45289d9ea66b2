/*
 * Copies the file at AppConfig.sourceFilePath to AppConfig.targetFilePath with the activity as
 * context, and catches any Throwable so run never throws.
 */
package com.maverick.custombg.activity

import com.maverick.base.AppConfig
import com.maverick.base.util.FileUtils

class CopyBackgroundRunnable(val activity: SelectRoomBgActivity) : Runnable {

    override fun run() {
        try {
            FileUtils.copyFile(activity, AppConfig.sourceFilePath, AppConfig.targetFilePath)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
