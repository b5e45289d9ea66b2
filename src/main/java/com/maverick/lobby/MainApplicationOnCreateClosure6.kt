/*
 * Logs the throwable it receives with the message "onCreate: " and does nothing else.
 */
package com.maverick.lobby

import com.maverick.base.util.LogUtil

internal class MainApplicationOnCreateClosure6 : suspend (Throwable) -> Unit {

    override suspend fun invoke(throwable: Throwable) {
        LogUtil.error("onCreate: ", throwable)
    }
}
